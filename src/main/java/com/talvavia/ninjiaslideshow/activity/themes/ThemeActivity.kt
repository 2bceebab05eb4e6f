/*
 * Hosts the themes screen: onCreate places one ThemesFragment in fl_container, or reuses the one
 * already registered under its tag, and then wires the back and home buttons. Each button's
 * listener runs its action and then blocks further taps for a fixed delay. Launcher gives callers
 * a shared way to open the screen.
 */
package com.talvavia.ninjiaslideshow.activity.themes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.ThemeBinding
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import themes.ThemesFragment

class ThemeActivity: BaseActivity< ThemeBinding>() {
    companion object{
        val launcher = Launcher()
    }
    lateinit var themeFragment: ThemesFragment
    fun initFragment() {
        // Looking up the tag first reuses a fragment the FragmentManager already holds, so a
        // second ThemesFragment is not stacked on top of it.
        val fragment = supportFragmentManager.findFragmentByTag("allTag")
        if (fragment == null) {
            themeFragment = ThemesFragment()
            addFragment(themeFragment, "allTag", R.id.fl_container)
        } else {
            themeFragment = fragment as ThemesFragment
        }
    }

    fun bindClickListeners() {
        binding.ivBack.setOnClickListener(BackClickListener(binding.ivBack,500,this))
        binding.ivHome.setOnClickListener(HomeClickListener(binding.ivHome,500,this))
    }

    class Launcher{
        fun start(context: Context){
            context.startActivity(Intent(context,ThemeActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() is true the activity finishes at once, before any fragment is added or
        // any listener is set.
        if (isRestored()){
            finish()
            return
        }
        initFragment()
        bindClickListeners()
    }

    override fun createBinding(): ThemeBinding {
        return ThemeBinding.inflate(layoutInflater)
    }
    // Disables the view for a short delay to ignore repeated taps.
    class BackClickListener(private val target: View, private val delay: Long, private val activity: ThemeActivity):View.OnClickListener{
        class BackReenableRunnable(private val target: View):Runnable{
            override fun run() {
                target.isClickable = true
            }
        }
        override fun onClick(v: View?) {
            target.isClickable = false
            activity.onBackPressed()
            // The re-enable runnable is posted after onBackPressed returns, so with the 500 ms
            // delay used here the button stays unclickable for about half a second after the
            // action.
            target.postDelayed(BackReenableRunnable(target), delay)
        }

    }
    class HomeClickListener(private val target: View, private val delay: Long, private val activity: ThemeActivity):View.OnClickListener{
        class HomeReenableRunnable(private val target: View):Runnable{
            override fun run() {
                target.isClickable = true
            }
        }
        override fun onClick(v: View?) {
            target.isClickable = false
            // This uses the same tap delay as the back button, but opens MainActivity through its
            // start method.
            MainActivity.start(activity)
            target.postDelayed(HomeReenableRunnable(target), delay)
        }

    }

}

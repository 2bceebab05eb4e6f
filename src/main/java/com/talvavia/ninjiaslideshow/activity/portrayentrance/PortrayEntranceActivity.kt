/*
 * Hosts a DiscoverFragment in fl_container behind a back arrow whose listener ignores repeated
 * taps. onCreate calls super first so that binding can be used. It then attaches the listener and
 * resolves allFragment, either by creating the fragment or by reusing one the fragment manager
 * already holds under "allTag". start launches the screen from any Context.
 */
package com.talvavia.ninjiaslideshow.activity.portrayentrance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.PortrayEntranceBinding
import app.home2.DiscoverFragment
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity

class PortrayEntranceActivity : BaseActivity<PortrayEntranceBinding>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, PortrayEntranceActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var allFragment: DiscoverFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The empty anonymous subclass uses the open listener unchanged, and after each tap the
        // arrow stays unclickable for 500 ms.
        binding.ivBack.setOnClickListener(object :
            DebouncedBackClickListener(binding.ivBack, 500, this) {})
        addAllFragment()
    }

    private fun addAllFragment() {
        // Looking the fragment up by tag first means a recreated activity does not add a second
        // DiscoverFragment. allFragment is pointed at the one the manager restored instead.
        val fragment =
            supportFragmentManager.findFragmentByTag("allTag")
        if (fragment == null) {
            allFragment = DiscoverFragment()
            addFragment(allFragment, "allTag", R.id.fl_container)
        } else {
            allFragment = fragment as DiscoverFragment
        }
    }

    // Goes back and keeps the view unclickable for delayMillis to ignore repeated taps.
    open class DebouncedBackClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: PortrayEntranceActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Clickability is cleared before going back so that a second tap in the same window is
            // not delivered as another click.
            target.isClickable = false
            activity.onBackPressed()
            // The runnable is posted on the target view itself, so clickability comes back on the
            // main thread after delayMillis.
            target.postDelayed(ReenableClickRunnable(target), delayMillis)
        }

        private class ReenableClickRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }

    override fun createBinding(): PortrayEntranceBinding {
        return PortrayEntranceBinding.inflate(layoutInflater)
    }
}

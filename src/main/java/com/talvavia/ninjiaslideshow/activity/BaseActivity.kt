/*
 * Base for view-binding screens: onCreate asks the subclass for its binding through createBinding
 * and uses its root as the content view. It also offers fragment-transaction helpers that use the
 * bottom-menu animations, and two dialogs that are built on first show and then reused. Each
 * instance watches AnimeTaskManager's state and raises one toast when a change-face task completes
 * or fails. Layout density is recomputed through AutoSize on every main-thread resources lookup,
 * using a 778 dp design size measured on height.
 */
package com.talvavia.ninjiaslideshow.activity

import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.whenResumed
import app.anime.AnimeTaskManager
import app.anime.TaskState
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.views.LoadingDialog
import dialog.AiDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt
import app.ui.ActivityHelper
import util.toastLong

abstract class BaseActivity<T : androidx.viewbinding.ViewBinding> : AppCompatActivity(), CustomAdapt {
    /**
     * Built by showProgressDialog on first use; it is reset to null when dismissing throws, so the
     * next show builds a new one.
     */
    private var progressDialog: LoadingDialog? = null
    private var aiDialog: AiDialog? = null
    /**
     * Set when onCreate receives saved state; subclasses read it through isRestored.
     */
    private var restored = false

    fun addFragment(fragment: Fragment, tag: String, frameLayoutId: Int) {
        supportFragmentManager.beginTransaction().add(frameLayoutId, fragment, tag).show(fragment).commit()
    }

    /**
     * Only removes the given fragment, with the exit animation; nothing is put in its place.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_bottom_menu, R.anim.exit_bottom_menu)
            .remove(fragment)
            .commit()
    }

    /**
     * 替换 fragment，无动画
     */
    fun replaceFragmentInContainer(layoutId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(layoutId, fragment).commit()
    }

    /**
     * 替换 fragment，有动画
     */
    fun replaceFragmentWithAnim(layoutId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.enter_bottom_menu, R.anim.exit_bottom_menu,
            R.anim.enter_bottom_menu, R.anim.exit_bottom_menu
        )
            .replace(layoutId, fragment)
            .commit()
    }

    /**
     * 显示 fragment，未添加时先添加到 layoutId，有动画
     */
    fun showFragment(layoutId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_bottom_menu, R.anim.exit_bottom_menu)
        // Checking isAdded makes repeat calls show the existing fragment rather than add it to the
        // container a second time.
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(layoutId, fragment)
        transaction.commit()
    }

    /**
     * 隐藏已添加的 fragment，有动画
     */
    open fun hideFragment(fragment: Fragment) {
        // A fragment that was never added is left alone, so no transaction is committed.
        if (fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_bottom_menu, R.anim.exit_bottom_menu)
                .hide(fragment)
                .commit()
        }
    }

    /**
     * Does nothing once the activity is finishing; a dialog that is already showing is dismissed
     * and shown again, and any exception is printed rather than thrown.
     */
    fun showProgressDialog() {
        try {
            if (!isFinishing) {
                if (progressDialog == null) {
                    progressDialog = LoadingDialog(this)
                }
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                if (progressDialog != null) {
                    progressDialog!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same steps as showProgressDialog for the separate AiDialog instance.
     */
    fun showAiDialog() {
        try {
            if (!isFinishing) {
                if (aiDialog == null) {
                    aiDialog = AiDialog(this)
                }
                if (aiDialog != null && aiDialog!!.isShowing) {
                    aiDialog!!.dismiss()
                }
                if (aiDialog != null) {
                    aiDialog!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.apply(this, true)
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restored = true
        }
        // binding is assigned here, so a subclass that reads it before calling super.onCreate hits
        // the lateinit exception.
        binding = createBinding()
        setContentView(binding.root)
        // Lifecycle trace message is built but not written anywhere
        this.javaClass.simpleName + "------onCreate"
        // The observer lives as long as this activity; each emission starts a coroutine that waits
        // until the activity is resumed, and it is cancelled if the activity is destroyed first.
        AnimeTaskManager.stateLiveData.observe(this) {
            GlobalScope.launch {
                this@BaseActivity.whenResumed {
                    if (it.changeFaceTaskState === TaskState.COMPLETE) {
                        // The state is checked again after the wait: if an emission was COMPLETE
                        // but the live value has since become IDLE, no success toast is shown.
                        if (AnimeTaskManager.stateLiveData.value?.changeFaceTaskState === TaskState.COMPLETE) {
                            if (shouldShowToast() && !it.alreadyToast) {
                                toastLong(getString(R.string.toast_ai_succes))
                                // alreadyToast is stored on the shared state object, so only the
                                // first resumed activity to see a given state shows the toast.
                                it.alreadyToast = true
                            }
                        }
                    }
                    if (it.changeFaceTaskState === TaskState.IDLE) {
                        if (AnimeTaskManager.stateLiveData.value?.changeFaceTaskState === TaskState.IDLE) {
                            // A failure toast needs an IDLE state with a non-empty onError; unlike
                            // the success toast, it ignores shouldShowToast.
                            if (!it.onError.isNullOrEmpty() && !it.alreadyToast) {
                                toastLong(getString(R.string.toast_ai_failed))
                                it.alreadyToast = true
                            }
                        }
                    }
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.javaClass.simpleName + "------onDestroy"
    }

    override fun onPause() {
        super.onPause()
        this.javaClass.simpleName + "------onPause"
    }

    override fun onRestart() {
        super.onRestart()
        this.javaClass.simpleName + "------onRestart"
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        this.javaClass.simpleName + "------onRestoreInstanceState"
    }

    override fun onResume() {
        super.onResume()
        this.javaClass.simpleName + "------onResume"
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        this.javaClass.simpleName + "------onSaveInstanceState"
    }

    override fun onStart() {
        super.onStart()
        this.javaClass.simpleName + "------onStart"
    }

    override fun onStop() {
        super.onStop()
        this.javaClass.simpleName + "------onStop"
    }

    /**
     * Skipped while finishing; if dismiss throws, the reference is dropped so a new dialog is
     * built on the next show.
     */
    fun dismissProgressDialog() {
        if (!isFinishing) {
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            } catch (e: Exception) {
                progressDialog = null
                e.printStackTrace()
            }
        }
    }

    fun dismissAiDialog() {
        if (!isFinishing) {
            try {
                if (aiDialog != null && aiDialog!!.isShowing) {
                    aiDialog!!.dismiss()
                }
            } catch (e: Exception) {
                aiDialog = null
                e.printStackTrace()
            }
            // Dismissing the AI dialog always hides the progress dialog as well, but only while
            // the activity is not finishing.
            dismissProgressDialog()
        }
    }

    /**
     * Subclasses return false to suppress the success toast on their screen.
     */
    open fun shouldShowToast(): Boolean {
        return true
    }


    lateinit var binding: T

    override fun getResources(): Resources {
        // Off the main thread the resources are returned without the AutoSize adjustment.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            // The global density is converted first, then this activity's, so the activity's 778
            // dp height-based setting wins.
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, isBaseOnWidth())
        }
        return super.getResources()
    }

    /**
     * With isBaseOnWidth false this is the design height, so a screen 1556 px tall gets a density
     * of 2.0.
     */
    override fun getSizeInDp(): Float {
        return 778f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    abstract fun createBinding(): T

    fun isRestored(): Boolean {
        return restored
    }
}

/*
 * Runs a login through WXHelper that is gated behind an agreement checkbox, and reports back to
 * the launching activity. Launcher.start passes canBack and needBindPhone as extras, which
 * onCreate reads. Each onResume checks UserSession and closes the screen once a user is logged in.
 * RESULT_OK is set only when needBindPhone was requested.
 */
package com.talvavia.ninjiaslideshow.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import sdk.WXHelper
import app.bootstrap.SdkInitializer
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import app.binding.ActivityLoginBinding
import app.user.UserSession
import util.onSingleClick
import util.openPrivacyPolicy
import util.openServiceAgreement

class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    companion object {
        @JvmField
        val launcher = Launcher()
        @JvmField
        val canBackKey = "key_can_back"
        @JvmField
        val needBindPhoneKey = "key_need_bind_phone"
    }

    class Launcher {
        val canBackKey: String
            get() = LoginActivity.canBackKey

        val needBindPhoneKey: String
            get() = LoginActivity.needBindPhoneKey

        /**
         * Defaults: back allowed, no phone binding, request code 20000.
         */
        fun start(
            context: Activity,
            canBack: Boolean = true,
            needBindPhone: Boolean = false,
            requestCode: Int = 20000,
        ) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(launcher.canBackKey, canBack)
            intent.putExtra(launcher.needBindPhoneKey, needBindPhone)
            context.startActivityForResult(intent, requestCode)
        }

    }
    private var needBindPhone = false
    private var canBack = true
    /**
     * Kept as one instance so a pending hide can be cancelled with removeCallbacks.
     */
    private val hideTip = Runnable { binding.ivTip.visibility = View.INVISIBLE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRestored()) {
            finish()
            return
        }
        bindClickListeners()
        canBack = intent.getBooleanExtra(canBackKey, true)
        needBindPhone = intent.getBooleanExtra(needBindPhoneKey, false)
    }

    override fun createBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    private fun bindClickListeners() {
        binding.tvLogin.onSingleClick {
            if (binding.ivAgree.isSelected) {
                SdkInitializer.registerWxApi()
                WXHelper.login()
            } else {
                binding.ivTip.visibility = View.VISIBLE
                // Dropping the earlier pending hide restarts the 3000 ms window. A second tap 2 s
                // after the first keeps the tip up for another 3 s instead of hiding it after 1 s.
                binding.ivTip.removeCallbacks(hideTip)
                binding.ivTip.postDelayed(hideTip, 3000L)
            }
        }

        binding.tvAgreeTermAct.onSingleClick {
            openServiceAgreement(this)
        }

        binding.tvAgreePrivacyAct.onSingleClick {
            openPrivacyPolicy(this)
        }

        binding.ivAgree.onSingleClick {
            binding.ivTip.visibility = View.INVISIBLE
            // Toggles the state that gates the login button, and clears any visible tip.
            it.isSelected = !it.isSelected
        }

        binding.ivClose.onSingleClick {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // With canBack false, both the back key and ivClose do nothing.
        if (!canBack) {
            return
        }
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so an already logged-in user leaves at once.
        if (UserSession.isLoggedIn()) {
            if (needBindPhone) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }
}

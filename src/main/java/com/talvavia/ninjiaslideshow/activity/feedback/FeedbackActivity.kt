/*
 * Shows the feedback screen, with a back button that closes it and a line showing the app's
 * version name. When isRestored() reports true, the activity finishes at once without setting up
 * its views.
 */
package com.talvavia.ninjiaslideshow.activity.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import app.binding.FeedbackBinding

class FeedbackActivity : BaseActivity<FeedbackBinding>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRestored()) {
            finish()
            return
        }

        binding.ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The back button is disabled for 500 ms around onBackPressed, so quick repeat
                // taps are ignored.
                binding.ivBack.setClickable(false)
                onBackPressed()
                binding.ivBack.postDelayed(
                    {
                        binding.ivBack.setClickable(
                            true
                        )
                    }, 500
                )
            }
        })
        // The version format string receives the version name from AppUtils as its one argument.
        binding.tvAppVersion.setText(getString(R.string.version, AppUtils.getAppVersionName()))
    }

    override fun createBinding(): FeedbackBinding {
        return FeedbackBinding.inflate(layoutInflater)
    }
}

package com.talvavia.ninjiaslideshow.activity.avatartip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.binding.AvatarTipBinding
import com.talvavia.ninjiaslideshow.activity.BaseActivity

/**
 * The tips shown before photos are picked for an AI avatar; its next button returns to the picker.
 */
class AvatarTipActivity : BaseActivity<AvatarTipBinding>() {

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, AvatarTipActivity::class.java))
        }
    }

    override fun createBinding(): AvatarTipBinding {
        return AvatarTipBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.llNext.setOnClickListener { finish() }
    }
}

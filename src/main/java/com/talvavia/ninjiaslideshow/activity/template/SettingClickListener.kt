package com.talvavia.ninjiaslideshow.activity.template

import android.view.View

internal class SettingClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Unclickable until delayMillis passes, so a quick second tap cannot reopen the decode
        // setting fragment.
        target.isClickable = false
        activity.showDecodeSettingFragment(true)
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}

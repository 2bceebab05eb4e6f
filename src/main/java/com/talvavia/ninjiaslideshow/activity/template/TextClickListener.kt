package com.talvavia.ninjiaslideshow.activity.template

import app.bootstrap.AnalyticsTracker
import android.view.View

internal class TextClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Stays unclickable for delayMillis to absorb repeated taps.
        target.isClickable = false
        // Clears the sticker selection before the text panel shows, so no item stays selected.
        activity.resetSelection()
        // A template with text slots lists them, each opening the text input; otherwise the text
        // panel adds a text sticker.
        if (activity.canvasViewModel.hasTextInfos()) activity.showRenderListFragment(true) else activity.showTextEditFragment(true)
        AnalyticsTracker.trackClickFont()
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}

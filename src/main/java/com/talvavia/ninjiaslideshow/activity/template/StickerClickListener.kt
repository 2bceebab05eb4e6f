/*
 * Handles a tap on the sticker control: it disables the control, opens the sticker fragment, logs
 * the tap, and posts ClickableRestorer to re-enable the control after delayMillis, so a double tap
 * opens the fragment only once.
 */
package com.talvavia.ninjiaslideshow.activity.template

import app.bootstrap.AnalyticsTracker
import android.view.View

internal class StickerClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        target.isClickable = false
        activity.showStickerFragment(true)
        AnalyticsTracker.trackClickSticker()
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}

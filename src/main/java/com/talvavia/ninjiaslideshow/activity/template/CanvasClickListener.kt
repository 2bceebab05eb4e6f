/*
 * Handles a tap on the canvas control: it disables the control, opens the ratio fragment, logs the
 * tap, then posts ClickableRestorer to re-enable the control after delayMillis.
 */
package com.talvavia.ninjiaslideshow.activity.template

import app.bootstrap.AnalyticsTracker
import android.view.View

internal class CanvasClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Unclickable for delayMillis, so repeated taps open the ratio fragment only once.
        target.isClickable = false
        activity.showRatioFragment(true)
        AnalyticsTracker.trackClickCanvas()
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    /**
     * Posted on the target view's queue; it only restores clickability and does nothing else.
     */
    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}

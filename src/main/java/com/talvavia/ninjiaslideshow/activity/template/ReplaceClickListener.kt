/*
 * Handles a tap on the replace control. It opens media selection, passing whether the current
 * template is an effect template, and logs the tap. The control stays unclickable until
 * delayMillis has passed.
 */
package com.talvavia.ninjiaslideshow.activity.template

import app.bootstrap.AnalyticsTracker
import android.view.View

internal class ReplaceClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        target.isClickable = false
        activity.openMediaSelect(activity.isEffectTemplate)
        AnalyticsTracker.trackClickReplace()
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}

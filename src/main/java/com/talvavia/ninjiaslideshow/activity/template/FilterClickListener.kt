package com.talvavia.ninjiaslideshow.activity.template

import app.bootstrap.AnalyticsTracker
import android.view.View

internal class FilterClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Disabled until ClickableRestorer runs after delayMillis, so a double tap opens the filter
        // fragment once.
        target.isClickable = false
        AnalyticsTracker.trackClickFilter()
        activity.showFilterFragment(true)
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}

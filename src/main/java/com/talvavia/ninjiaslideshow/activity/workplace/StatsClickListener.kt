/*
 * Records a filter click in analytics, opens the filter panel, and blocks repeat taps until
 * ReenableStatsClickRunnable runs after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View
import app.bootstrap.AnalyticsTracker

class StatsClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        AnalyticsTracker.trackClickFilter()
        activity.toggleFilterPanel(true)
        button.postDelayed(ReenableStatsClickRunnable(button), delay)
    }
}

package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class SecondaryClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeat taps within delay ms are ignored while the filter panel opens.
        button.isClickable = false
        activity.toggleFilterPanel(true)
        button.postDelayed(ReenableSecondaryClickRunnable(button), delay)
    }
}

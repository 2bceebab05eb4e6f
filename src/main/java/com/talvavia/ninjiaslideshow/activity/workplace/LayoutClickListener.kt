/*
 * Opens the combination panel in the workplace activity and keeps the button unclickable until
 * ReenableLayoutClickRunnable runs after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class LayoutClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        activity.toggleCombinationPanel(true)
        button.postDelayed(ReenableLayoutClickRunnable(button), delay)
    }
}

/*
 * Opens the guide screen from the workplace activity and blocks repeat taps until
 * ReenableGuideClickRunnable runs after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View
import com.talvavia.ninjiaslideshow.activity.guide.GuideActivity

class GuideClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        GuideActivity.start(activity)
        button.postDelayed(ReenableGuideClickRunnable(button), delay)
    }
}

/*
 * Replays the current display scene through previewScene with the flag set to true, does nothing
 * if there is no scene, and re-enables the button after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class RefreshClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        val displayScene = activity.displayScene
        if (displayScene != null) {
            activity.previewScene(displayScene, true)
        }
        button.postDelayed(ReenableRefreshClickRunnable(button), delay)
    }
}

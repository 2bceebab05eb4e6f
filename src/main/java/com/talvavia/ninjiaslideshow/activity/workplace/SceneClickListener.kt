/*
 * Previews the current display scene with previewScene's default options when a scene exists, and
 * keeps the button unclickable until ReenableSceneClickRunnable runs after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class SceneClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        val displayScene = activity.displayScene
        if (displayScene != null) {
            activity.previewScene(displayScene)
        }
        button.postDelayed(ReenableSceneClickRunnable(button), delay)
    }
}

/*
 * Sets either the width or the height of the video view inside topContainer from the scene and
 * container aspect ratios, using a ConstraintSet cloned from the container's current constraints.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.talvodex.ninjiaslideshow.viart.cn.R

// Fits the video view into the container while keeping the scene's aspect ratio
class LayoutAspectRunnable(private val view: View, private val activity: WorkplaceActivity) : Runnable {
    override fun run() {
        val displayScene = activity.getDisplayScene()
        val videoRatio =
            (displayScene?.width ?: 1).toFloat() / (activity.getDisplayScene()?.height ?: 1).toFloat()
        val constraintSet = ConstraintSet()
        constraintSet.clone(activity.binding.topContainer)

        val topContainer = activity.binding.topContainer
        // Reads the container's laid-out size, so the result is only meaningful after the
        // container has been measured.
        val containerRatio = topContainer.width.toFloat() / topContainer.height.toFloat()

        // For example, a 1920x1080 scene (1.78) in a 1080x1500 container (0.72) is wider, so the
        // width matches the parent and the height becomes 1080/1.78 ≈ 607.
        if (videoRatio > containerRatio) {
            constraintSet.constrainWidth(R.id.video, -1)
            constraintSet.constrainHeight(R.id.video, (topContainer.width / videoRatio).toInt())
        } else {
            constraintSet.constrainHeight(R.id.video, -1)
            constraintSet.constrainWidth(R.id.video, (topContainer.height * videoRatio).toInt())
        }

        constraintSet.applyTo(topContainer)
    }
}

/*
 * Applies pinch zoom to the activity's shared scale value and pushes the result to the track view
 * and the music view.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.ScaleGestureDetector
import kotlin.math.max
import kotlin.math.min

class ScaleListener(private val activity: WorkplaceActivity) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        activity.scale *= detector.scaleFactor
        // Keep the zoom between 0.3x and 3x
        activity.scale = max(0.3f, min(activity.scale, 3.0f))
        activity.binding.trackView.setDurationScale(activity.scale)
        activity.binding.musicView.scale = activity.scale
        // Returning true marks the event as handled, so the detector's next factor is relative to
        // this event.
        return true
    }
}

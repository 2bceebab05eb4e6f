/*
 * Handles a tap on the crop control. It either opens the effect fragment or starts
 * CropMediaActivity with the current media list, and it keeps the control unclickable for
 * delayMillis.
 */
package com.talvavia.ninjiaslideshow.activity.template

import android.view.View
import com.talvavia.ninjiaslideshow.activity.crop.CropMediaActivity

internal class CropClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        target.isClickable = false
        // For an effect template, the effect fragment opens instead of cropping.
        if (activity.isEffectTemplate) {
            activity.showEffectFragment(true)
        } else {
            // A null media list becomes an empty list, so CropMediaActivity is still started, just
            // with no items.
            val renders = activity.canvasViewModel.getMediaInfos()?.toMutableList() ?: arrayListOf()
            CropMediaActivity.start(activity, renders)
        }
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}

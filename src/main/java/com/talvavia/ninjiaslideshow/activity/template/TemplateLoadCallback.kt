/*
 * Receives the result of a template load and applies the model only while it is still the
 * activity's pending template, so a late result for an older choice is dropped.
 */
package com.talvavia.ninjiaslideshow.activity.template

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

internal class TemplateLoadCallback(
    private val activity: TemplateActivity,
) : Function3<TransitionTemplateModel?, Int?, Throwable?, Unit> {

    override fun invoke(model: TransitionTemplateModel?, index: Int?, error: Throwable?) {
        System.currentTimeMillis()
        // The index and error are ignored, and a null model does nothing.
        if (model != null && activity.pendingTemplate == model) {
            activity.displayScene?.stopPlay()
            activity.showProgressDialog()
            val view = activity.binding.videoView
            // apply the template on the GL thread
            view.queueEvent {
                activity.applyTemplate(model)
            }
        }
    }
}

/*
 * Asks the activity's video view to render another frame each time it is invoked.
 */
package com.talvavia.ninjiaslideshow.activity.template

internal class GlPreviewRefresher(private val activity: TemplateActivity) : Function0<Unit> {
    override fun invoke(): Unit =
        activity.binding.videoView.requestRender()
}

package com.talvavia.ninjiaslideshow.activity.template

/**
 * Forwards each received string to the render through the activity.
 */
internal class TitleApplier(private val activity: TemplateActivity) : Function1<String, Unit> {
    override fun invoke(it: String): Unit =
        activity.releaseAndSave(it)
}

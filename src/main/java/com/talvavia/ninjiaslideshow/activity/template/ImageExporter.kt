package com.talvavia.ninjiaslideshow.activity.template

/**
 * Exports the scene with the screenshot image path it receives.
 */
internal class ImageExporter(private val activity: TemplateActivity) : Function1<String, Unit> {
    override fun invoke(it: String): Unit =
        activity.releaseAndExport(it)
}

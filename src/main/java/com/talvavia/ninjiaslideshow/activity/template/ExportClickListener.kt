/*
 * Handles the export tap. It gathers filter and sticker facts from the activity and logs them as
 * either an effect export event or a template export event, with each flag sent as "1" or "0". It
 * then opens PurchaseActivity or starts the export. The control stays unclickable for delayMillis,
 * so a quick double tap does not export twice.
 */
package com.talvavia.ninjiaslideshow.activity.template

import app.bootstrap.AnalyticsTracker
import android.view.View
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import app.media.MimeTypes
import app.prefs.AppPreferences
import app.prefs.isVip
import sticker.TextSticker

/**
 * 点击导出按钮
 */
internal class ExportClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        target.isClickable = false

        // Both values come from the display scene's filter model; when there is no scene or no
        // model, hasFilter is false.
        val hasFilter = activity.displayScene?.filterModel != null
        val paycontent = activity.displayScene?.filterModel?.pname_chs ?: ""

        val stickers = activity.binding.stickerView.stickers
        var hasTextSticker = false
        var hasAsset = false
        // Each sticker sets exactly one flag: a TextSticker sets hasTextSticker and any other
        // sticker sets hasAsset. With no stickers, both flags stay false.
        stickers.forEach {
            if (it !is TextSticker) {
                hasAsset = true
            }
            if (it is TextSticker) {
                hasTextSticker = true
            }
        }

        val template = activity.currentTemplate
        if (template != null && template.isEffectType()) {
            val isVideo = MimeTypes.isVideo(activity.canvasViewModel.currentMedia?.path ?: "")
            AnalyticsTracker.trackExportEffect(
                activity.currentTemplate?.pname_chs ?: "",
                if (isVideo) "1" else "0",
                paycontent,
                if (hasFilter) "1" else "0",
                if (hasTextSticker) "1" else "0",
                if (hasAsset) "1" else "0"
            )
        } else {
            AnalyticsTracker.trackExportTemplate(
                activity.currentTemplate?.pname_chs ?: "",
                if (activity.canvasViewModel.renderInfos.value?.any {
                        it.story.endsWith("mp4")
                    } == true) "1" else "0",
                paycontent,
                if (hasFilter) "1" else "0",
                if (hasTextSticker) "1" else "0",
                if (hasAsset) "1" else "0"
            )
        }

        // A scene that needs VIP sends a non-VIP user to PurchaseActivity, and nothing is exported
        // on this tap.
        if (activity.sceneViewModel.displayScene.needVipLiveData.value == true && !AppPreferences.isVip) {
            PurchaseActivity.start(activity, "Export")
        } else if (activity.isStaticEffectTemplate()) {
            // For an effect template, a screenshot is queued and exported as an image
            // instead of starting export directly.
            if (activity.isEffectTemplate) {
                activity.queueScreenshot(true, ImageExporter(activity))
            } else {
                activity.releaseAndExport(null)
            }
        } else {
            activity.releaseAndExport(null)
        }

        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}

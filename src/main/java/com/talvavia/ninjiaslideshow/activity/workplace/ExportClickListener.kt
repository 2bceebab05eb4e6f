/*
 * Handles the export button by locking it and then taking one of two paths. When the scene needs
 * VIP and the user is not VIP, it opens the purchase screen. Otherwise it records analytics about
 * the scene's filter, music and video content, stops and releases the preview renderer, serializes
 * the scene to JSON with Gson and opens the export screen with that JSON. On both paths,
 * ReenableExportClickRunnable makes the button clickable again after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View
import app.prefs.AppPreferences
import app.prefs.isVip
import app.bootstrap.AnalyticsTracker
import com.talvavia.ninjiaslideshow.activity.export.ExportVideoActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.enginemodel.TransParticipateScene
import com.google.gson.Gson

class ExportClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        val thread = Thread.currentThread()
        thread.toString()
        // A null needVipLiveData value counts as not needing VIP, so only an explicit true sends a
        // non-VIP user to the purchase screen.
        if (activity.viewModel.displayScene.needVipLiveData.value == true && !AppPreferences.isVip) {
            PurchaseActivity.start(activity, "Export")
        } else {
            // Each status flag is the string "1" or "0"; a missing scene or filter gives "0" and
            // an empty name.
            val filterStatus = if (activity.getDisplayScene()?.filterModel != null) "1" else "0"
            val filterName = activity.getDisplayScene()?.filterModel?.pname_chs ?: ""

            val musicStatus = if (activity.getDisplayScene()?.backgroundMusicInfo != null) "1" else "0"
            val musicName = activity.getDisplayScene()?.backgroundMusicInfo?.musicModel?.pname_chs ?: ""

            var dynamicResourcesStatus = "0"

            // A scene whose first object is textured with a video counts as dynamic content
            val scene: TransParticipateScene? = activity.getDisplayScene()?.scenes?.find {
                val uri = it.object3D?.getOrNull(0)?.TextureInfo?.texturePath
                // The match is case-sensitive on the "mp4" suffix, and a scene with no object or
                // no texture path never matches.
                uri?.endsWith("mp4") == true
            }

            if (scene != null) {
                dynamicResourcesStatus = "1"
            }

            AnalyticsTracker.trackExportEdit(
                musicStatus,
                musicName,
                filterName,
                filterStatus,
                dynamicResourcesStatus,
            )
            // Playback stops and the renderer is released before the scene is serialized and the
            // export screen is opened.
            activity.getDisplayScene()?.stopPlay()
            activity.getDisplayScene()?.distoryRender()
            // The whole display scene travels to the export screen as a JSON string; a null scene
            // becomes the text "null".
            val string = Gson().toJson(activity.getDisplayScene())
            ExportVideoActivity.launch(activity, activity.getRatio(), activity.resolutionMode, string)
        }
        button.postDelayed(ReenableExportClickRunnable(button), delay)
    }
}

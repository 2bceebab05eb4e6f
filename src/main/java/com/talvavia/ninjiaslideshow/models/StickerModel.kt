/*
 * Describes one downloadable sticker and runs its download, sending progress to bound views and
 * the outcome to a callback. Views are registered with bindProgressView and held as weak
 * references in a transient list. downloadSticker walks that list when the download starts, on
 * each progress event, and on error or completion. Only views whose tag equals the hash of id are
 * updated. The callback gets a code: -1 when the version is too new or the download fails, 0 when
 * no download is started, and 1 on completion. isDownloading blocks a second start while a
 * download runs.
 */
package com.talvavia.ninjiaslideshow.models

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import app.sticker.StickerManager
import io.reactivex.android.schedulers.AndroidSchedulers
import com.blankj.utilcode.util.EncryptUtils
import com.talvavia.ninjiaslideshow.templatemanager.DownloadState
import com.talvavia.ninjiaslideshow.views.ProgressIndicator
import com.talvavia.ninjiaslideshow.views.UiMode
import java.io.Serializable
import java.lang.ref.WeakReference

/**
* 贴纸模型类
*/
data class StickerModel(
    var id: String,
    var name: String,
    var thumbnail: String, //缩略图，用于展示
    var zip: String, //zip 资源
    var type: Int,
    var vip: Int,
    var min_version: String,
    var isDownloading: Boolean = false //标识是否正在下载
): Serializable {

    /**
     * Weak references let bound views be garbage-collected while this model is still referenced.
     */
    @Transient
    private var viewList = mutableListOf<WeakReference<View>>()

    fun bindProgressView(view: View) {
        // transient field is null after deserialization
        @Suppress("SENSELESS_COMPARISON")
        if (viewList == null) {
            viewList = mutableListOf()
        }
        viewList.add(WeakReference(view))
    }

    @SuppressLint("CheckResult")
    fun downloadSticker(block: ((StickerModel?, Int) -> Unit)? = null): DownloadState {
        try {
            // Versions are compared as doubles: with min_version "4.0", 3.6 < 4.0, so the callback
            // gets -1. If min_version fails to parse, the check is skipped.
            val curVersion = "3.6".toDouble()
            if(curVersion < min_version.toDouble()) {
                block?.invoke(null, -1)
                return DownloadState.IDLE
            }
        } catch (_: Exception) {

        }

        if(!needDownload()) {
            block?.invoke(this, 0)
            return DownloadState.IDLE
        }

        // A running download returns DOWNLOADING without invoking the callback.
        if(isDownloading) {
            return DownloadState.DOWNLOADING
        }

        if(!StickerManager.isStickerDownloaded(this)) {
            // Set before the download starts, so a repeated call returns DOWNLOADING.
            isDownloading = true
            // transient field is null after deserialization
            @Suppress("SENSELESS_COMPARISON")
            if (viewList == null) {
                viewList = mutableListOf()
            }

            for(view in viewList) {
                val context = view.get()?.context ?: continue
                if(context is Activity) {
                    context.runOnUiThread {
                        // The tag check skips views whose tag now belongs to a different sticker.
                        if(view.get()?.tag == this.id.hashCode()) {
                            val progressIndicator = view.get() as? ProgressIndicator
                            progressIndicator?.setUIMode(UiMode.PROGRESS)
                        }
                    }
                }
            }
            // The progress lambda posts each update through runOnUiThread. Views not yet in
            // PROGRESS mode are switched to it before their progress is set.
            StickerManager
                .downloadSticker(this) { progress ->

                val percent = progress
                for(view in viewList) {
                    val context = view.get()?.context ?: continue
                    if(context is Activity) {
                        context.runOnUiThread {
                            if(view.get()?.tag == this.id.hashCode()) {
                                val progressIndicator = view.get() as? ProgressIndicator
                                progressIndicator?.let {
                                    if(it.getUIMode() != UiMode.PROGRESS) {
                                        it.setUIMode(UiMode.PROGRESS)
                                    }
                                    it.setProgress(percent)
                                }
                            }
                        }
                    }
                }
            }.doFinally {
                // Cleared on success, error or disposal, so a later call can start the download
                // again.
                isDownloading = false
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {_ ->
                for(view in viewList) {
                    // On failure, matching indicators return to IDLE and the callback gets -1.
                    if(view.get()?.tag == this.id.hashCode()) {
                        val progressIndicator = view.get() as? ProgressIndicator
                        progressIndicator?.setUIMode(UiMode.IDLE)
                    }
                }

                block?.invoke(null, -1)
            }, {
                // On completion, matching indicators show COMPLETE and the callback gets 1.
                for(view in viewList) {
                    if(view.get()?.tag == this.id.hashCode()) {
                        val progressIndicator = view.get() as? ProgressIndicator
                        progressIndicator?.setUIMode(UiMode.COMPLETE)
                    }
                }
                block?.invoke(this, 1)
            })

            // Returns at once; the result reaches the caller only through the callback.
            return DownloadState.IDLE
        } else {
            block?.invoke(this, 0)
            return DownloadState.DOWNLOADED
        }
    }

    /**
     * 是否需要下载该资源
     */
    fun needDownload(): Boolean {
        return true
    }

    fun needVip(): Boolean {
        return vip > 0
    }

    /**
     * 获取贴纸文件名称
     */
    fun getStickerName(): String {
        // For a zip path ending in "/c.zip", the MD5 hex string of "c.zip" is returned.
        val saveName = zip.split("/").lastOrNull() ?: ""
        return EncryptUtils.encryptMD5ToString(saveName)
    }

}

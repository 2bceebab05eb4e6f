/*
 * Describes a downloadable sticker archive and runs its download, showing progress on bound
 * ProgressIndicator views. Callers register views with bindProgressView and then call
 * downloadStickerPack. The shared isDownloading flag makes a second call return DOWNLOADING
 * instead of starting another download. The callback gets -1 on failure or version rejection, 0
 * when nothing is downloaded, and 1 on completion.
 */
package com.talvavia.ninjiaslideshow.models

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import app.sticker.StickerPackManager
import io.reactivex.android.schedulers.AndroidSchedulers
import com.blankj.utilcode.util.EncryptUtils
import com.talvavia.ninjiaslideshow.templatemanager.DownloadState
import com.talvavia.ninjiaslideshow.views.ProgressIndicator
import com.talvavia.ninjiaslideshow.views.UiMode
import java.io.ObjectInputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import io.reactivex.Observable

data class StickerPackResource(
    var id: Int,
    var zip: String,
    var min_version: String,
    var vip: Int = 0,//0 非vip 1vip
    var isDownloading: Boolean = false,
) : Serializable {

    /**
     * Views are held weakly so a pack does not keep them alive, and the list is left out of
     * serialization.
     */
    @Transient
    private var viewList: MutableList<WeakReference<View>> = mutableListOf()

    /**
     * Java deserialization leaves transient fields null, so the list is rebuilt here before
     * bindProgressView or a download uses it.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        viewList = mutableListOf()
    }

    val name: String get() =""

    val stickerPackName: String
        get() {
            // Gives the MD5 hex of the last path segment of zip; for example, a zip ending in
            // "/p1.zip" hashes "p1.zip".
            return EncryptUtils.encryptMD5ToString(zip?.split("/")?.last() ?: "")
        }


    @SuppressLint("CheckResult")
    fun downloadStickerPack(callback: ((StickerPackResource?, Int) -> Unit)? = null): DownloadState {

        try {
            // A min_version above 3.6, such as "4.0", yields a callback of null with -1. An
            // unparsable min_version throws, the exception is swallowed, and the download
            // continues.
            if ("3.6".toDouble() < (this.min_version?.toDouble() ?: 1.0)){
                callback?.invoke(null, -1)
                return DownloadState.IDLE
            }
        }catch (e: Exception) {
        }
        if (!needDownload()) {

            callback?.invoke(this, 0)
            return DownloadState.IDLE
        }

        // No callback fires for this call.
        if (isDownloading) {

            return DownloadState.DOWNLOADING
        }

        if (!StickerPackManager.isStickerPackDownloaded(this)) {
            isDownloading = true

            // 进度条数目
            viewList.forEach { wView ->
                val context = wView.get()?.context as? Activity ?: return@forEach
                // Views are updated on their Activity's UI thread. Only views whose tag equals
                // id.hashCode(), which for an Int is the id itself, are changed.
                context.runOnUiThread {
                    if (wView.get()?.tag == id.hashCode()) {
                        (wView.get() as? ProgressIndicator)?.setUIMode(UiMode.PROGRESS)
                    }
                }
            }

            // Each progress value is posted to the matching views, which are switched to PROGRESS
            // first if they are in another mode.
            StickerPackManager.downloadStickerPack(this) { progress ->
                viewList.forEach { wView ->
                    val context = wView.get()?.context as? Activity ?: return@forEach
                    context.runOnUiThread {
                        if (wView.get()?.tag == this.id.hashCode()) {
                            (wView.get() as? ProgressIndicator)?.let {
                                if (it.getUIMode() != UiMode.PROGRESS) {
                                    it.setUIMode(UiMode.PROGRESS)
                                }
                                it.setProgress(progress)
                            }
                        }
                    }
                }
            }.doFinally {
                // This runs on success, error or disposal, so later calls can start again.
                this.isDownloading = false
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({}, {
                viewList.forEach {
                    if (it.get()?.tag == this.id.hashCode()) {
                        (it.get() as? ProgressIndicator)?.setUIMode(UiMode.IDLE)
                    }
                }
                callback?.invoke(null, -1)
            }, {
                viewList.forEach {
                    if (it.get()?.tag == this.id.hashCode()) {
                        (it.get() as? ProgressIndicator)?.setUIMode(UiMode.COMPLETE)
                    }
                }
                callback?.invoke(this, 1)
            })
            // IDLE is returned although the download has started; the outcome arrives only through
            // the callback.
            return DownloadState.IDLE
        } else {
            callback?.invoke(this, 0)
            return DownloadState.DOWNLOADED
        }
    }

    //无ui的版本
    @SuppressLint("CheckResult")
    fun downloadStickerPackWithOutUI(listener: ((Float) -> Unit)? = null): Observable<String>{
        // Unlike downloadStickerPack, this skips the flag, the version check and the bound views.
        // It returns Observable.just("") when the pack is already present.
        if (!StickerPackManager.isStickerPackDownloaded(this)) {

            return  StickerPackManager.downloadStickerPack(this) { progress -> listener?.invoke(progress) }

        } else {
            return Observable.just("")
        }
    }

    fun bindProgressView(view: View) {
        viewList.add(WeakReference(view))
    }

    fun needDownload(): Boolean {
        return  true
    }

    // 需要VIP
    fun needVip(): Boolean {
        // Any positive vip value counts as VIP.
        return vip > 0
    }
}

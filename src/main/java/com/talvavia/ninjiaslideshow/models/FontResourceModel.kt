/*
 * Stores one downloadable font entry and runs its download, showing progress on bound views.
 * bindProgressView registers views as weak references. downloadFont passes the model to
 * FontResourceManager and, on progress, failure and completion, updates each live
 * ProgressIndicator whose tag equals the id's hash. isDownloading blocks a second concurrent
 * start.
 */
package com.talvavia.ninjiaslideshow.models

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.EncryptUtils
import com.talvavia.ninjiaslideshow.templatemanager.DownloadState
import com.talvavia.ninjiaslideshow.views.ProgressIndicator
import com.talvavia.ninjiaslideshow.views.UiMode
import font.FontResourceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference

data class FontResourceModel(
    var id: Int,
    var thumbnail: String,
    var checked_thumbnail: String,
    var zip: String,
    var vip: Int,
    var isDownloading: Boolean = false
) {
    /**
     * Weak references let bound views be collected without unbinding; the list is nullable, so
     * both methods re-create it before use.
     */
    @Transient
    private var viewList: MutableList<WeakReference<View>>? = mutableListOf()

    /**
     * MD5 hex of the text after the last slash in zip, e.g. "fonts/a.zip" hashes "a.zip".
     */
    val fontName: String
        get() = EncryptUtils.encryptMD5ToString(zip?.split("/")?.last() ?: "")

    /**
     * Views are never removed, so cleared references stay and are skipped by the null checks in
     * downloadFont.
     */
    fun bindProgressView(view: View) {
        if (this.viewList == null) {
            this.viewList = mutableListOf()
        }
        this.viewList?.add(WeakReference(view))
    }

    /**
     * Returns immediately while the download runs asynchronously; the callback gets 0 if already
     * present, 1 on completion, and -1 with a null model on failure.
     */
    @SuppressLint("CheckResult")
    fun downloadFont(callback: ((FontResourceModel?, Int) -> Unit)? = null): DownloadState {
        if (this.viewList == null) {
            this.viewList = mutableListOf()
        }

        if (!this.needDownload()) {
            callback?.invoke(this, 0)
            return DownloadState.IDLE
        }

        // The flag is cleared in doFinally once the stream terminates.
        if (this.isDownloading) {
            return DownloadState.DOWNLOADING
        }

        return if (!FontResourceManager.isFontDownloaded(this)) {
            this.isDownloading = true

            // Only views tagged with this font's id hash belong to this download
            viewList?.forEach {
                val activity = it.get()?.context as? Activity ?: return@forEach
                activity.runOnUiThread {
                    // Int.hashCode() is the int itself, so for id 42 only views tagged with
                    // Integer 42 switch mode.
                    if (it.get()?.tag == this.id.hashCode()) {
                        (it.get() as? ProgressIndicator)?.setUIMode(UiMode.PROGRESS)
                    }
                }
            }

            // Progress updates go through the Activity's runOnUiThread, since this lambda is not
            // tied to the main thread.
            FontResourceManager.downloadFont(this) { progress ->
                this.viewList?.forEach innerForEach@{
                    val activity = it.get()?.context as? Activity ?: return@innerForEach
                    activity.runOnUiThread {
                        if (it.get()?.tag == this.id.hashCode() && it.get() is ProgressIndicator) {
                            val progressIndicator = it.get() as? ProgressIndicator ?: return@runOnUiThread
                            if (progressIndicator.getUIMode() != UiMode.PROGRESS) {
                                progressIndicator.setUIMode(UiMode.PROGRESS)
                            }
                            progressIndicator.setProgress(progress)
                        }
                    }
                }

            }.doFinally { this.isDownloading = false }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, {
                    // No runOnUiThread here because observeOn already moved terminal events to the
                    // main thread.
                    this.viewList?.forEach {
                        if (it.get()?.tag == this.id.hashCode()) {
                            (it.get() as? ProgressIndicator)?.setUIMode(UiMode.IDLE)
                        }
                    }
                    callback?.invoke(null, -1)
                }, {
                    this.viewList?.forEach {
                        if (it.get()?.tag == this.id.hashCode()) {
                            (it.get() as? ProgressIndicator)?.setUIMode(UiMode.COMPLETE)
                        }
                    }
                    callback?.invoke(this, 1)
                })
            DownloadState.DOWNLOADING
        } else {
            callback?.invoke(this, 0)
            DownloadState.DOWNLOADED
        }

    }

    fun needDownload(): Boolean {
        return true
    }
}

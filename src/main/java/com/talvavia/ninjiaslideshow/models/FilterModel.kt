/*
 * Describes one downloadable filter and runs its download, pushing progress to the views bound to
 * it. Views are registered with bindProgressView and later matched by a tag equal to
 * id.hashCode(); downloadFilter walks them on each state change. Status checks and downloads go
 * through FilterManager, and the isDownloading flag keeps a second download from starting while
 * one runs. Callers get results through a callback code: -1 failed or unsupported, 0 ready, 1 just
 * downloaded.
 */
package com.talvavia.ninjiaslideshow.models

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import com.blankj.utilcode.util.EncryptUtils
import com.talvavia.ninjiaslideshow.templatemanager.DownloadState
import com.talvavia.ninjiaslideshow.views.ProgressIndicator
import com.talvavia.ninjiaslideshow.views.UiMode
import io.reactivex.Observable
import vj.FilterManager
import java.io.ObjectInputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Locale

data class FilterModel(
    var id: Int? = 0,
    var pname_chs: String? = "",
    var pname_en: String? = "",
    var type: Int? = 0,
    var cate_ids: List<Int>? = null,
    var zip: String? = "",
    var cover: String? = "",
    var min_version: String? = "",
    var vip: Int? = 0,
    var sort: Int? = 0,
    var shows: Int? = 0,
    var country_ids: List<String>? = null,
    var isDownloading: Boolean = false,
    var intensity: Float = 1.0f
) : Serializable {
    /**
     * Weak references let bound views be garbage collected, and the field is transient because
     * views cannot be serialized.
     */
    @Transient
    private var viewList = mutableListOf<WeakReference<View>>()

    /**
     * Java deserialization skips this class's field initializers and leaves viewList null, so
     * recreating it here keeps bindProgressView and downloadFilter from failing on a deserialized
     * copy.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        viewList = mutableListOf()
    }
    fun needVip(): Boolean {
        // Elvis binds tighter than >, so this reads as (vip ?: 0) > 0; null or 0 means no VIP is
        // needed.
        return vip ?: 0 > 0
    }

    @SuppressLint("CheckResult")
    fun downloadFilter(callback: ((FilterModel?, Int) -> Unit)? = null): DownloadState {
        //版本不支持
        try {
            // A null min_version counts as 1.0 and passes, while "4.0" gives -1 and IDLE; text
            // that is not a number throws, the exception is swallowed, and the checks continue.
            if (3.6 < (min_version?.toDouble() ?: 1.0)) {
                callback?.invoke(null, -1)
                return DownloadState.IDLE
            }
        } catch (e: Exception) {
        }
        //可以使用
        if (!needDownload()) {
            callback?.invoke(this, 0)
            return DownloadState.IDLE
        }
        //下载中
        if (isDownloading) {
            return DownloadState.DOWNLOADING
        }
        //需要下载
        if (!FilterManager.isFilterDownloaded(this)) {
            // Set before starting, so repeated calls return DOWNLOADING until doFinally clears it
            // after an error or completion.
            isDownloading = true
            //更新UI
            viewList.forEach {
                it.get()?.context.let { contex ->
                    if (contex is Activity) {
                        contex.runOnUiThread {
                            // Only ProgressIndicator views whose tag equals id.hashCode() are
                            // switched, so a bound view belonging to another filter is left alone.
                            if (it.get()?.tag == id.hashCode()) {
                                (it.get() as? ProgressIndicator)?.setUIMode(UiMode.PROGRESS)
                            }
                        }
                    }
                }
            }
            // Each progress value from FilterManager is posted to the UI thread of every bound
            // view's Activity, and the view is switched to PROGRESS first if it is not already in
            // that mode.
            FilterManager.download(this) { progress ->
                viewList.forEach {
                    it.get()?.context.let { contex ->
                        if (contex is Activity) {
                            contex.runOnUiThread {
                                if (it.get()?.tag == id.hashCode()) {
                                    if (it.get() is ProgressIndicator) {
                                        if ((it.get() as? ProgressIndicator)?.getUIMode() != UiMode.PROGRESS) (it.get() as? ProgressIndicator)?.setUIMode(
                                            UiMode.PROGRESS
                                        )
                                        (it.get() as? ProgressIndicator)?.setProgress(progress)
                                    }
                                }
                            }
                        }
                    }
                }
            }.doFinally { isDownloading = false }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, {
                    //更新UI
                    viewList.forEach {
                        // observeOn runs the error and completion handlers on the main thread, so
                        // views are updated directly here.
                        if (it.get()?.tag == id.hashCode()) {
                            (it.get() as? ProgressIndicator)?.setUIMode(UiMode.IDLE)
                        }
                    }
                    callback?.invoke(null, -1)
                }, {
                    //更新UI
                    viewList.forEach {
                        if (it.get()?.tag == id.hashCode()) {
                            (it.get() as? ProgressIndicator)?.setUIMode(UiMode.COMPLETE)
                        }
                    }
                    callback?.invoke(this, 1)
                })
            // Returns while the download is still running; the outcome arrives later through the
            // callback.
            return DownloadState.IDLE
        } else {
            callback?.invoke(this, 0)
            return DownloadState.DOWNLOADED
        }
    }

    @SuppressLint("CheckResult")
    fun downloadFilterWithOutUI(onProgress: ((Float) -> Unit)? = null): Observable<String> {
        // Skips the version check and the isDownloading flag; an already-downloaded filter emits
        // an empty string at once.
        if (!FilterManager.isFilterDownloaded(this)) {
            return FilterManager.download(this, onProgress)
        } else {
            return Observable.just("")
        }
    }

    fun needDownload(): Boolean {
        // Same precedence as needVip: true when zip is longer than 10 characters, and a null zip
        // counts as length 0.
        return zip?.length ?: 0 > 10
    }

    fun getName(): String {
        val currentLocale = Locale.getDefault().toString()
        // Any locale containing "zh" gets pname_chs whatever its script, such as zh_TW; any other
        // locale, such as en_US, gets pname_en.
        if (currentLocale.contains("zh") && currentLocale.contains("Hans")) {
            return pname_chs ?: ""
        } else if (currentLocale.contains("zh") && currentLocale.contains("Hant")) {
            return pname_chs ?: ""
        } else if (currentLocale.contains("zh")) {
            return pname_chs ?: ""
        }
        return pname_en ?: ""
    }

    fun bindProgressView(view: View) {
        viewList.add(WeakReference(view))
    }

    fun getFilterName(): String {
        // MD5 hex of the last path segment of zip, so ".../abc.zip" hashes "abc.zip".
        val filterName = EncryptUtils.encryptMD5ToString(zip?.split("/")?.last() ?: "")
        return filterName
    }
}

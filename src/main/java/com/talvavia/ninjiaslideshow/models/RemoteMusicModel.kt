/*
 * Describes one music track, remote or local, that can be serialized, picks a display name by the
 * device locale, and can start its own download through MusicRepository. Progress views are
 * registered with bindProgressView before downloadMusic is called, and only those whose tag equals
 * the track id are updated. downloadMusic returns a DownloadState at once, and the outcome later
 * reaches the callback as 0 (already present), 1 (finished) or -1 (failed). The isDownloading flag
 * blocks a second download of the same instance while one is running.
 */
package com.talvavia.ninjiaslideshow.models

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import com.talvavia.ninjiaslideshow.templatemanager.DownloadState
import com.talvavia.ninjiaslideshow.views.ProgressIndicator
import com.talvavia.ninjiaslideshow.views.UiMode
import java.io.ObjectInputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Locale
import music.MusicRepository

/**
 * Only the constructor properties take part in the generated equals, hashCode and copy; viewList
 * in the body does not.
 */
data class RemoteMusicModel (
        var id: Int = 0,
        var music_url: String? = "",
        var cover: String? = "",
        var pname_chs: String? = "",
        var pname_cht: String? = "",
        var pname_en: String? = "",
        var stuck_point: String? = "",//卡点
        var duration: Float? = 2.0f,//默认为2秒
        var sort: Int? = 1,
        var vip: Int? = 0,//是否是vip
        @Transient var cate_ids: MutableList<Int>? = ArrayList(),
        @Transient var country_ids: MutableList<String>? = ArrayList(),
        @Transient var isDownloading: Boolean = false,
        var type: Int? = MusicType.FROM_REMOTE.ordinal,
        var isFavorite:Boolean = false,
        var isRecently:Boolean = false

) : Serializable{
    /**
     * Weak references let bound views be garbage-collected while a download still holds this list.
     */
    @Transient
    private var viewList: MutableList<WeakReference<View>> = ArrayList()

    @SuppressLint("CheckResult")
    fun downloadMusic(callback: ((music:RemoteMusicModel?,result:Int)->Unit)? = null): DownloadState {
        // A null type is treated as remote and takes the download branch.
        if (type != MusicType.FROM_REMOTE.ordinal  && type != null) {
                //音乐已经下载了
                callback?.invoke(this, 0)
                return DownloadState.DOWNLOADED
        }else{
            //远程音乐,判断是否已经下载
            if(isDownloading){
                // A repeated call during a download returns without invoking the callback.
                return DownloadState.DOWNLOADING
            }
            if (!MusicRepository.isMusicDownloaded(this)) {
                isDownloading = true
                // 反序列化后 viewList 可能为空
                val viewList1: List<WeakReference<View>>? = viewList
                viewList1?.forEach {
                    (it.get()?.context as? Activity)?.runOnUiThread {
                        // An Int's hashCode is its own value, so a view with id 42 needs the
                        // Integer 42 as its tag.
                        if (it.get()?.tag == id.hashCode()) {
                            (it.get() as? ProgressIndicator)?.setUIMode(UiMode.PROGRESS)
                        }
                    }
                }
                // Each progress value is posted to the owning Activity's UI thread, and views not
                // yet in PROGRESS mode are switched first.
                MusicRepository.downloadMusic(this){ progress->
                    viewList1?.forEach {
                        (it.get()?.context as? Activity)?.runOnUiThread {
                            if (it.get()?.tag == id.hashCode()) {
                                if (it.get() is ProgressIndicator) {
                                    if ((it.get() as? ProgressIndicator)?.getUIMode() != UiMode.PROGRESS) {
                                        (it.get() as? ProgressIndicator)?.setUIMode(UiMode.PROGRESS)
                                    }
                                    (it.get() as? ProgressIndicator)?.setProgress(progress)
                                }
                            }
                        }
                    }
                }
                        .doFinally {
                            // Runs on both error and completion, so a later call can retry after a
                            // failure.
                            isDownloading = false
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                        }, {
                            // On error the matching views go back to IDLE before the callback gets
                            // null and -1.
                            viewList1?.forEach {
                                if (it.get()?.tag == id.hashCode()) {
                                    (it.get() as? ProgressIndicator)?.setUIMode(UiMode.IDLE)
                                }
                            }
                            callback?.invoke(null, -1)
                        }, {
                            viewList1?.forEach {
                                if (it.get()?.tag == id.hashCode()) {
                                    (it.get() as? ProgressIndicator)?.setUIMode(UiMode.COMPLETE)
                                }
                            }
                            callback?.invoke(this, 1)
                        })
                //先进入下载的状态然后返回
                return DownloadState.IDLE
            }
            // The file is already on disk, so the callback fires at once with 0.
            callback?.invoke(this, 0)
            return DownloadState.DOWNLOADED
        }
    }

    /**
     * 需不需要下载
     */
    open fun needDownload(): Boolean {
        return true
    }

    open fun needVip(): Boolean {
        return (vip ?: 0) > 0
    }

    fun getName(): String {
        // Non-remote tracks, and a null type, always show the English name.
        if (type != MusicType.FROM_REMOTE.ordinal) {
            return pname_en ?: ""
        }
        // For example "zh_CN_#Hans" picks pname_chs, "zh_TW_#Hant" picks pname_cht, and plain
        // "zh_TW" has no script, so it falls through to pname_chs.
        val locale = Locale.getDefault().toString()
        return when {
            locale.contains("zh") && locale.contains("Hans") -> {
                //简体中文
                pname_chs ?: ""
            }
            locale.contains("zh") && locale.contains("Hant") -> {
                //繁体中文
                pname_cht ?: ""
            }
            locale.contains("zh") -> {
                pname_chs ?: ""
            }
            else -> {
                //其他语言默认显示英文
                pname_en ?: ""
            }
        }

    }

    /**
     * 使用素材的数量
     */
    fun getUseMediaCount(): Int {
        return 0
    }

    fun getRemoteMusicInfoPath(): String {
        if(type != MusicType.FROM_REMOTE.ordinal){
            //本地音乐和其他音乐
            return music_url?: ""
        }else{
            // Remote tracks resolve their local path from the file name taken from music_url.
            return MusicRepository.getMusicPath(getMusicName())
        }
    }

    fun alreadyExist(): Boolean {
        // Returns false only for a FROM_REMOTE track not yet downloaded; any other type counts as
        // present.
        if (!MusicRepository.isMusicDownloaded(this)) {
            //只有远程音乐需要判断是否已下载
            if (type == MusicType.FROM_REMOTE.ordinal) {
                return false
            }
        }
        return true
    }

    fun bindProgressView(view: View) {
        viewList.add(WeakReference(view))
    }

    /**
     * Java serialization calls this hook; transient fields are not restored, so viewList gets a
     * fresh empty list.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        viewList = ArrayList()
    }

    fun getMusicName(): String {
        // Keeps the last path segment, e.g. "a/b/song.mp3" gives "song.mp3"; a null URL gives "".
        return music_url?.split("/")?.lastOrNull() ?: "" // 获取音乐的名称

    }
}

/*
 * Holds the metadata of one transition template and derives values from it: the duration from
 * frame rate and frame count, the scene size from the size code, the name for the device locale,
 * and several type and VIP flags. It also downloads the template archive, followed by any filter
 * and sticker pack it needs, as one RxJava chain. Progress from that chain is pushed to the views
 * registered through bindProgressView whose tag equals the id, so views must be bound and tagged
 * before downloadTemplate is called. The isDownloading flag is shared between calls and stops a
 * second download of the same model while one is running.
 */
package com.talvavia.ninjiaslideshow.templatemanager

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.models.StickerPackResource
import com.talvavia.ninjiaslideshow.views.ProgressIndicator
import com.talvavia.ninjiaslideshow.views.UiMode
import java.io.ObjectInputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Locale
import app.prefs.AppPreferences
import app.prefs.isVip
import app.sticker.StickerPackManager
import app.download.TemplateDownloader
import app.slideshow.scene.AspectRatio
import vj.FilterManager

/**
 * As a data class, equals and hashCode cover every constructor property, including local ones such
 * as isDownloading and isFavorite, so two copies of one template differ once those change;
 * viewList is declared in the body and is left out.
 */
data class TransitionTemplateModel(
    var id: Int = 0,  // 转场模板id
    var width: Int? = 0,
    var height: Int? = 0,
    var preview_video: String? = "",
    var zip_name: String? = "",  // 压缩包名称
    var cover: String? = "",
    var pname_chs: String? = "",  // 模板中文简体名字
    var pname_cht: String? = "",  // 模板中文繁体名字
    var pname_en: String? = "",   // 模版英文（或当前语言）名字
    var cate_ids: List<Int> = arrayListOf(),
    var sort: Int = 1,
    @SerializedName("is_customize") var customize: Int = 0,
    var size: Int = 1, // 尺寸 1:4:3   2:3:4   3:1:1   4:9:16   5:16:9
    var transition_thumbnails: String = "https://media.example/file/default_thumbnail.jpg",  // 转场模板所有缩略图
    var gif: String? = "",  // template动态预览图
    var default_duration: Float = 2F,  // 模板默认时长
    var zip: String? = "",  // template实际下载地址
    var material: String? = "", // 压缩包素材资源文件名字
    var customize_name: String? = "",
    var frame_rate: Int? = 15,
    var total_frames: Int? = 150,
    var vip: Int = 0,  // 0表示非vip模板，大于0表示需要vip
    var min_version: String? = "1.0",
    var country_ids: List<String> = arrayListOf(),
    var isDownloading: Boolean = false,  // 本地字段，标记是否正在下载
    var shows: Int? = 1, // 本地字段， 标记是否已经展示过
    var isFavorite: Boolean? = false, // 是否已经收藏
    var addToFavoriteTime: Long? = 0L, // 收藏的时间
    var user_pic: Int? = 0,  // 转场视频使用图片个数
    var user_video: Int? = 0,  // 转场视频使用播放视频个数
    var user_text: Int? = 0, // 可输入的文字个数
    var template_type: Int? = 0,  // TemplateType
    var corp_type: Int? = 0, // 图片模式，0是cut，1是fit ——- 特效模板无效
    var keyword_id: String? = "",
    var sub_type: Int? = 0,
    var template_id: Int? = 162,
    var filterModel: FilterModel? = null, // 模版自身的滤镜
    var sub_filter: FilterModel? = null, // 模版支持的滤镜
    var filter_strength: Int? = 100, // 滤镜强度
    var is_dynamic: Int? = 1, // 是否显示滤镜强度调节 0 false   1 true
    var stickerPackResource: StickerPackResource? = null, // 贴纸包
    var sticker_id: Int? = 0, // 0为未添加，大于0意味着设置了该贴纸包
    var safe_area: Int? = 0, // 是否支持文字案例保护,开启后会压制文字和按钮到区域内部  - 特效模板无效
    var safe_area_width: Int? = 0,  // 支持文字案例保护的范围宽 - 特效模板无效
    var safe_area_height: Int? = 0,  // 支持文字案例保护的范围高 - 特效模板无效
    var hot: Int? = 0  // 是不是热门的模板
) : Serializable {
    fun getDuration() : Float {
        // Without this check, 1000f / 0 would be Infinity and the duration would be Infinity or
        // NaN.
        if (frame_rate == 0) return 0F
        // Float division keeps the fraction, so 15 fps with 150 frames gives 10000 ms.
        val rate = 1000f / (frame_rate ?: 1) * 1000
        val value = rate * (total_frames ?: 1) / 1000f
        return value
    }

    // Converts the millisecond value to seconds, so 4000 ms becomes 4.0.
    fun getDurationSecond() = getDuration() / 1000f

    // 用于前端渲染的key值
    fun getUniqueId() = "$id$size"

    // Size code 4 and any code outside 1, 2, 3 and 5, including 0, fall through to the else branch
    // and give the 9:16 ratio.
    fun getSceneSize() = when (size) {
        1 -> AspectRatio.FOUR_THREE
        2 -> AspectRatio.THREE_FOUR
        3 -> AspectRatio.ONE_ONE
        5 -> AspectRatio.SIXTEEN_NINE
        else -> {
            AspectRatio.NINE_SIXTEEN
        }
    }.getSize()

    // A null template_type is never the effect type; isAIType checks for AI the same way.
    fun isEffectType() = template_type != null && template_type == TemplateType.EFFECT.value

    fun isDefaultTemplate() = id == 481 // 481 为默认模板的id

    fun isAIType() = template_type != null && template_type == TemplateType.AI.value

    fun needVip() = vip > 0  // 判断this是否是VIP模板

    fun needShowVipIcon(): Boolean {
        // Unlike needVip, this is false for users who already have VIP, so the badge is hidden
        // even on VIP templates.
        return !AppPreferences.isVip && vip > 0
    }

    // A null zip, or one of 10 characters or fewer, is treated as needing no download.
    fun needDownload() = (zip?.length ?: 0) > 10

    // 是否需要加蒙板裁剪 true需要裁切  false 不需要裁切
    fun needCrop() = corp_type != null && corp_type == 0

    // 以下字段仅供客户端使用
    @Transient
    var viewList: MutableList<WeakReference<View>> = ArrayList()

    // Java deserialization does not run Kotlin field initializers, so the transient viewList would
    // be null without this reset.
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        viewList = ArrayList()
    }
    // Null counts are taken as 0; 3 pictures, 1 video and 2 texts give 6.
    fun getUseMediaCount() = (user_pic ?: 0) + (user_video ?: 0) + (user_text ?: 0)

    fun getName(): String {
        // Locale.toString puts the script after "#", as in "zh_CN_#Hans", so the Hans and Hant
        // checks only match locales that carry a script; a plain "zh_TW" falls to the simplified
        // name.
        val systemLanguage = Locale.getDefault().toString()
        return if (systemLanguage.contains("zh") && systemLanguage.contains("Hans")) {
            pname_chs ?: ""
        } else if (systemLanguage.contains("zh") && systemLanguage.contains("Hant")) {
            pname_cht ?: ""
        } else if (systemLanguage.contains("zh")) {
            pname_chs ?: ""
        } else {
            pname_en ?: ""
        }
    }

    // Takes the last path segment of the download URL, so ".../pack.zip" gives "pack"; a null zip
    // gives an empty string.
    fun getZipName() = zip?.split("/")?.lastOrNull()?.removeSuffix(".zip") ?: ""

    fun bindProgressView(view: View) {
        // Views are held weakly, so binding keeps no view alive; a view only gets progress if its
        // tag is the boxed id, since Int.hashCode() is the value itself.
        viewList.add(WeakReference(view))
    }

    /**
     * 下载模板，如果传入listener会进行分发
     */
    @SuppressLint("CheckResult")
    fun downloadTemplate(callback: ((TransitionTemplateModel?, Int?, Throwable?) -> Unit)? = null): DownloadState {
        // Stays IDLE when a download is started, so a caller learns of the result only through the
        // callback: -1 for a failed version check or download error, 0 when no download was
        // needed, 1 after success.
        var state = DownloadState.IDLE
        try {
            // 版本过低的话,直接退出,-1表示版本过低
            if ("3.6".toDouble() < (min_version?.toDouble() ?: 1.0)) {
                // Any parse failure of min_version is swallowed by the catch, so an unreadable
                // version goes on to download.
                callback?.invoke(null, -1, null)
                return DownloadState.IDLE
            }
        } catch (e: Exception) {
            // ignore
        }
        // 不需要下载的话,直接返回
        if (!needDownload()) {
            callback?.invoke(this, 0, null)
            return DownloadState.IDLE
        }

        // 已经在下载了的话,直接返回
        if (isDownloading) {
            // Returns without calling the callback, so the caller waiting on the running download
            // hears of it only through the bound views.
            return DownloadState.DOWNLOADING
        }

        // 如果本地不存在或未下载完, 重新下载
        val downloadFilter = sub_filter?.let { FilterManager.isFilterDownloaded(it) } ?: true
        // A null filter or sticker pack counts as present, so only the template files then decide
        // whether to download.
        val downloadSticker = stickerPackResource?.let { StickerPackManager.isStickerPackDownloaded(it) } ?: true
        if (!TemplateManager.isTemplateExist(this) || !downloadFilter || !downloadSticker) {
            // 如果压缩包名字不存在的话,默认使用模板，不进行下载
            if (zip_name.isNullOrEmpty()) {
                callback?.invoke(this, 0, null)
                return DownloadState.DOWNLOADED
            }

            // 过滤器和贴纸包的占比为 20% ，剩余的时间占比为80%
            val templateProgressRate = 0.8F
            // Template progress runs from 0 to 1 and is scaled to 0 to 0.8; halfway through, the
            // bar shows 0.4.
            val bindListener: (Float) -> Unit = { progress: Float ->
                viewList.forEach { viewWeakReference ->
                    (viewWeakReference.get()?.context as? Activity)?.runOnUiThread {
                        // The reference is read again inside the runnable because the view may
                        // have been collected between posting and running it.
                        val viewItem = viewWeakReference.get()
                        val progressIndicator = viewWeakReference.get() as? ProgressIndicator

                        if (viewItem?.tag == id.hashCode() && progressIndicator != null) {
                            if (progressIndicator.getUIMode() != UiMode.PROGRESS) {
                                progressIndicator.setUIMode(UiMode.PROGRESS)
                            }
                            progressIndicator.setProgress(progress * templateProgressRate)
                        }
                    }
                }
            }

            // Set before subscribing so a call made during the download returns DOWNLOADING;
            // doFinally clears it on completion, error or disposal.
            isDownloading = true

            // 所有绑定的进度视图切换到进度模式
            viewList.forEach { viewWeakReference ->
                (viewWeakReference.get()?.context as? Activity)?.runOnUiThread {
                    if (viewWeakReference.get()?.tag == id.hashCode()) {
                        (viewWeakReference.get() as? ProgressIndicator)?.setUIMode(UiMode.PROGRESS)
                    }
                }
            }

            // 下载模板文件
            val templateDownloader =
                TemplateDownloader().downloadTemplate(this, bindListener)  // 下载模板文件progress 总进度80%
                    .flatMap { it: String ->
                        sub_filter?.let {
                            // Filter progress is mapped into 0.8 to 0.9; without a filter the
                            // archive result is passed on unchanged by Observable.just.
                            it.downloadFilterWithOutUI { progress: Float ->  // 下载过滤器文件progress 总进度为90%
                                viewList.forEach { viewWeakReference ->
                                    (viewWeakReference.get()?.context as? Activity)?.runOnUiThread {
                                        val viewItem = viewWeakReference.get()
                                        val progressIndicator =
                                            viewWeakReference.get() as? ProgressIndicator

                                        if (viewItem?.tag == id.hashCode() && progressIndicator != null) {
                                            if (progressIndicator.getUIMode() != UiMode.PROGRESS) {
                                                progressIndicator.setUIMode(UiMode.PROGRESS)
                                            }
                                            progressIndicator.setProgress(
                                                progress * 0.1F + templateProgressRate)
                                        }
                                    }
                                }
                            }
                        } ?: Observable.just(it)
                    }
                    .flatMap { it: String ->
                        stickerPackResource?.downloadStickerPackWithOutUI { progress: Float -> // 下载贴纸文件  progress 总进度为100%
                            viewList.forEach { viewWeakReference ->
                                (viewWeakReference.get()?.context as? Activity)?.runOnUiThread {
                                    val viewItem = viewWeakReference.get()
                                    val progressIndicator = viewWeakReference.get() as? ProgressIndicator

                                    if (viewItem?.tag == id.hashCode() && progressIndicator != null) {
                                        if (progressIndicator.getUIMode() != UiMode.PROGRESS) {
                                            progressIndicator.setUIMode(UiMode.PROGRESS)
                                        }
                                        // Sticker progress fills the last 0.9 to 1.0, so with all
                                        // three parts the bar reaches 1.0 only at the end.
                                        progressIndicator.setProgress(
                                            progress * 0.1F + 0.9F)
                                    }
                                }
                            }
                        } ?: Observable.just(it)
                    }
                    .doFinally {
                        isDownloading = false
                    }

            // Observing on the main thread lets the error and completion handlers touch views
            // directly, without runOnUiThread.
            templateDownloader
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _: String ->
                }, { e: Throwable? ->
                    viewList.forEach { itemView ->
                        if (itemView.get()?.tag == id.hashCode()) {
                            (itemView.get() as? ProgressIndicator)?.setUIMode(UiMode.IDLE)
                        }
                    }
                    // On error, bound views go back to IDLE before the callback gets -1 and the
                    // throwable.
                    callback?.invoke(null, -1, e)
                }, {
                    viewList.forEach { itemView ->
                        if (itemView.get()?.tag == id.hashCode()) {
                            (itemView.get() as? ProgressIndicator)?.setUIMode(UiMode.COMPLETE)
                        }
                    }
                    // Only completion, not each emitted value, marks bound views COMPLETE and
                    // reports 1.
                    callback?.invoke(this, 1, null)
                })
        } else {
            callback?.invoke(this, 0, null)
            state = DownloadState.DOWNLOADED
        }
        return state
    }

    /**
     * 无界面提示模板下载
     */
    @SuppressLint("CheckResult")
    @Throws(Exception::class)
    fun downloadTemplateWithoutUI(callback: ((TransitionTemplateModel?, Int?) -> Unit)? = null) {
        // 版本过低的话,直接抛出异常
        if ("3.6".toDouble() < (min_version?.toDouble() ?: 1.0)) {
            // Unlike downloadTemplate, a bad min_version is not caught here, so a parse error also
            // leaves this method.
            throw   Exception("Version valid failed.")
        }

        // 如果本地不存在 重新下载
        if (!TemplateManager.isTemplateExist(this)) {
            // Only the template files are checked and fetched here; filter and sticker packs are
            // ignored, isDownloading is not touched, and no view gets progress.
            TemplateDownloader().downloadTemplate(this, { progress: Float -> }) // 下载模板文件
                .doFinally {
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ _: String ->
                }, {
                    // Errors reach the callback as -1 with no throwable, and success reports 1 as
                    // in downloadTemplate.
                    callback?.invoke(null, -1)
                }, {
                    callback?.invoke(this, 1)
                })
        } else {
            // Called at once on the caller's thread when the template is already on disk.
            callback?.invoke(this, 0)
        }
    }
}

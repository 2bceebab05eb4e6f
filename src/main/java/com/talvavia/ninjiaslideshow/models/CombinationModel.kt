/*
 * Serializable collection model with three language variants of its name, optional transition and
 * music lists, and a download flag. getName picks one of the names based on the default locale.
 */
package com.talvavia.ninjiaslideshow.models

import android.view.View
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 合集模型
 */
data class CombinationModel(
    var id: Int = 0,
    var pname_en: String? = "",
    var pname_chs: String? = "",
    var pname_cht: String? = "",
    var size: Int? = 0,
    var transition_list: List<TransitionTemplateModel>? = null,
    var gif: String? = null,
    var vip: Int? = 0,
    var min_version: String? = "",
    var music_list: List<RemoteMusicModel>? = null,
    var main: Int = 0,
    var preview_video: String? = ""
) : Serializable {

    fun getName(): String {
        // The locale string is matched by substring, e.g. "zh_TW_#Hant" gives pname_cht,
        // "zh_CN_#Hans" or plain "zh_CN" gives pname_chs, and "en_US" gives pname_en. A null name
        // becomes an empty string.
        val locale = Locale.getDefault().toString()
        return when {
            locale.contains("zh") && locale.contains("Hans") -> {
                pname_chs ?: ""
            }
            locale.contains("zh") && locale.contains("Hant") -> {
                pname_cht ?: ""
            }
            locale.contains("zh") -> {
                pname_chs ?: ""
            }
            else -> {
                pname_en ?: ""
            }
        }
    }

    // 是否下载中
    var isDownloading = false

    // 以弱引用保存的view
    @Transient
    private var viewList: MutableList<WeakReference<View>> = mutableListOf()

}

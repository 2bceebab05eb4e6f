/*
 * Serializable banner entry holding per-language cover names, platform links, a jump id, an
 * optional template and sequences; getCoverName picks a cover from the default locale.
 */
package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.Serializable
import java.util.Locale

data class BannerModel(
    var name: String? = "",
    var webp: String = "",
    var cover: String = "",
    var cover_cht: String = "",
    var cover_chs: String = "",
    var type: Int = 0,
    var ios_url: String = "",
    var android_url: String = "",
    var jump_id: Int = 0,
    var template: TransitionTemplateModel? = null,
    var wait_seqs: MutableList<Int>? = null,
    var jump_seqs: MutableList<Int>? = null,
) : Serializable {

    // 获取封面图图片名
    fun getCoverName(): String {
        var language = Locale.getDefault().toString()
        // Script tags are tested before plain zh, so zh_CN_#Hans gives cover_chs, while zh_TW,
        // lacking #Hant, also falls to cover_chs.
        return if (language.contains("zh") && language.contains("Hans")) {
            cover_chs ?: ""
        } else if (language.contains("zh") && language.contains("Hant")) {
            cover_cht ?: ""
        } else if (language.contains("zh")) {
            cover_chs ?: ""
        } else {
            cover ?: ""
        }
    }

}

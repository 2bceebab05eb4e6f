/*
 * Holds one anime style entry (cover images, flags and a name per language) as a serializable data
 * object, and picks the display name for the default locale, which getName reads afresh on each
 * call.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable
import java.util.Locale

data class AnimeStyleModel(
    var id: Int? = 0,
    var cover: String? = "",
    var cover_webp: String? = "",
    var sub_type: Int? = 0,
    var keyword_id: String? = "",
    var vip: Int? = 0,
    var pname_chs: String? = "",
    var pname_cht: String? = "",
    var pname_en: String? = "",
    var pname_kr: String? = "",
    var pname_jp: String? = "",
) : Serializable {
    fun getName(): String {
        // The locale text is lowercased and matched by substring, so zh_CN_#Hans becomes
        // zh_cn_#hans and takes the simplified-name branch.
        val locale = Locale.getDefault().toString().lowercase()
        val result: String = when {
            locale.contains("zh") && locale.contains("hans") -> {
                pname_chs ?: pname_en ?: ""
            }
            locale.contains("zh") && locale.contains("hant") -> {
                pname_cht ?: pname_en ?: ""
            }
            // Chinese with no script tag, such as zh_cn, also gets the simplified name.
            locale.contains("zh") -> {
                pname_chs ?: pname_en ?: ""
            }
            locale.contains("kr") -> {
                pname_kr ?: pname_en ?: ""
            }
            locale.contains("jp") -> {
                pname_jp ?: pname_en ?: ""
            }
            else -> {
                pname_en ?: ""
            }
        }
        // The elvis fallbacks catch only null, so an empty localized name, such as the default "",
        // is replaced by the English name here.
        if (result.isEmpty()) {
            return pname_en ?: ""
        }
        return result
    }

}

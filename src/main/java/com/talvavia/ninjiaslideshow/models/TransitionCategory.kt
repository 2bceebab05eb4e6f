/*
 * Serializable transition category whose display name is chosen from three nullable name variants
 * by matching markers in the default locale string.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable
import java.util.Locale

// 转场分类，名称按系统语言选择
data class TransitionCategory(
        var id: Int?,
        var cname: String?,
        var cname_chs: String?,
        var cname_cht: String?,
        var shows: Int?
) : Serializable {
        val name: String
                get() {
                        val chLanguage = Locale.getDefault().toString()

                        // A locale string such as zh_CN_#Hans selects cname_chs; a null variant
                        // yields an empty string rather than cname.
                        if (chLanguage.contains("zh") && chLanguage.contains("Hans")) {
                                return cname_chs ?: ""
                        }
                        if (chLanguage.contains("zh") && chLanguage.contains("Hant")) {
                                return cname_cht ?: ""
                        }
                        // Chinese locales without a script tag, such as zh_TW, also get the
                        // simplified name.
                        if (chLanguage.contains("zh")) {
                                return cname_chs ?: ""
                        }
                        return cname ?: ""
                }
}

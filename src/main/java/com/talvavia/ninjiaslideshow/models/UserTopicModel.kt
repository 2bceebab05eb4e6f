/*
 * Serializable homepage topic holding its material list and deriving a locale-chosen display name
 * and a participant count in thousands.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

// 主页话题
data class UserTopicModel(
        var id: Int,
        var name: String? = "",
        var name_zh: String? = "",
        var participants: Int? = 0,
        var shows: Int? = 0,
        var material_list: List<UserTopicItem>
) : Serializable {

    /**
     * Every locale string containing zh returns name_zh (the three branches agree); name is used
     * only when name_zh is null, so an empty name_zh still wins.
     */
    val internationalName: String
        get() {
            val chLanguage = Locale.getDefault().toString()

            val defaultName = this.name ?: ""

            if (chLanguage.contains("zh") && chLanguage.contains("Hans")) {
                return this.name_zh ?: defaultName
            }
            if (chLanguage.contains("zh") && chLanguage.contains("Hant")) {
                return this.name_zh ?: defaultName
            }
            if (chLanguage.contains("zh")) {
                return this.name_zh ?: defaultName
            }
            return defaultName
        }

    /**
     * Participants in thousands, rounded down to at most one decimal with the default locale's
     * separator: 1560 gives 1.5, 999 gives 0.9, 2000 gives 2, null gives 0.
     */
    val kCount: String
        get() {
            val df = DecimalFormat("0.#")
            df.roundingMode = RoundingMode.FLOOR
            val kCount = participants ?: 0
            return df.format(kCount.toDouble() / 1000)
        }
}

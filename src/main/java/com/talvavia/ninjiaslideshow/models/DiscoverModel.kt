/*
 * Describes one discoverable item with English and Chinese names and titles, covers, goods ids and
 * placeholders. The localized getters return Chinese text when the default locale string contains
 * "zh", else English.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable
import java.util.Locale

data class DiscoverModel(

    var id: Int,

  var pname_en: String? = "",
	var pname_chs: String? = "",
	var title_en: String? = "",
	var title_chs: String? = "",
	var cover: String? = "",
	var type: Int? = 0,

    var goods_id: Int,

    var discount_goods_id: Int, // 折扣商品id
    val result_count: Int,

      var portray_placeholders: List<String>,

    var cover_gif: String? = "",

) : Serializable {


    /**
     * type 为 2 时需要两个档案
     */
    fun isNeedTwoProfile() = type == 2




    /// 按当前语言返回组件名称   pname_en  pname_chs
    fun getInternationalName(): String {
        // A Chinese locale with the Hans script prints as zh_CN_#Hans, so both the zh and Hans
        // checks match.
        val currentLanuage = Locale.getDefault().toString()
        // Shadows the property so a null English name becomes an empty string, keeping the result
        // non-null.
        val pname_en = pname_en ?: ""

        var showString  = pname_en // 默认为英文组件名
        //zh_Hans_CN
        if (currentLanuage.contains("zh") && currentLanuage.contains("Hans")) {
            // 为中文简体
            showString = pname_chs ?: pname_en
        } else if (currentLanuage.contains("zh") && currentLanuage.contains("Hant")) {
            // 为中文繁体
            showString = pname_chs ?: pname_en
        } else if (currentLanuage.contains("zh")) {
            // 为中文　如果以上都不是
            showString = pname_chs ?: pname_en
        }
        // Every zh branch gives the Chinese name if non-null, otherwise the English one.
        return showString
    }


    /// 组件描述名称  title_en  title_chs
    fun getInternationalTitle(): String {
        // Same locale test as getInternationalName, applied to title_en and title_chs.
        val currentLanuage = Locale.getDefault().toString()
        val title_en = title_en ?: ""

        var showString  = title_en // 默认为英文
        //zh_Hans_CN
        if (currentLanuage.contains("zh") && currentLanuage.contains("Hans")) {
            // 为中文简体
            showString = title_chs ?: title_en
        } else if (currentLanuage.contains("zh") && currentLanuage.contains("Hant")) {
            // 为中文繁体
            showString = title_chs ?: title_en
        } else if (currentLanuage.contains("zh")) {
            // 为中文　如果以上都不是
            showString = title_chs ?: title_en
        }
        return showString
    }



}

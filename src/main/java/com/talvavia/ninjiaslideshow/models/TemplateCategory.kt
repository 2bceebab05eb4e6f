/*
 * Serializable template category holding its templates, display size and background, with a
 * locale-aware name lookup.
 */
package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

import java.io.Serializable
import java.util.Locale

data class TemplateCategory(
    var name: String? = null,
    var name_zh: String? = null,
    var id: Int? = null,
    var template_list: List<TransitionTemplateModel>? = null,
    var activityModel: ActivityModel? = null, // 运营数据
    var size_type: Int = 0,
    var width: Int = 89,
    var height: Int = 157,
    var bg_url: String = "", // 背景地址
): Serializable {
    fun getInternationName(): String {
        var ret = ""
        if (Locale.getDefault().toString().lowercase().contains("zh")) {
            ret = name_zh ?: ""
        }

        // Used when the locale lacks "zh" or name_zh is null or empty; the result is "" if name is
        // also null.
        if (ret.isEmpty()) {
            ret = name ?: ""
        }

        return ret
    }
}

/*
 * Holds one activity entry whose names, descriptions and detail images exist per language, and
 * exposes three computed getters that pick the variant for the device's default locale. Each
 * getter lowercases Locale.getDefault().toString() and tests it by substring, falling back to the
 * English field when the chosen one is null or empty. Nothing is cached, so each read reflects the
 * locale at that moment.
 */
package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.Serializable
import java.util.Locale

/**
 * Because this is Serializable, serializing it also serializes collection, model and the jump_list
 * entries, so each of those must be serializable or null.
 */
data class ActivityModel(
    var id: Int = 0,
    var name: String? = "",
    var name_zh: String? = "",
    var pname_cht: String? = "",
    var pname_en: String? = "",
    var pname_kr: String? = "",
    var pname_jp: String? = "",
    var desc_chs: String? = "",
    var desc_cht: String? = "",
    var desc_en: String? = "",
    var desc_kr: String? = "",
    var desc_jp: String? = "",
    var collection: TemplateCategory? = null,
    var model: TransitionTemplateModel? = null,
    var type: String? = "0",
    var collection_type: Int? = 0,
    var sort: Int? = 0,
    var cover: String? = "",
    var resource_id: String? = "",
    var detail_url: String? = "",
    var android_jump_url: String? = "",
    var reward_rank: Int? = 0,
    var h5_image: String? = "",
    var finish_time: Int? = 0,
    var packet_id: Int? = 0,
    var detail_image_chs: String? = "",
    var detail_image_cht: String? = "",
    var detail_image_en: String? = "",
    var detail_image_kr: String? = "",
    var detail_image_jp: String? = "",
    var jump_list: List<JumpPortrayModel>? = arrayListOf(),
    var width: Int = 70,
    var height: Int = 152,
) : Serializable {
    val internationName: String
        get() {
            // For Simplified Chinese with a script the string looks like "zh_cn_#hans"; Korean and
            // Japanese match through the country part, e.g. "ko_kr" contains "kr".
            val locale = Locale.getDefault().toString().lowercase()

            // The script checks must come before the bare "zh" branch, which would otherwise catch
            // every Chinese locale first.
            val rawName = when {
                locale.contains("zh") && locale.contains("hans") -> name_zh ?: pname_en ?: ""
                locale.contains("zh") && locale.contains("hant") -> pname_cht ?: pname_en ?: ""
                locale.contains("zh") -> name_zh ?: pname_en ?: ""
                locale.contains("kr") -> pname_kr ?: pname_en ?: ""
                locale.contains("jp") -> pname_jp ?: pname_en ?: ""
                else -> pname_en ?: ""
            }
            // The elvis chains only skip null, so an empty localized value reaches here: with
            // name_zh = "" under "zh_cn_#hans", rawName is "" and pname_en is returned.
            return if (rawName.isEmpty()) pname_en ?: "" else rawName
        }

    val des: String
        get() {
            val locale = Locale.getDefault().toString().lowercase()

            // Same branch order and fallback as internationName, applied to the description
            // fields.
            val rawDes = when {
                locale.contains("zh") && locale.contains("hans") -> desc_chs ?: desc_en ?: ""
                locale.contains("zh") && locale.contains("hant") -> desc_cht ?: desc_en ?: ""
                locale.contains("zh") -> desc_chs ?: desc_en ?: ""
                locale.contains("kr") -> desc_kr ?: desc_en ?: ""
                locale.contains("jp") -> desc_jp ?: desc_en ?: ""
                else -> desc_en ?: ""
            }
            return if (rawDes.isEmpty()) desc_en ?: "" else rawDes
        }

    val avatarPacketCover: String
        get() {
            val locale = Locale.getDefault().toString().lowercase()

            // Same selection for the detail image, giving the English image when the localized one
            // is null or empty.
            val result = when {
                locale.contains("zh") && locale.contains("hans") -> detail_image_chs ?: detail_image_en ?: ""
                locale.contains("zh") && locale.contains("hant") -> detail_image_cht ?: detail_image_en ?: ""
                locale.contains("zh") -> detail_image_chs ?: detail_image_en ?: ""
                locale.contains("kr") -> detail_image_kr ?: detail_image_en ?: ""
                locale.contains("jp") -> detail_image_jp ?: detail_image_en ?: ""
                else -> detail_image_en ?: ""
            }
            return if (result.isEmpty()) detail_image_en ?: "" else result
        }
}

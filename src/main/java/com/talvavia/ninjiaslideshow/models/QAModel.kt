/*
 * Serializable holder for a question in three language variants plus its answer video URL and
 * size; getInternationalQuestion picks the variant for the default locale.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable
import java.util.Locale

data class QAModel(
    var question : String? = "", // original question
    var question_cht : String? = "", // cht question
    var question_chs : String? = "", // chs question
    var answerVideoUrl : String? = "", // answerVideoUrl

    var isVideo : Int? = 0,
    var width : Int? = 0,  // width
    var height : Int? = 0, // height
    var duration : Float? = 0f // video duration

): Serializable {

    fun getInternationalQuestion(): String {
        // toString carries the script, e.g. zh_CN_#Hans; zh_TW without a script falls to
        // simplified, and a null variant returns empty.
        val locale = Locale.getDefault().toString()
        if (locale.contains("zh") && locale.contains("Hans")) {
            return question_chs ?:""
        }
        else if (locale.contains("zh") && locale.contains("Hant")) {
            return question_cht ?:""
        }
        else if (locale.contains("zh")) {
            return question_chs ?:""
        }
        return question ?:""
    }
}

/*
 * Holds one slideshow template segment as a Room entity: its layout size, placeholder text in
 * several languages, render and volume keys, duration and image-processing flags. It is
 * serializable, so it can be passed whole. getPlaceHolder reads the device's default locale on
 * every call to choose which placeholder to show.
 */
package com.talvavia.ninjiaslideshow.templatemanager

import androidx.room.Entity
import java.io.Serializable
import java.util.Locale

@Entity
data class TemplateMaterial(
    var aspectHeight: Int,// 布局高度
    var aspectWidth: Int,// 布局宽度
    var chinesePlaceholder: String,  // 默认中文文字
    var englishPlaceholder: String, // 默认英文文字
    var japanesePlaceholder: String, // 默认日文文字
    var traditionalPlaceholder: String, // 默认繁体中文文字
    var dilateIntensity: Int,// 墨水效果线条粗度
    var renderMapKey: String, // 渲染key
    var volumeMapKey: String, // 声音key
    var duration: Float, // 片段时长
    var userInputType: Int, // AI输入智能填充的占位符类型 0为普通
    var inputPath: String="", // 输入的图片地址
    var isClearColorHave: Boolean= false,//适用于透明图片，透明区域需用非0颜色填充
    var isCutout: Boolean=false ,//是否需要扣鬼
    var qjPath: String="" , // 模版的图片地址
    var bgPath: String="" ,//适用于部分模版特需，先赋值处理
    var isPositionAdjustment: Boolean=false ,//是否需要先做位置调整
    var maxSize: Int=0, //穷举法尺寸限制
    var maxLine: Int=0, //穷举法行数限制
    var audioValue: Int=0, // 音量调节值
    var preProcessMode: Int=0, // 预处理方式 0向外扩张 1向内收缩
    var cutoutAlignMode: Int=0 // 扣鬼对齐模式 0居中对齐 1底部对齐
): Serializable {

    /**
     * 获取对应语言的模板文字占位符内容
     */
    fun getPlaceHolder(): String {
        // Locale.toString gives language_country_variant_#script, e.g. "zh_CN_#Hans" or
        // "zh_TW_#Hant", so the substring checks find both language and script.
        val language = Locale.getDefault().toString()
        return if (language.contains("zh")
            && language.contains("Hans")
        ) {
            chinesePlaceholder ?: ""
        } else if (language.contains("zh")
            && language.contains("Hant")
        ) {
            traditionalPlaceholder ?: ""
        } else if (language.contains("zh")
        ) {
            // A Chinese locale without a script tag, e.g. "zh_TW", falls back to simplified text.
            chinesePlaceholder ?: ""
        } else {
            // Any other locale, e.g. "en_US" or "ja_JP", gets the English text.
            englishPlaceholder ?: ""
        }
    }

}

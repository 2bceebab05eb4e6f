/*
 * Numbered kinds of render element, with a check for the source-media kinds.
 */
package com.talvavia.ninjiaslideshow.models

enum class RenderType(val value:Int) {
    TEXT(1),//文本类型
    VIDEO(2),//视频
    IMAGE(3),//图片
    VIDEO_OR_IMAGE(100),
    RECORD_VIDEO(1000), //录像
    MASK(1100), //蒙版
    D3D(1200),
    DILATE(1300),
    ANIME(1400),//动漫
    ;
    /**
     * True only for 3, 100 or 2, so TEXT's 1 or MASK's 1100 give false.
     */
    fun isEffectOrigin(effectType:Int):Boolean{
        return effectType == IMAGE.value || effectType == VIDEO_OR_IMAGE.value || effectType == VIDEO.value
    }
}

package com.talvavia.ninjiaslideshow.models

/**
 * Coordinates and sizes describe the target placement; which fields apply depends on type, as the
 * per-field notes say.
 */
data class StickerPackItem (
    var x: Float, //贴纸的目标位置中点x
    var y: Float, //贴纸的目标位置中点y
    var width: Float, //贴纸的目标宽度（图片类型/第二种文字类型使用）
    var height: Float, //贴纸的目标高度（图片类型/第二种文字类型使用）
    var rotate: Float, //贴纸目标的旋转角度(图片类型使用)
    var type: Int, // 0是图片类型 1是文字类型
    var resourceName: String, //具体的图片名称（图片类型使用）
    var text: String, //文字内容
    var fontPath: String, //文字字体路径
    var textColor: String, //文字颜色
    var textSize: Int , //文字大小
    var layoutType: Int , //第一种文字的对齐方式（文字类型使用）
    var alignType: Int , //左对齐/右对齐(文字类型使用)
    var bgColor: String, //背景颜色十六进制(文字类型使用)
)

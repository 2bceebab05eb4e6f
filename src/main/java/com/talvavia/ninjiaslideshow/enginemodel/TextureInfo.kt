/*
 * Holds the settings for one texture layer: where its image, YUV or video source and mask live,
 * its material size and duration, and, for text textures, its content, font, colors, alphas,
 * stroke, shadow, alignment and line limits. Two integer flags are read through IntTypeAdapter,
 * and volumeMapKey is the only field without a default, so every constructor call must supply it.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import com.talvavia.ninjiaslideshow.models.IntTypeAdapter
import java.io.Serializable
import com.google.gson.annotations.JsonAdapter

data class TextureInfo(
  var videoInfo: String? = null,
  var texturePath: String? = null,
  var yuvTexturePath: String? = null, // yuv 文件路径
  var maskTextureName: String? = null, // mask 文件名
  @field:JsonAdapter(IntTypeAdapter::class) var allow_custom_file: Int? = null,
  var texture: String? = null,
  @field:JsonAdapter(IntTypeAdapter::class) var textureCacheDisable: Int? = null,
  var textureType: String? = null,
  var texture_material_height: Int? = null,
  var texture_material_video_duration: Double? = null,
  var texture_material_width: Int? = null,
  var volumeMapKey: String,
  var textString: String? = null, // 贴图文字内容
  var fontName: String? = null, // 贴图字体文件名
  var textDrawingMode: Int? = 0, // 文字绘制模式
  var textureSizeMode: Int? = 0,
  var stroke_color_alpha: Float? = 0.0f, // 描边色 透明度
  var text_bg_color_hex: String? = "", // 文字背景颜色 hex
  var textVerticalDrawAlignmentMode: Int? = 0, // 文本垂直绘制方式
  var textLayoutMode: Int? = 0,
  var textMaxLenght: Float? = 0.0f, // 文字最大长度
  var chinese_placeholder: String? = "", // 中文 占位符
  var traditional_placeholder: String? = "", // 繁体 占位符
  var text_color_hex: String? = "", // 文字颜色 hex
  var shadowColor: String? = "",
  var fontSize: String? = "",
  var english_placeholder: String? = "", // 英文 占位符
  var textColor: String? = "", // 文字颜色
  var textBgColor: String? = "", // 文字背景颜色
  var strokeWidth: Float? = 0.0f, // 描边宽度
  var textHorizontalDrawAlignmentMode: Int? = 0, // 文本水平绘制方式
  var isShowTextBgColor: Int? = 0, // 是否展示文字背景颜色
  var shadowOffset: String? = "",
  var strokeColor: String? = "", // 描边颜色
  var shadow_color_hex: String? = "", // 阴影颜色 hex
  var stroke_color_hex: String? = "", // 描边颜色 hex
  var max_line: Float? = 1.0f, // 文本最大行数
  var textFixedResolution: String? = "", // 文字固定分辨率
  var isShowTextShadow: Int? = 0, // 是否展示文字阴影
  var text_max_lenght: Float? = 0.0f,
  var shadowBlurRadius: Float? = 0.0f,
  var text_bg_color_alpha: Float? = 0.0f, // 文字背景颜色 透明度
  var text_color_alpha: Float? = 0.0f, // 文字颜色 透明度
  var textAlignment: Int? = 0, // 文本对齐方式
  var shadow_color_alpha: Float? = 0.0f, // 阴影色 透明度
  var isMaskReverse: Int? = 0, // 遮罩是否反转
  var adjustSpeedModel: AdjustSpeedModel? = null,
) : Serializable

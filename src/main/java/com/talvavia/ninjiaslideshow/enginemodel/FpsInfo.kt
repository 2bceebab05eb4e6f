/*
 * Describes how one layer of an effect renders between startFps and endFps: depth, blend factors
 * and modes, texture key and size, and switches for depth test, render-to-texture, lighting, alpha
 * removal and flipping. Every property is nullable and defaults to null, so a key absent from the
 * input stays null.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import com.talvavia.ninjiaslideshow.models.IntTypeAdapter
import java.io.Serializable
import com.google.gson.annotations.JsonAdapter

data class FpsInfo(
    var RenderDepth: Int? = null, //动效深度
    var dstBlend: String? = null, // dst_blend
    var endFps: Int? = null, //动效结束
    @field:JsonAdapter(IntTypeAdapter::class)
    var isChangeBlend: Int? = null, // 是否需要切换混合模式
    @field:JsonAdapter(IntTypeAdapter::class)
    var isEnableDephTest: Int? = null, // 深度测试
    @field:JsonAdapter(IntTypeAdapter::class)
    var isRenderToTexture: Int? = null, //是否用FBO
    @field:JsonAdapter(IntTypeAdapter::class)
    var is_alpha_blend_mode: Int? = null, // alpha blend 规则
    @field:JsonAdapter(IntTypeAdapter::class)
    var is_png_blend_mode: Int? = null, // png 规则
    @field:JsonAdapter(IntTypeAdapter::class)
    var is_screen_blend_mode: Int? = null, // screen blend 规则
    var layer_map_id: Int? = null, //层次编号
    var srcBlend: String? = null, // src_blend
    var startFps: Int? = null, //动效开始
    var textureHeight: Int? = null,
    var textureMapKey: String? = null, // 纹理贴图的key
    var textureSize: String? = null, // 纹理大小
    var textureWidth: Int? = null,
    @field:JsonAdapter(IntTypeAdapter::class)
    var isLightEnable: Int? = null, // 是否开启灯光
    @field:JsonAdapter(IntTypeAdapter::class)
    var removeAlpha: Int? = null, // 是否去除透明度
    @field:JsonAdapter(IntTypeAdapter::class)
    var needFlip: Int? = null, // 是否需要翻转
    @field:JsonAdapter(IntTypeAdapter::class)
    var needFlipHorizontal: Int? = null, // 是否需要水平翻转

    ) : Serializable

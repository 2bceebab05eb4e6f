/*
 * Describes one scene layer as a serializable tree node that holds optional camera, transform,
 * texture, mask, mesh and renderer data, with childNode holding nested layers of the same type.
 * Every property has a default, so an instance can be built empty.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

/**
 * Java serialization of an instance also needs every non-null nested value, including the
 * TransformArray map values, to be serializable.
 */
data class Object3D(
    var CameraInfo: CameraInfo? = null,
    var Element3DLayerTransform: Element3DLayerTransform? = null,
    var FpsInfo: FpsInfo? = null,
    var ObjectContainer3D: ObjectContainer3D? = null,
    var QuadInfo: QuadInfo? = null,
    var TextureInfo: TextureInfo? = null,
    var TextureInfo1: TextureInfo? = null,
    //蒙版图层属性
    var MaskInfo: TextureInfo? = null,
    var layer_name: String? = null,
    var type: String? = null,
    //下一层图层
    var childNode: List<Object3D>? = null,
    var ComponentsInfo: List<ComponentsInfo>? = null,
    var RendererInfo: RendererInfo? = null,
    var TransformArray: MutableList<Map<String, Any>>? = null,
    var MeshInfo: MeshInfo? = null,
    var alignType: Int? = 0,
    var alignSampleWidth: Int? = 0,
    var notNeedRotate: Int? = 0,
    var E3DTranslateScale: Float = 1f,
) : Serializable

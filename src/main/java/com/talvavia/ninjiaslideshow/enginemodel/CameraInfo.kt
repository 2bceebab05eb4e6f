package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

/**
 * Description: 相机信息
 */
data class CameraInfo(
        var Element3DCameraTransform: Element3DLayerTransform? = null,
        var FrustumFov: Double? = null,
        var OrthWidth: Int? = null,
        var aspect: Double? = null,
        var type: String? = null
) : Serializable

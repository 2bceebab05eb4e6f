package com.talvavia.ninjiaslideshow.enginemodel

import androidx.annotation.Keep
import java.io.Serializable

/**
 *
 * 3d摄像机位移关联元素
 *
 * */
@Keep
data class Element3DLayerTransform(
    var independentPathTransform: IndependentPathTransform? = null,
    var Element3DObjectIndex: Int? = null,
    var Element3DSceneName: String? = null,
    var isDirectionReversal: Int? = null,
    var relativeSceneStartFps: Int? = null,
    var shareFilePath: String? = null,
    var parentObjectName: String? = null): Serializable

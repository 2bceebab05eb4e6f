/*
 * Groups optional 3D scene settings, object info and a transform group for one path, each null
 * unless set.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class IndependentPathTransform(
    var Element3DSceneSettings: Element3DSceneSettings? = null,
    var Element3DObjectInfo: Element3DObjectInfo? = null,
    var Element3DTransformGroup: Element3DTransformGroup? = null,
) : Serializable

/*
 * Holds transform values as nullable string lists that default to null. Only the anchor-point and
 * position lists are typed as mutable; the other three are read-only Lists.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class Element3DTransformGroup(
    var Element3DAnchorPoint: MutableList<String>? = null,
    var Element3DPosition: MutableList<String>? = null,
    var Element3DScale: List<String>? = null,
    var Element3DRotateZ: List<String>? = null,
    var Element3DOpacity: List<String>? = null
) : Serializable

/*
 * Mutable, Java-serializable record of one 3D layer's type, name, index, in and out points, size
 * and parent, with every field defaulting to null.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Element3DObjectInfo(
    var layerType: String? = null,
    var name: String? = null,
    var index: Int? = null,
    var inPoint: Int? = null,
    var outPoint: Int? = null,
    var layerSize: String? = null,
    var parent: String? = null
): Serializable

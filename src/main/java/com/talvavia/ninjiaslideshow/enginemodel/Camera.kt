/*
 * Serializable camera settings whose OrthWidth, aspect and type all default to null.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class Camera(
        var OrthWidth: Int? = null,
        var aspect: Double? = null,
        var type: String? = null
) : Serializable

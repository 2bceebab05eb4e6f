/*
 * Serializable shader parameters: an optional name, plus progress and ratio, which must always be
 * given.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class ParamInit(
    var shaderLabName: String? = null,
    var progress: Float,
    var ratio: Float,) :Serializable

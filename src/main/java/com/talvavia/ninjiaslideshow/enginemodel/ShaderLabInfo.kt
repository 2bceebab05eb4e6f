/*
 * Serializable shader description: keyframe animations, initial parameters keyed by name, and a
 * type string.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class ShaderLabInfo (
    var keyFrameAnimation : MutableList<KeyFrameAnimation>? = null,
    var paramInit : HashMap<String,Any>? = null,
    var shaderLabType : String? = null) : Serializable{

}

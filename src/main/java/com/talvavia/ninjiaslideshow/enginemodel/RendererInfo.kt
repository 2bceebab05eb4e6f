/*
 * Serializable pairing of an optional shader setup and texture list.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class RendererInfo (
    var shaderLabInfo : ShaderLabInfo? = null,
    var materialInfo : MutableList<TextureInfo>? = null
    ): Serializable{
}

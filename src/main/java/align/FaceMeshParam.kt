/*
 * Serializable per-frame input: source texture id and frame index.
 */
package align

import java.io.Serializable

data class FaceMeshParam(
    var textureId: Int? = 0,
    var frameIndex: Int? = 0
) : Serializable

/*
 * Holds one point texture id and frees it on clear.
 */
package render.source

import app.canvas.GlErrorChecker

data class PointSource(var pointTextureId: Int = 0) : TextureSource {
    override fun clear() {
        GlErrorChecker.releaseTexture(pointTextureId)
    }
}

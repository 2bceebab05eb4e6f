/*
 * Keeps an orthographic projection fitted to the viewport's aspect ratio and computes quad corners
 * for layers in that projection space. Assigning viewport recomputes projectionMatrix and scale;
 * the shorter axis spans -1..1 and the longer one is stretched by the ratio. The initial viewport
 * value does not go through the setter, so projectionMatrix stays all zeros and scale stays 1
 * until viewport is assigned.
 */
package app.canvas

import android.graphics.Rect
import android.opengl.Matrix

class OrthoCube() {

    var viewport = Rect(0, 0, 720, 1980)
        set(value) {
            val viewRatio = value.width().toFloat() / value.height()
            // For 1080x1920 the ratio is 0.5625, so x spans -1..1 and y spans about -1.778..1.778;
            // for 1920x1080, x spans about -1.778..1.778 and y spans -1..1.
            if (viewRatio >= 1.0f) {
                Matrix.orthoM(projectionMatrix, 0, -viewRatio, viewRatio, -1.0f, 1.0f, 0f, 1000f)
                vertices = floatArrayOf(
                    -viewRatio, -1.0f, -0.0f,
                    viewRatio, -1.0f, -0.0f,
                    -viewRatio, 1.0f, -0.0f,
                    viewRatio, 1.0f, -0.0f
                )
            } else {
                Matrix.orthoM(
                    projectionMatrix,
                    0,
                    -1.0f,
                    1.0f,
                    -1.0f / viewRatio,
                    1.0f / viewRatio,
                    0f,
                    1000.0f
                )
                vertices = floatArrayOf(
                    -1f, -1.0f / viewRatio, -0.0f,
                    1f, -1.0f / viewRatio, -0.0f,
                    -1f, 1.0f / viewRatio, -0.0f,
                    1f, 1.0f / viewRatio, -0.0f
                )
            }
            scale = viewRatio
            field = value
        }


    val projectionMatrix = FloatArray(16)
    private var vertices = floatArrayOf()
    var scale = 1.0f
        private set

    companion object

    /**
     * Scales the full-view quad by the layer's share of the viewport. In a 1080x1920 view, a
     * 540x960 layer gives x ±0.5 and y ±0.5/0.5625 ≈ ±0.889, which is half the view each way.
     * Corners come out bottom-left, bottom-right, top-left, top-right, the order a triangle strip
     * needs.
     */
    fun computeVertices(layerWidth: Int, layerHeight: Int): FloatArray {
        val layerScaleX = layerWidth.toFloat() / viewport.width()
        val layerScaleY = layerHeight.toFloat() / viewport.height()
        val viewRatio = scale
        val vs = FloatArray(12)

        if (viewRatio >= 1.0f) {
            vs[0] = -viewRatio * layerScaleX
            vs[1] = -layerScaleY
            vs[2] = -0.0f
            vs[3] = viewRatio * layerScaleX
            vs[4] = -layerScaleY
            vs[5] = -0.0f
            vs[6] = -viewRatio * layerScaleX
            vs[7] = layerScaleY
            vs[8] = -0.0f
            vs[9] = viewRatio * layerScaleX
            vs[10] = layerScaleY
            vs[11] = -0.0f
        } else {
            vs[0] = -layerScaleX
            vs[1] = -1.0f * layerScaleY / viewRatio
            vs[2] = -0.0f
            vs[3] = layerScaleX
            vs[4] = -1.0f * layerScaleY / viewRatio
            vs[5] = -0.0f
            vs[6] = -layerScaleX
            vs[7] = 1.0f * layerScaleY / viewRatio
            vs[8] = -0.0f
            vs[9] = layerScaleX
            vs[10] = 1.0f * layerScaleY / viewRatio
            vs[11] = -0.0f
        }

        return vs
    }
}

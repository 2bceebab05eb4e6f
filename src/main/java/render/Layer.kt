/*
 * Base state for render layers: a texture, transform values, filter resources and a reusable model
 * matrix. buildModelMatrix turns the transform fields into a matrix, and release empties the
 * filter group, resets child filters and deletes the texture.
 */
package render

import android.opengl.Matrix
import animation.RotateAxis
import app.canvas.GlErrorChecker
import filter.DynamicFilterGroup
import filter.Filter

abstract class Layer {
    /**
     * Every instance shares these buffers, which describe one full-screen quad in an order that
     * suits a triangle strip. The flipped set swaps v, so an image stored top-down appears
     * upright.
     */
    companion object {
        //左下，右下，左上，右上
        val vertexPositions = GlErrorChecker.createFloatBuffer(
            floatArrayOf(
                -1f, -1f, 0f,
                1f, -1f, 0f,
                -1f, 1f, 0f,
                1f, 1f, 0f
            )
        )

        //左下，右下，左上，右上
        val textureCoords = GlErrorChecker.createFloatBuffer(
            floatArrayOf(
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f
            )
        )

        //左下，右下，左上，右上
        val flippedTextureCoords = GlErrorChecker.createFloatBuffer(
            floatArrayOf(
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
            )
        )

    }

    var textureId = 0
    var index = 0
    var depth = 0
    var scale: Float = 1.0f
    var angle: Float = 0f
    var translateX: Float = 0f
    var translateY: Float = 0f
    var rotate: Float = 0f
    var label: String = ""
    var resources = DynamicFilterGroup()
    val children = ArrayList<Filter>()//filter
    var modelMatrix = GlErrorChecker.createMatrix()
    var tempMatrix = GlErrorChecker.createMatrix()
    var rotateOrientation = RotateAxis.X

    open fun release() {
        resources.clearAll()
        children.forEach {
            it.reset()
        }
        GlErrorChecker.deleteTexture(textureId)
    }

    /**
     * Because each android.opengl.Matrix call post-multiplies, a vertex gets the X or Y rotate
     * first, then angle about Z, then scale, then translation. Scale uses 0 for z and drops depth,
     * so with angle 0 a 60 degree rotate about X shrinks y by cos 60 to half height, with no
     * perspective. The same array is overwritten and returned on each call.
     */
    fun buildModelMatrix(): FloatArray {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, translateX, translateY, 0f)
        Matrix.scaleM(modelMatrix, 0, scale, scale, 0f)
        Matrix.rotateM(modelMatrix, 0, angle, 0f, 0f, 1f)
        when (rotateOrientation) {
            RotateAxis.X -> Matrix.rotateM(modelMatrix, 0, rotate, 1f, 0f, 0f)
            RotateAxis.Y -> Matrix.rotateM(modelMatrix, 0, rotate, 0f, 1f, 0f)
            else -> Unit
        }
        return modelMatrix
    }
}

/*
 * Draws a quad covering normalized device coordinates -1..1 as a four-vertex triangle strip,
 * checking for GL errors before and after the draw call.
 */
package app.gl

import android.opengl.GLES20
import app.canvas.GlErrorChecker
import java.nio.FloatBuffer
import opengl.util.floatBufferOf

open class FullScreenQuad : BoundedShape() {

    override val buffer: FloatBuffer = floatBufferOf(*QUAD_COORDS.clone().copyOf())

    override fun draw() {
        GlErrorChecker.checkError("glDrawArrays start")
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount)
        GlErrorChecker.checkError("glDrawArrays end")
    }

    private companion object {
        /**
         * The order bottom-left, bottom-right, top-left, top-right lets the strip form two
         * triangles that fill the square.
         */
        val QUAD_COORDS = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
        )
    }
}

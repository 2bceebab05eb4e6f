package app.gl

import android.opengl.GLES20
import app.state.GlUtil
import java.nio.FloatBuffer
import opengl.util.floatBufferOf

open class FullScreenQuad : BoundedShape() {

    override val buffer: FloatBuffer = QUAD_COORDS.clone().copyOf().floatBufferOf()

    override fun draw() {
        GlUtil.checkGlError("glDrawArrays start")
        // Four vertices span clip space from -1 to 1, covering the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount)
        GlUtil.checkGlError("glDrawArrays end")
    }

    private companion object {
        /**
         * Order bottom-left, bottom-right, top-left, top-right forms two triangles as a strip.
         */
        val QUAD_COORDS = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
        )
    }
}

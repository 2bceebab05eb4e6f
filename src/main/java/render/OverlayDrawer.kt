/*
 * Draws a frame texture through its own TextureDrawer, then draws a set of points over it with a
 * second, point-only program; finish deletes both programs.
 */
package render

import android.opengl.GLES20
import app.canvas.GlErrorChecker
import gl.TextureDrawer

/**
 * Face-mesh overlay pass: draws the frame texture, then the landmark points (x, y, z triples in
 * clip space) as white points over it.
 */
class OverlayDrawer {

    private val textureDrawer = TextureDrawer()
    private val pointProgram = GlErrorChecker.createProgram(POINT_VERTEX_SHADER, POINT_FRAGMENT_SHADER)

    fun draw(textureId: Int, type: Int, points: FloatArray) {
        // Drawing the texture first leaves the points on top of it.
        textureDrawer.draw(textureId, type)
        GLES20.glUseProgram(pointProgram)
        val position = GLES20.glGetAttribLocation(pointProgram, "aPosition")
        GlErrorChecker.checkLocation(position, "aPosition")
        GLES20.glEnableVertexAttribArray(position)
        // A new float buffer is made from points on every draw, three floats per point.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, GlErrorChecker.createFloatBuffer(points))
        // The count rounds down, so an array of 10 floats draws 3 points and ignores the last
        // float.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, points.size / 3)
        GLES20.glDisableVertexAttribArray(position)
        GlErrorChecker.checkError("OverlayDrawer.draw")
    }

    fun finish() {
        textureDrawer.release()
        GLES20.glDeleteProgram(pointProgram)
    }

    private companion object {
        const val POINT_VERTEX_SHADER = "attribute vec4 aPosition;\nvoid main() {\n" +
                "    gl_Position = aPosition;\n    gl_PointSize = 4.0;\n}\n"
        const val POINT_FRAGMENT_SHADER = "precision mediump float;\nvoid main() {\n" +
                "    gl_FragColor = vec4(1.0);\n}\n"
    }
}

/*
 * Draws one texture as a full-viewport quad with a shader pair built once when the object is made.
 * Each draw picks one of two coordinate buffers, binds the texture on unit 0 and draws a
 * four-vertex strip. It then disables its attributes and unbinds the texture, so later passes do
 * not inherit them. After release deletes the program, draw must not be called.
 */
package gl

import android.opengl.GLES20
import app.canvas.GlErrorChecker

/**
 * Draws a 2D texture over the whole viewport. Type 1 samples the texture upside down, for
 * bitmaps whose first row is the top of the picture.
 */
class TextureDrawer {

    private val program = GlErrorChecker.createProgram(VERTEX_SHADER, FRAGMENT_SHADER)
    private val vertices = GlErrorChecker.createFloatBuffer(GlErrorChecker.defaultVertices)
    private val textureCoords = GlErrorChecker.createFloatBuffer(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))
    /**
     * Same four corners as textureCoords with v swapped between 0 and 1, so texture row 0 lands at
     * the opposite edge of the quad.
     */
    private val flippedCoords = GlErrorChecker.createFloatBuffer(floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))

    fun draw(textureId: Int, type: Int = 0) {
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTextureCoord")
        GlErrorChecker.checkLocation(position, "aPosition")
        GlErrorChecker.checkLocation(coord, "aTextureCoord")
        // Any type other than 1, including the default 0, samples with the unflipped coordinates.
        val coords = if (type == 1) flippedCoords else textureCoords
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coords)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The sampler reads unit 0, which matches the glActiveTexture call above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GlErrorChecker.checkError("TextureDrawer.draw")
    }

    fun release() {
        GLES20.glDeleteProgram(program)
    }

    companion object {
        const val VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\n" +
                "varying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = aPosition;\n" +
                "    vTextureCoord = aTextureCoord;\n}\n"
        const val FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\nvoid main() {\n" +
                "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n"
    }
}

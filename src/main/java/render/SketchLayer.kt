/*
 * Draws a brush sketch as GL points: each point is sized by the pointSize uniform and coloured by
 * the color uniform. Its alpha comes from a texture sampled across the point sprite through
 * gl_PointCoord, so the texture's shape acts as the brush tip. Lines are held in a copy-on-write
 * list that setLines replaces as a whole, and release deletes the program and drops the vertex
 * buffer after the base cleanup.
 */
package render

import android.graphics.Color
import android.graphics.Point
import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glGetAttribLocation
import android.opengl.GLES20.glGetUniformLocation
import app.canvas.GlErrorChecker
import render2.Line
import java.nio.FloatBuffer
import java.util.concurrent.CopyOnWriteArrayList

class SketchLayer : Layer() {
    companion object {}

    var pointCount = 0
    var vertexBuffer: FloatBuffer? = null
    val lines = CopyOnWriteArrayList<Line>()
    var pointSize = 30f
    var color = Color.RED
    var offset = android.graphics.Point(0, 0)
    var program = 0
    var positionLocation = 0
    var textureLocation = 0
    var colorLocation = 0
    var pointSizeLocation = 0

    init {
        program = GlErrorChecker.createProgram(
            """
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            uniform float pointSize;
            void main() {
                gl_PointSize = pointSize;
                gl_Position = aPosition;
            }
            """,
            """
            precision mediump float;
            uniform sampler2D sTexture;
            uniform vec4 color;
            void main() {
                vec4 texture2 = texture2D(sTexture, gl_PointCoord);
                gl_FragColor = vec4(color.r, color.g, color.b, texture2.a * color.a);
            }
            """
        )
        if (program == 0)
            throw RuntimeException("Unable to create program")
        positionLocation = glGetAttribLocation(program, "aPosition").also {
            GlErrorChecker.checkLocation(it, "aPosition")
        }
        textureLocation = glGetUniformLocation(program, "sTexture").also {
            GlErrorChecker.checkLocation(it, "sTexture")
        }
        colorLocation = glGetUniformLocation(program, "color").also {
            GlErrorChecker.checkLocation(it, "colorLoc")
        }
        pointSizeLocation = glGetUniformLocation(program, "pointSize").also {
            GlErrorChecker.checkLocation(it, "pointSize")
        }
    }

    override fun release() {
        super.release()
        glDeleteProgram(program)
        // clear only resets position and limit, and nulling the reference is what lets the buffer
        // be collected.
        vertexBuffer?.clear()
        vertexBuffer = null
    }

    /**
     * clear and addAll are two separate writes, so a concurrent reader may see the list empty
     * between them, though each iteration otherwise runs over a stable snapshot.
     */
    fun setLines(lineList: List<Line>) {
        lines.clear()
        lines.addAll(lineList)
    }
}

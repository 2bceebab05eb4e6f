/*
 * Draws textured quads with one GLSL program that the constructor compiles and whose attribute and
 * uniform locations it caches. Layers live in a list guarded by the instance lock. drawLayers
 * walks them in insertion order and asks orthoCube for each quad's corner positions. It then hands
 * those corners, the layer's texture and its model matrix to drawQuad. orthoCube must be assigned
 * before any drawing, since drawLayers reads its viewport and drawQuad uses its projection matrix
 * by default.
 */
package app.canvas

import android.opengl.GLES20
import render.Layer
import java.nio.FloatBuffer

class GlCanvas {

    val tag = "GLCanvas"
    private var program = 0
    private var projectionHandle = 0
    private var modelHandle = 0
    private var texCoordHandle = 0
    private var positionHandle = 0
    private var textureHandle = 0
    private val layers = ArrayList<Layer>()

    lateinit var orthoCube: OrthoCube


    /**
     * Issues GL calls, so the object must be built on a thread with a current GL context; a
     * program id of 0 from createProgram throws RuntimeException.
     */
    init {

        val vertexShader = """
        attribute vec4 aPosition;
        attribute vec4 aTextureCoord;
        varying vec2 vTextureCoord;
        uniform mat4 uProjectionMatrix;
        uniform mat4 uModelMatrix;

        void main() {
            gl_Position = uProjectionMatrix * uModelMatrix * aPosition;

            vTextureCoord = aTextureCoord.xy;
        }"""

        // A texel whose alpha lies strictly between 0 and 1 has its rgb divided by alpha, e.g.
        // (0.2, 0.1, 0, 0.5) becomes (0.4, 0.2, 0, 0.5); fully clear and fully opaque texels pass
        // through unchanged.
        val fragmentShader = """
        precision mediump float;
        varying vec2 vTextureCoord;
        uniform sampler2D sTexture;
        void main() {
                
                gl_FragColor =  texture2D(sTexture, vTextureCoord);
                 if (gl_FragColor.a != 0.0 && gl_FragColor.a != 1.0) {
                    gl_FragColor = vec4(gl_FragColor.r / gl_FragColor.a, gl_FragColor.g/ gl_FragColor.a, gl_FragColor.b/ gl_FragColor.a, gl_FragColor.a);
                }
               
        }"""

        program = GlErrorChecker.createProgram(vertexShader, fragmentShader)
        if (program == 0) {
            throw RuntimeException("Unable to create program")
        }


        positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        GlErrorChecker.checkLocation(positionHandle, "aPosition")

        texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord")
        GlErrorChecker.checkLocation(texCoordHandle, "aTextureCoord")

        projectionHandle = GLES20.glGetUniformLocation(program, "uProjectionMatrix")
        GlErrorChecker.checkLocation(projectionHandle, "uProjectionMatrix")

        modelHandle = GLES20.glGetUniformLocation(program, "uModelMatrix")
        GlErrorChecker.checkLocation(modelHandle, "uModelMatrix")

        textureHandle = GLES20.glGetUniformLocation(program, "sTexture")
        GlErrorChecker.checkLocation(textureHandle, "sTexture")

    }

    @Synchronized
    fun addLayer(layer: Layer) {
        layers.add(layer)
    }

    @Synchronized
    fun releaseLayers() {
        layers.forEach { layer -> layer.release() }
        layers.clear()
    }

    @Synchronized
    fun drawLayers(duration: Int) {
        // Each layer gets a freshly built vertex buffer; its index and depth are passed as
        // computeVertices' width and height arguments.
        layers.forEach { layer ->
            val vertices = orthoCube.computeVertices(layer.index, layer.depth)
            GLES20.glViewport(0, 0, orthoCube.viewport.width(), orthoCube.viewport.height())

            // Source-over blending with straight alpha, matching the colour the fragment shader
            // produces after dividing out alpha.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            GLES20.glEnable(GLES20.GL_BLEND);

            drawQuad(layer.textureId, GlErrorChecker.createFloatBuffer(vertices), layer.buildModelMatrix())
        }
    }

    /**
     * Binds the texture to unit 0 and uploads both matrices, then feeds positions as 3 floats
     * (12-byte stride) and texture coordinates as 2 floats (8-byte stride) before drawing.
     * Afterwards it leaves no program, texture or attribute array enabled. It takes no lock
     * itself; drawLayers calls it while holding one.
     */
    fun drawQuad(
        textureId: Int,
        vertices: FloatBuffer,
        model: FloatArray,
        texCoords: FloatBuffer = Layer.flippedTextureCoords,
        projection: FloatArray = orthoCube.projectionMatrix
    ) {

        GlErrorChecker.checkError("draw start")

        GLES20.glUseProgram(program)
        GlErrorChecker.checkError("glUseProgram")

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureHandle, 0)

        GLES20.glUniformMatrix4fv(projectionHandle, 1, false, projection, 0)
        GlErrorChecker.checkError("glUniformMatrix4fv")

        GLES20.glUniformMatrix4fv(modelHandle, 1, false, model, 0)
        GlErrorChecker.checkError("glUniformMatrix4fv")

        GLES20.glEnableVertexAttribArray(positionHandle)
        GlErrorChecker.checkError("glEnableVertexAttribArray")

        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertices)
        GlErrorChecker.checkError("glVertexAttribPointer")

        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GlErrorChecker.checkError("glEnableVertexAttribArray")

        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoords)
        GlErrorChecker.checkError("glVertexAttribPointer")

        // The vertex count comes from the buffer: the 12 floats from computeVertices give 4
        // vertices, which a triangle strip turns into two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertices.capacity() / 3)
        GlErrorChecker.checkError("glDrawArrays")

        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(texCoordHandle)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glUseProgram(0)
    }

    @Synchronized
    fun removeLayer(uniqueId: String) {
        // Removes every layer whose label matches and deletes each one's texture; unlike
        // releaseLayers, it never calls release on the layer.
        layers.removeAll { layer ->
            if (layer.label == uniqueId) {
                GlErrorChecker.deleteTexture(layer.textureId)
                true
            } else false
        }
    }


    @Synchronized
    fun findLayer(uniqueId: String): Layer? {
        // Returns the first layer with a matching label, or null when none matches.
        return layers.firstOrNull { it.label == uniqueId }
    }

    companion object {}
}

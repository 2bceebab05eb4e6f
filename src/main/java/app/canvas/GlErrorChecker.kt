package app.canvas

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import logging.Logger
import opengl.util.toFloatBuffer
import java.nio.FloatBuffer

/**
 * The GL helper shared by the canvas, the render layers, the feature renderers and the
 * screenshot path: program building, texture and framebuffer names, error checks.
 */
object GlErrorChecker {

    private const val TAG = "GlErrorChecker"

    /** Full-screen quad as x, y pairs: bottom-left, bottom-right, top-left, top-right. */
    val defaultVertices = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

    /** Logs every pending GL error after op; drawing goes on. */
    fun checkError(op: String) {
        var error = GLES20.glGetError()
        while (error != GLES20.GL_NO_ERROR) {
            Logger.warn(TAG, "$op: glError 0x${Integer.toHexString(error)}")
            error = GLES20.glGetError()
        }
    }

    /** A location below 0 means the shader has no such attribute or uniform. */
    fun checkLocation(location: Int, label: String) {
        if (location < 0) {
            Logger.warn(TAG, "Unable to locate '$label' in program")
        }
    }

    fun createFloatBuffer(values: FloatArray): FloatBuffer = values.toFloatBuffer()

    fun createMatrix(): FloatArray = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        checkError("glCreateShader type=$type")
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        if (compiled[0] == 0) {
            Logger.warn(TAG, "Could not compile shader $type: ${GLES20.glGetShaderInfoLog(shader)}")
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /** Returns the linked program, or 0 when a shader does not compile or the link fails. */
    fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        if (vertexShader == 0) return 0
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader)
            return 0
        }
        val program = GLES20.glCreateProgram()
        checkError("glCreateProgram")
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)
        val linked = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0)
        if (linked[0] != GLES20.GL_TRUE) {
            Logger.warn(TAG, "Could not link program: ${GLES20.glGetProgramInfoLog(program)}")
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }

    /** A new 2D texture with linear filtering and clamped edges, holding bitmap when one is given. */
    fun newTextureId(bitmap: Bitmap? = null): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        if (bitmap != null && !bitmap.isRecycled) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        checkError("newTextureId")
        return textures[0]
    }

    /** A texture name with no pixels yet; the layer uploads its content later. */
    fun newEmptyTextureId(): Int = newTextureId(null)

    fun deleteTexture(textureId: Int) {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        }
    }

    fun releaseTexture(textureId: Int) = deleteTexture(textureId)

    /** One RGBA texture of width x height to render into; returns its name in a one-slot array. */
    fun createFramebuffer(width: Int, height: Int): IntArray {
        val textures = intArrayOf(newTextureId())
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
        )
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return textures
    }

    /** One framebuffer per texture, each with that texture as its colour attachment. */
    fun createRenderTargets(textures: IntArray): IntArray {
        val framebuffers = IntArray(textures.size)
        GLES20.glGenFramebuffers(framebuffers.size, framebuffers, 0)
        textures.forEachIndexed { i, texture ->
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i])
            GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0
            )
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        checkError("createRenderTargets")
        return framebuffers
    }

    fun releaseFramebuffer(textures: IntArray) {
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }
}

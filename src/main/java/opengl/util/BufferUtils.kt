package opengl.util

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Creates a direct float buffer.
 */
fun createFloatBuffer(size: Int): FloatBuffer = ByteBuffer.allocateDirect(size * 4)
    .order(ByteOrder.nativeOrder())
    .asFloatBuffer()
    .also { it.limit(it.capacity()) }

/**
 * Converts a kotlin [[FloatArray]] as a [[FloatBuffer]].
 */
fun FloatArray.toFloatBuffer(): FloatBuffer =
    ByteBuffer.allocateDirect(size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(this)
        .also { it.flip() }

/**
 * Converts a list of float into a [[FloatBuffer]].
 */
fun floatBufferOf(vararg elements: Float): FloatBuffer = elements.toFloatBuffer()

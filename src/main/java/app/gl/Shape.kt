/*
 * Base for drawable GL shapes: subclasses supply a float buffer and a component count, and the
 * vertex count and byte stride are derived from these.
 */
package app.gl

import app.canvas.GlErrorChecker
import app.state.SelectionState
import java.nio.FloatBuffer

abstract class Shape : SelectionState() {

    val vertices = GlErrorChecker.defaultVertices.clone()

    abstract val buffer: FloatBuffer

    abstract fun draw()

    open val vertexCount: Int
        get() = buffer.limit().div(componentCount)

    /**
     * Each float takes 4 bytes, so 2 components give a stride of 8.
     */
    open val vertexStride: Int
        get() = componentCount.times(4)

    var position = 0

    abstract val componentCount: Int
}

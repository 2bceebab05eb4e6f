/*
 * Shapes with two float components per vertex that can measure the axis-aligned box around their
 * buffered coordinates.
 */
package app.gl

import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

abstract class BoundedShape : Shape() {

    final override val componentCount = 2

    // Coordinates are interleaved x, y pairs; the rect's top is the largest y.
    fun computeBounds(rect: RectF) {
        var maxY = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var index = 0
        // Reads from the buffer's current position, so it must start at zero for the even indexes
        // to be x values.
        while (buffer.hasRemaining()) {
            val value = buffer.get()
            if (index % 2 == 0) {
                minX = min(minX, value)
                maxX = max(maxX, value)
            } else {
                maxY = max(maxY, value)
                minY = min(minY, value)
            }
            index++
        }
        // Puts the position back at zero so drawing or another measurement reads the full buffer.
        buffer.rewind()
        // An empty buffer leaves the sentinel values in place, giving an inverted rect.
        rect.set(minX, maxY, maxX, minY)
    }
}

/*
 * Common contract for render items: an identifying string and the integer range they span.
 */
package render2

interface RenderModel {
    abstract val uniqueId: String
    abstract val range :IntRange
}

/*
 * Common shape for keyframes: each one carries the frame time it applies to.
 */
package render2

interface Keyframe {
    val frameTime :Int
}

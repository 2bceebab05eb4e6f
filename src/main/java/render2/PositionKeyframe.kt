/*
 * Holds a rotation angle, scale and translation for one frame time.
 */
package render2

data class PositionKeyframe(
        override val frameTime :Int,
        val angle       :Float,
        var scale       :Float,
        var translateX  :Float,
        var translateY  :Float) :Keyframe

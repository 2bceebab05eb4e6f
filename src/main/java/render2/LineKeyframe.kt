/*
 * Pairs a frame time with the lines drawn at that frame.
 */
package render2

data class LineKeyframe(
        override val frameTime: Int,
        val lineList: ArrayList<Line>) :Keyframe

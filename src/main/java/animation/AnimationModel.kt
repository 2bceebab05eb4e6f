package animation

/**
 * One frame's transform of a render layer; the defaults leave the layer as it is.
 */
data class AnimationModel(
    var scale: Float = 1f,
    var angle: Float = 0f,
    var translateX: Float = 0f,
    var translateY: Float = 0f,
    var rotate: Float = 0f,
    var rotateOrientation: RotateAxis = RotateAxis.X
) {
    companion object {
        fun create(): AnimationModel = AnimationModel()
    }
}

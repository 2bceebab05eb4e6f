package animation

/** Axis a layer tilts about (render.Layer.buildModelMatrix). */
enum class RotateAxis {
    X, Y
}

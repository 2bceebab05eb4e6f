/*
 * Holds a shadow's color, x/y offsets and radius, all zero by default, and supports Java
 * serialization.
 */
package app.text

import java.io.Serializable

data class Shadow (
    var shadowColor: Int = 0,
    var shadowDx: Float = 0f,
    var shadowDy: Float = 0f,
    var shadowRadius: Float = 0f
) : Serializable

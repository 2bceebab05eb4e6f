/*
 * Holds four mutable float insets, each zero by default, and supports Java serialization.
 */
package app.text

import java.io.Serializable

data class Padding (
    var left: Float = 0f,
    var top: Float = 0f,
    var right: Float = 0f,
    var bottom: Float = 0f
): Serializable

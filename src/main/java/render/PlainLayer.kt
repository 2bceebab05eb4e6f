/*
 * A layer with no shader program, adding only a textureHandle integer.
 */
package render

class PlainLayer : Layer() {
    companion object {}

    var textureHandle: Int = 0
}

/*
 * Serializable placement of an aligned object: position, Z rotation and scale.
 */
package align

data class AlignModel(var positionX: Float
                      , var positionY: Float
                      , var rotateZ: Float
                      , var scale: Float) : java.io.Serializable {
}

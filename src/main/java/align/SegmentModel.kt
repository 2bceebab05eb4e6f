/*
 * equals and hashCode use only type, ignoring frameIndex, so models for different frames of the
 * same type compare equal.
 */
package align

import java.io.Serializable

data class SegmentModel(var type: Int = 0, var frameIndex: Int = 0) : Serializable {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is SegmentModel -> {
                type == other.type
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

}

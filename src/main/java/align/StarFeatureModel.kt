/*
 * Holds a set of numeric settings with defaults, serializable as a whole. equals and hashCode
 * consider only maxCornerCount, qualityLevel, sizeScale, threshBinaryNumber, trackThresh, angle
 * and updateNumber. Two instances that differ only in type, textureIds, star sizes, durations,
 * frameIndex or alpha therefore compare equal and hash alike.
 */
package align

import java.io.Serializable

data class StarFeatureModel(
    var type: Int = 0,
    var textureIds: String = "0",
    var maxCornerCount: Int = 1,
    var qualityLevel: Float = 0.01f,
    var minDistance: Float = 0.1f,
    var reTraceCount: Int = 1,
    var resizeFactor: Float = 0.52f,
    var trackThresh: Int = 12,

    var starSize: Int = 75,
    var sizeScale: Float = 1f,

    var angle: Float = 0f,
    var threshBinaryNumber: Int = 180,
    var updateNumber: Float = 1f,
    var supportRandomColor: Int = 0,
    var minStarDuration: Int = 5,
    var maxStarDuration: Int = 25,
    var minStarSize: Int = 0,
    var maxStarSize: Int = 200,
    var durationScale: Float = 1f,
    var frameIndex: Int = 0,
    var alpha: Float = 1f
) : Serializable {
    /**
     * Float fields compare with ==, so 0f equals -0f and a NaN field makes the model unequal even
     * to a copy of itself; models differing only in frameIndex 3 versus 9 are equal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is StarFeatureModel -> {
                return maxCornerCount == other.maxCornerCount
                        && qualityLevel == other.qualityLevel
                        && sizeScale == other.sizeScale
                        && threshBinaryNumber == other.threshBinaryNumber
                        && trackThresh == other.trackThresh
                        && angle == other.angle
                        && updateNumber == other.updateNumber
            }
            else -> false
        }
    }

    // Matches equals: only its seven fields; "+ 0f" folds -0f into 0f as == does.
    override fun hashCode(): Int {
        // Folds the fields in a fixed order with multiplier 31, the same set that equals compares.
        var result = maxCornerCount
        result = 31 * result + (qualityLevel + 0f).hashCode()
        result = 31 * result + (sizeScale + 0f).hashCode()
        result = 31 * result + threshBinaryNumber
        result = 31 * result + trackThresh
        result = 31 * result + (angle + 0f).hashCode()
        result = 31 * result + (updateNumber + 0f).hashCode()
        return result
    }

}

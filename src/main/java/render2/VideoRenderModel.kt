/*
 * Holds one video clip's render settings, including position keyframes and an overlay flag, as a
 * serializable RenderModel whose identity is its uniqueId.
 */
package render2

import java.io.Serializable

data class VideoRenderModel(
    override var uniqueId: String,
    override var range: IntRange,
    var videoPath: String,
    var offsetTime: Int,
    var width: Int,
    var height: Int,
    var keyframes: ArrayList<PositionKeyframe> = arrayListOf(),
    var isOverlay: Boolean = false
) : RenderModel, Serializable {
    // Models are identified by their uniqueId alone
    override fun equals(other: Any?): Boolean {
        // Any other type, including null, is unequal, and same-uniqueId models are equal even when
        // other fields differ.
        val model = other as? VideoRenderModel ?: return false
        return model.uniqueId == uniqueId
    }

    override fun hashCode(): Int {
        // Only uniqueId feeds the hash, matching equals.
        var result = 17
        result = 31 * result + uniqueId.hashCode()
        return result
    }
}

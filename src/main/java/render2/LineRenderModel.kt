/*
 * Holds render data for drawn lines: the item's size, a bitmap, and the line keyframes over its
 * range.
 */
package render2

import android.graphics.Bitmap

data class LineRenderModel(
        override val uniqueId   :String,
        override val range           :IntRange,
        val width                    :Int,
        val height                   :Int,
        val bitmap                   :Bitmap,
        val keyframes                :ArrayList<LineKeyframe>): RenderModel{

    override fun equals(other: Any?): Boolean{
        // Any RenderModel with the same uniqueId counts as equal, which matches the id-based
        // hashCode.
        return ((other as? RenderModel ?: return false).uniqueId == this.uniqueId)
    }

    override fun hashCode(): Int{
        return 17*31+uniqueId.hashCode()
    }

}

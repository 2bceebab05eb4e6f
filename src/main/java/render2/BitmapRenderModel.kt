/*
 * Holds render data for an in-memory Bitmap over a range: its size, its position keyframes and an
 * optional animation, all in read-only properties.
 */
package render2

import android.graphics.Bitmap
import animation.AnimationModel

data class BitmapRenderModel(
        override val uniqueId :String,
        override val range :IntRange,
        val textBitmap: Bitmap,
        val width :Int,
        val height :Int,
        val keyframes: ArrayList<PositionKeyframe>,
        val animationModel :AnimationModel?) :RenderModel {

    fun getAnimationAt(pos :Int) :AnimationModel{
        return AnimationModel.create()
    }

    override fun equals(other: Any?): Boolean{
        // Any RenderModel with the same uniqueId is equal, whatever its class; hashCode, 527 plus
        // the id's hash, keeps to that rule.
        return ((other as? RenderModel ?: return false).uniqueId == this.uniqueId)
    }

    override fun hashCode(): Int{
        return 17*31+uniqueId.hashCode()
    }

}

/*
 * Holds render data for a bitmap referred to by a string, covering a range: its size, its position
 * keyframes and an optional animation.
 */
package render2

import animation.AnimationModel

data class BitmapPathRenderModel(
        override val uniqueId :String,
        override val range :IntRange,
        var textBitmap: String,
        var width :Int,
        var height :Int,
        val keyframes: ArrayList<PositionKeyframe> = ArrayList(),
        val animationModel :AnimationModel? = null,
        val screenWidth :Int) :RenderModel{

    fun getAnimationAt(pos :Int) :AnimationModel{
        return AnimationModel.create()
    }

    override fun equals(other: Any?): Boolean{
        // Equality looks only at uniqueId, so a RenderModel of another class with the same id
        // counts as equal; hashCode, 527 plus the id's hash, agrees with this.
        return ((other as? RenderModel ?: return false).uniqueId == this.uniqueId)
    }

    override fun hashCode(): Int{
        return 17*31+uniqueId.hashCode()
    }
}

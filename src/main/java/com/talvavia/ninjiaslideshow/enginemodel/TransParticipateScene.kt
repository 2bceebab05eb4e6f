/*
 * Scene placed between optional head and tail transitions, with trim info, JSON-based copying and
 * ms-to-frame conversion.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import com.google.gson.Gson

import com.talvavia.ninjiaslideshow.models.JsonIgnore
import com.talvavia.ninjiaslideshow.views.Segment

data class TransParticipateScene (
    @JsonIgnore
    var headTransition : TransitionScene? = null,
    @JsonIgnore
    var trailTransition : TransitionScene? = null,
    @JsonIgnore
    var trimMediaInfo : TrimMediaInfo? = null,
) : Scene() {
    fun copy() : TransParticipateScene{
        // A Gson round trip builds a separate object from the serialized fields.
        val scene = Gson().toJson(this)
        return Gson().fromJson(scene, TransParticipateScene::class.java)
    }

    fun getClipInfo(segment : Segment) : Pair<Int,Int>{
        // Converts ms to frames at 25 fps and truncates, so 1030 ms gives 25.75, returned as 25.
        val startTime = segment.startPosition / 1000f * 25f
        val endTime =  segment.endPosition / 1000f * 25f
        return Pair(startTime.toInt(), endTime.toInt())
    }

    //获取该场景的媒体类型
    fun isImage() : Boolean{
        // False if the list, first object, texture or path is null; true only for a present path
        // not ending in .mp4.
        return object3D?.getOrNull(0)?.TextureInfo?.texturePath?.endsWith(".mp4") == false
    }
}

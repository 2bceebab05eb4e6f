/*
 * Base serializable scene that holds camera, timing, objects and name, and turns frame counts into
 * millisecond segments at a fixed 25 frames per second.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import com.talvavia.ninjiaslideshow.views.Segment

import java.io.Serializable

//管理FPS
abstract class Scene: Serializable {
    var Camera : Camera? = null
    var TimeSource : TimeSource? = null  //帧率信息
    var installScenes : MutableList<InstallScenes>? = null
    var object3D : MutableList<Object3D>? = null
    var product_name : String? = null    //场景名称
    var totalFrame : Int? = null    //场景总帧数
    var speed : Float = 1f

    fun getClipSegment(): Segment {
        // Frames become ms as frames / 25 * 1000, so startFps 50 gives 2000; missing timing data
        // yields 0.
        val startTime = ((TimeSource?.FpsInfo?.startFps ?:0) / 25f * 1000).toLong()
        val endTime = ((TimeSource?.FpsInfo?.endFps ?:0) / 25f * 1000).toLong()
        return Segment(startTime, endTime)
    }

    fun getSegment(): Segment {
        //总时长(ms)
        return Segment(0, getDuration())
    }

    /**
     * Uses NullVideoInfo.fpsTotal rather than the FpsInfo range, so this can differ from the clip
     * segment's length.
     */
    fun getDuration(): Long {
        //总时长(ms)
        return ((TimeSource?.NullVideoInfo?.fpsTotal?:0) / 25f * 1000).toLong()
    }
}

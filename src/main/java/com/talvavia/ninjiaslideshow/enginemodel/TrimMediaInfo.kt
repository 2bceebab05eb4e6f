/*
 * Holds one media item's source path, crop rect, start, duration and transform matrix.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import android.graphics.Rect

data class TrimMediaInfo(
    var type: Int,
    var originMediaPath:String? = null,
    var rect: Rect? = null,
    var start:Int? = 0,
    var duration:Int? = 0,
    var matrix: FloatArray? = null
)

/*
 * Serializable timing data for a scene: frame range, total-frame info and a type tag.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class TimeSource (
    var FpsInfo : FpsInfo? = null,
    var NullVideoInfo : NullVideoInfo? = null,
    var type : String? = null) : Serializable{
}

/*
 * Serializable holder for two optional Int values, fpsTotal and videoFps, which stay null until
 * set.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class NullVideoInfo(
    var fpsTotal: Int? = null,
    var videoFps: Int? = null
) : Serializable {
}

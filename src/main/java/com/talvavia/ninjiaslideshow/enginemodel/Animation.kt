/*
 * Serializable record of ease, sartFps, endFps, startValue and endValue, each nullable and
 * defaulting to null.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class Animation(var ease: Int? = null,
                     var sartFps: Int? = null,
                     var endFps: Int? = null,
                     var startValue: Float? = null,
                     var endValue: Float? = null
) : Serializable

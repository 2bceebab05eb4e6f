package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

/**
 * Description: 校正信息
 */
data class AdjustUnit(var start: Float, var end: Float) : Serializable

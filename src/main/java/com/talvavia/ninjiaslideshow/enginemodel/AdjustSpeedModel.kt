package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

/**
 * Description: 校正速度模型
 */
data class AdjustSpeedModel(var adjustArray: List<AdjustUnit>?, var configArray: List<AdjustUnit>?) : Serializable

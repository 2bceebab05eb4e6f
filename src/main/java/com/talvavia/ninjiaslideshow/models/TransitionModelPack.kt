package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

// 单组转场模型
data class TransitionModelPack(var modelIds: List<Int>? = null, var previewUrl: String? = null) :
        Serializable

package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

/**
 * 文字样式模型
 */
data class TextStyleModel(
    val styleLabelId: Int,
    val styleLabelName: String,
    val styleData: StyleLabelModel,
    val coverUrl: String,
    val downloadUrl: String
) : Serializable {
}

package com.talvavia.ninjiaslideshow.models

/**
 * 贴纸包
 */
data class StickerPack (
    var id: Int,
    var stickers: MutableList<StickerPackItem>,
    var alreadyAdd: Boolean = false
)

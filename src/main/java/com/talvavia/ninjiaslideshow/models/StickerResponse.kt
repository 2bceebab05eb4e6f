package com.talvavia.ninjiaslideshow.models

/**
 * 贴纸数据类
 */
data class StickerResponse(
    var bag_list: MutableList<StickerPackResource>,
    var cate_list: MutableList<StickerCateList>
)

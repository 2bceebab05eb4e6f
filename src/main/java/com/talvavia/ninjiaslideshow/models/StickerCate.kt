package com.talvavia.ninjiaslideshow.models

/**
* 贴纸分类模型类
*/
data class StickerCate(
    var id: Int, //分类 id
    var cname: String, //分类名
    var cname_chs: String, //简体中文
    var cid: List<String>
)

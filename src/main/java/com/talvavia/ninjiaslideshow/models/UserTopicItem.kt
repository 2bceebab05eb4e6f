package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.Serializable

// 主页话题素材
data class UserTopicItem(
        // 标签
        var cate: List<Int>? = ArrayList(),
        // 作者
        var author_info: String? = "",
        // 热度
        var likes: Int? = 0,
        // 封面视频 webp格式
        var webp: String? = "",
        // 资源文件
        var template: TransitionTemplateModel? = null,
        // 封面视频
        var preview_video: String? = ""
) : Serializable

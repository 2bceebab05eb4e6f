package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

// 首页话题资源
data class UserTopicRecommendResponse(
        var topic_list: List<UserTopicModel>,
        var recommend_list: List<RecommendModel>
) : Serializable

package com.talvavia.ninjiaslideshow.database.entity

import java.io.Serializable

/**
 * No serialVersionUID is declared, so field changes break older serialized data. A default-sized
 * canvas gives a ratio of 1/1 = 1, not a division by zero.
 */
data class WorkData(
    // Id
    var sId: String = "",
    // 作品名称
    var name: String = "",
    // work的类型
    var type: Int = 0,
    // 项目时长
    var duration: Int = 0,
    // 项目实际保存的目录path
    var workPath: String = "",
    // 当前画布 宽
    var width: Int = 1,
    // 当前画布 高
    var height: Int = 1,
    // 创建时间
    var createdTime: Long = 0L
):Serializable

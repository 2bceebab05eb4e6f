package com.talvavia.ninjiaslideshow.database.entity

import java.io.Serializable

/**
 * No serialVersionUID is declared, so adding or removing fields breaks reading back older
 * serialized instances.
 */
data class UserProject(
    // 唯一Id
    var uniqueId: String,
    // 名称
    var name: String,
    // 预览图【cover】
    var preview: String,
    // 总时长
    var duration: Int,
    // project创建的时间
    var createTime: Long,
    // 最后一次修改的时间
    var updateTime: Long,
    // 类型
    var type: Int,
    // 项目实际保存的目录path
    var workDirectory: String):Serializable

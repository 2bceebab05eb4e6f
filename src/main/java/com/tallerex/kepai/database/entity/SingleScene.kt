package com.tallerex.kepai.database.entity

import java.io.Serializable

// 单个场景的数据
data class SingleScene(
    // 场景ID
    val sId: String,
    // 场景json文件路径
    val sceneJsonPath: String,
    // 场景资源文件夹路径
    val sceneResourceFolderPath: String,
    // 场景宽度
    val width: Int,
    // 场景高度
    val height: Int,
    // 场景类型
    val sourceType: Int,
    // 场景名称
    val sceneName: String,
    // 场景缩略图路径
    val sceneThumbnailPath: String,
    // 视频预览url
    val videoPreviewUrl: String,
    // youtube预览url
    val youtubePreviewUrl: String,
    // 帧率
    val frame_rate: Int,
    // 时长（以帧为单位）
    val fpsLength: Int
) : Serializable

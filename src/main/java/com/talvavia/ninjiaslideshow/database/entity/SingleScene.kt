package com.talvavia.ninjiaslideshow.database.entity

import java.io.Serializable

// scene数据
data class SingleScene(
        // Id
        var sId: String,
        // 单个scene的JSON的路径
        var sceneJsonPath: String,
        // 单个scene的JSON本身的资源（图片/视频）的文件路径
        var sceneResourceFolderPath: String,
        // 资源宽
        var width: Int,
        // 资源高
        var height: Int,
        var sourceType: Int,
        // name
        var sceneName: String,
         // scene的预览图
        var sceneThumbnailPath: String,
        // video预览文件的原始路径
        var videoPreviewUrl: String,
        // youtube的预览url
        var youtubePreviewUrl: String,
        // fps
        var frame_rate: Int,
        var fpsLength : Int
        ) : Serializable

package com.talvavia.ninjiaslideshow.enginemodel

import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import java.io.Serializable

/**
 * Description: 工程背景音乐信息
 */
data class BackgroundMusicInfo(
        //音乐文件路径
        var path: String,
        //开始时间
        var start: Int,
        //音乐时长
        var duration: Int,
        //音量大小
        var volume: Int,
        //远端音乐模型
        var musicModel: RemoteMusicModel? = null
) : Serializable

/*
 * Carries an anime image task's result: the output image or images, a local download path, status,
 * wait value and message.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class AnimeTaskResult(
        var image: String? = "",
        var image_list: MutableList<String>? = mutableListOf(),
        var downloadImagePath: String? = "",    //本地存储路径
        var status: Int? = 0,
        var wait: Int? = 0,
        var msg: String? = "",
        var originImage: String? = "",
) : Serializable

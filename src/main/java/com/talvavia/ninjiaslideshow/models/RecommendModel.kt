/*
 * Serializable recommendation entry pairing cover and webp strings with an optional transition
 * template.
 */
package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.Serializable

data class RecommendModel(
    var cover: String ?= "", // 封面
    var webp: String ?= "", // webp
    var template : TransitionTemplateModel ?= null

) : Serializable

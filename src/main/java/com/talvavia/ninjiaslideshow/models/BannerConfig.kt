/*
 * Serializable holder of two nullable banner lists, each starting as an empty ArrayList.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class BannerConfig(
    var main_banner_list: MutableList<BannerModel>? = arrayListOf(),
    var vice_banner_list: MutableList<BannerModel>? = arrayListOf(),
) : Serializable

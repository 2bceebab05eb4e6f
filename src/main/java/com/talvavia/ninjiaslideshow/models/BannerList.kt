/*
 * Serializable wrapper around one non-null, mutable list of BannerModel entries.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class BannerList(
    var banner_list: MutableList<BannerModel>
) : Serializable

/*
 * Serializable wrapper that holds a single BannerList under the config field.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class BannerConfigResponse(
    var config: BannerList
) : Serializable

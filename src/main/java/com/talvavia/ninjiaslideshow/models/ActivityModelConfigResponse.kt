/*
 * Holds the home config list and the banner config, and either may be null.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class ActivityModelConfigResponse(
    var home_config_list: List<ActivityModel>? = null,
    var banner_v2:BannerConfig? = null
):Serializable

/*
 * Response carrying the style list as serializable DiscoverModel entries.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class PortrayConfigListResponse(
    var style_list: List<DiscoverModel>
) : Serializable

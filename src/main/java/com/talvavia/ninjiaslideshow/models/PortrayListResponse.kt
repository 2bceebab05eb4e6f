/*
 * Response holding a mutable list of ProfileModel entries, serializable.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class PortrayListResponse(
    var list: MutableList<ProfileModel>
) : Serializable

/*
 * Response holding a mutable list of PortrayResultTaskModel entries, serializable.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class PortrayResultTaskListResponse(
    var list: MutableList<PortrayResultTaskModel>
) : Serializable

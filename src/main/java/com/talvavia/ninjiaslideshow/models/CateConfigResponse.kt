/*
 * Serializable wrapper whose config field is a mutable list of TransitionCategory.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class CateConfigResponse(
    var config: MutableList<TransitionCategory>
) : Serializable

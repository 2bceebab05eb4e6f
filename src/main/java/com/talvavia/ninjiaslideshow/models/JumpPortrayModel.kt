/*
 * Serializable pair of cover text and jump id, defaulting to empty and zero.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class JumpPortrayModel(
    var cover: String? = "",
    var jump_id: Int? = 0
) : Serializable

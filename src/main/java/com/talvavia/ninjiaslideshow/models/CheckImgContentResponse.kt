/*
 * Serializable result of an image content check: a rejection flag plus tip text.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class CheckImgContentResponse(
    var is_reject: Boolean,
    var tips: String
) : Serializable

/*
 * Order verification result holding an expiry time and integer valid field.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class OrderVerifyResponse(
    var expire_time: Long,
    var valid: Int
) : Serializable

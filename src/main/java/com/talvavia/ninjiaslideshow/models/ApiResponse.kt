/*
 * Wraps a typed server payload with a code and message; success() accepts only code 200.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class ApiResponse<Data>(
        var code: Int,
        var message: String,
        var data: Data,
        var time: Long?
) : Serializable {
        fun success(): Boolean {
                return code == 200
        }
}

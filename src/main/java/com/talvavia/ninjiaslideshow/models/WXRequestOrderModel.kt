package com.talvavia.ninjiaslideshow.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The create_order answer: the order id and the fields of a WeChat pay request.
 */
data class WXRequestOrderModel(
    var order_id: String,
    var appid: String? = "",
    var partnerid: String? = "",
    var prepayid: String? = "",
    @SerializedName("package")
    var packageValue: String? = "",
    var noncestr: String? = "",
    var timestamp: String? = "",
    var sign: String? = ""
) : Serializable

package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

/**
 * The login answer of visitor_login, wx_login and get_user_info. vip_remain_time is in seconds.
 */
data class WXLoginModel(
    var sid: String,
    var user_info: UserInfo?,
    var vip_remain_time: Long
) : Serializable

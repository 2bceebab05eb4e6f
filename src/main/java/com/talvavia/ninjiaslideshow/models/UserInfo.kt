/*
 * Serializable user login record whose login_type defaults to 1, so isNotVisitorLogin is false
 * unless it is set to 2.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

// 用户登录信息
data class UserInfo(
        var uid: String,
        var nickname: String,
        var avatar: String,
        var telephone: String? = "",
        var login_type: Int = 1
) : Serializable {
        // login_type 为 2 表示非游客登录
        fun isNotVisitorLogin(): Boolean {
                return login_type == 2
        }
}

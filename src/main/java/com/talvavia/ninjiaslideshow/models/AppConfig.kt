/*
 * Holds app configuration values, including a nested product config; ABTestVip defaults to 50,
 * while the other fields default to zero, empty or null.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class AppConfig(
    var myyy: Int? = 0,
    var android_support: String? = "",
    var ABTestVip: Int? = 50,
    var productConfig: ProductConfig? = null,
    var subscribevideo: String? = "",
    var androidSubscribevideo: String? = "",
) : Serializable

/*
 * Serializable product record; productId, name, days, price, unit and discountPrice have no
 * defaults, so callers must pass them.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class Product(
    var productId: Int?,
    var name: String?,
    var days: Int?,
    var price: Float?,
    var unit: String?,
    var isDefault: Int?=0,
    var isForever: Int?=0,
    var googleProductId: String?= "",
    var discountProductId : Int? = null,
    var discountPrice: Float?,
) : Serializable

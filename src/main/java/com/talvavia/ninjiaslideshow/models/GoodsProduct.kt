/*
 * Purchasable item with two prices, a VIP duration, per-store product ids and a purchase type.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class GoodsProduct (
    var goods_id: Int,
    var goods_name: String,
    var goods_price: Int,
    var goods_price_en: Float,
    var vip_time: Int,
    var apple_product_id: String,
    var google_product_id: String,
    var purchase_type: Int
) : Serializable

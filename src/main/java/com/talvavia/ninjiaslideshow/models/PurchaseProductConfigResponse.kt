/*
 * Serializable wrapper holding GoodsProduct entries in a non-null config list.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class PurchaseProductConfigResponse(
    var config : List<GoodsProduct>
) : Serializable

/*
 * Serializable wrapper; getCurrentProductList returns the VIPpage list itself, not a copy.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class ProductConfig(
    var VIPpage: List<Product>,
): Serializable {
    fun getCurrentProductList(): List<Product> {
        return VIPpage
    }
}

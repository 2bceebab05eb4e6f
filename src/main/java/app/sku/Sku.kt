/*
 * Open data holder for one purchasable product. label is its only mutable field.
 */
package app.sku

import app.media.CurrencyHelper

/**
 * 产品项 - SKU (Stock Keeping Unit)
 */
open class Sku(
    val id: Int? = null,
    val price: Float? = null,
    val priceText: String? = null,
    val purchaseType: Int? = null,
    val currency: String? = "USD",
    val autoRenew: Boolean? = false,
    var label: String? = "",
    val subtitle: String? = "",
    val days: Int? = 0,
    val bonusDays: Int? = null,
    val originalPrice: Float? = null,
) {
    /**
     * A null currency is treated as USD, and a symbol lookup that returns null becomes "$".
     */
    val currencySymbol: String
        get() = CurrencyHelper.getCurrencySymbol(currency ?: "USD") ?: "$"
}

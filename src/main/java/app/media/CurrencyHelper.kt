/*
 * Builds a currency-to-locale map once, on first use, and uses it to render each currency's symbol
 * in a locale where that currency is native.
 */
package app.media

import java.util.Currency
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap

object CurrencyHelper {

    var currencyLocales: SortedMap<Currency, Locale>? = TreeMap(
        { currency1, currency2 ->
            val cc1 = currency1?.currencyCode
            val cc2 = currency2?.currencyCode
            cc1?.compareTo(cc2?:"") ?: 0
        })





    init {
        // Locales without a country make getInstance throw and are skipped; when several locales
        // share a currency, the last one listed wins.
        for (locale in Locale.getAvailableLocales()) try {
            val currency = Currency.getInstance(locale)
            currencyLocales?.put(currency, locale)
        } catch (localizedMessage: Exception) {
        }

    }
    fun getCurrencySymbol(currencyCode: String): String {
        val currency = Currency.getInstance(currencyCode)
        val locale = currencyLocales?.get(currency)
        return if (locale != null) currency.getSymbol(locale) else currency.symbol
    }

}

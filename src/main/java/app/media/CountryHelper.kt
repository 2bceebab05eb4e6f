/*
 * Works out a two-letter country code and a UI language for the device. getCountryCode tries its
 * sources in order and lowercases the first usable one: the SIM country, then the CDMA operator's
 * mobile country code or the network country, then the default locale's region, and finally "us".
 */
package app.media

import android.content.Context
import android.telephony.TelephonyManager
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object CountryHelper {
    val supportedLanguages= listOf("en","zh-Hans")
    /**
     * Keys are lowercase two-letter codes, the same case getCountryCode returns.
     */
    val mccToCountry = mapOf(
            "cn" to 1,
            "us" to 2,
            "jp" to 3,
            "kr" to 4,
            "tw" to 5,
            "hk" to 6
    )

    fun getCountryFromOperator(): String? {
        try {
            // The operator property is read through android.os.SystemProperties by reflection; any
            // of the reflection failures caught below ends in null.
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getMethod("get", String::class.java)
            val operator = get.invoke(clazz, "ro.cdma.home.operator.numeric") as String
            return if (operator.length < 3) {
                "US"
            } else (
                    when (operator.substring(0, 3).toInt()) {
                        204 -> "NL"
                        232 -> "AT"
                        247 -> "LV"
                        255 -> "UA"
                        262 -> "DE"
                        283 -> "AM"
                        310, 311, 312, 316 -> "US"
                        330 -> "PR"
                        414 -> "MM"
                        434 -> "UZ"
                        450 -> "KR"
                        455 -> "MO"
                        460 -> "CN"
                        619 -> "SL"
                        634 -> "SD"
                        else -> null
                    })
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        } catch (e: NullPointerException) {
        }
        return null
    }
    fun getCountryCode(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var countryCode: String? =manager.simCountryIso
        // The SIM value is used only when it is exactly two characters, so an empty string falls
        // through to the next source.
        if (countryCode != null && countryCode.length == 2)
            return countryCode.lowercase()

        countryCode = if ( manager.phoneType == TelephonyManager.PHONE_TYPE_CDMA )
            getCountryFromOperator()
        else manager.networkCountryIso

        if (countryCode != null && countryCode.length == 2)
            return countryCode.lowercase()

        if(context.resources.configuration.locales[0].country.length==2){
            return context.resources.configuration.locales[0].country.lowercase()
        }

        return "us"
    }

    /**
     * Tags passing contains("zh") map to "zh-Hans" and all others to "en", matching supportedLanguages.
     */
    fun getLanguageCode(): String {
        return Locale.getDefault().toLanguageTag().let{
            if(it.contains("zh")){
                "zh-Hans"
            }else "en"
        }
    }
}

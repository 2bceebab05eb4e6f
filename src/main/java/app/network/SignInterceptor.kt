/*
 * Signs every outgoing API request. It gathers the request's parameters, adds shared fields,
 * computes an HMAC-SHA1 signature over them with computeSignature, and sends the request on with
 * the signed parameters. GET requests keep their query string and gain market, version, nonce,
 * device_id and sign. A POST has its body replaced by a new form that holds the original form
 * fields plus the shared session, language and country fields and sign. Both branches set a
 * form-urlencoded Content-Type, and the response passed back names the original, unsigned request.
 */
package app.network

import android.util.Base64
import app.media.CountryHelper
import app.prefs.AppPreferences
import app.prefs.androidId
import app.prefs.appsflyerId
import app.prefs.versionName
import app.user.UserSession
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.SortedMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SignInterceptor : Interceptor {
    private val bodyStore = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        builder
            .url(request.url())
            .removeHeader("Content-Type")
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
        System.currentTimeMillis()
        val paramsMap = HashMap<String, Any>()
        val method = request.method()
        if ("GET" == method) {
            //获取请求参数
            val querySize = request.url().querySize()
            if (querySize > 0) {
                for (i in 0 until querySize) {
                    val name = request.url().queryParameterName(i)
                    val value = request.url().queryParameterValue(i)
                    paramsMap[name] = value
                }
            }
            val urlBuilder = request.url().newBuilder()
            // The GET branch adds only these four shared fields; uid, sid, afid, lang and cid are
            // added for POST only.
            paramsMap["market"] = "android"
            paramsMap["version"] = AppPreferences.versionName
            paramsMap["nonce"] = System.currentTimeMillis()
            paramsMap["device_id"] = AppPreferences.androidId

            // Sorting the map by key fixes the parameter order inside the signed string, whatever
            // order the HashMap holds.
            val signature = computeSignature(request, paramsMap.toSortedMap())
            paramsMap["sign"] = signature

            // setQueryParameter replaces any existing value of the same name, so the original
            // query fields are not duplicated.
            for ((key, value) in paramsMap) {
                urlBuilder.setQueryParameter(key, value.toString())
            }
            builder.url(urlBuilder.build())
        } else if ("POST" == method) {
            val buffer = Buffer()
            val requestBody = request.body()
            requestBody?.writeTo(buffer)
            val charset = Charset.defaultCharset()
            requestBody?.contentType()?.charset(charset)
            //获取请求参数
            val signedParamsMap = sortedMapOf<String, Any>()
            val bodyBuilder = FormBody.Builder()

            // Only FormBody fields carry over: any other body type is dropped, and the new form
            // holds just the shared fields and sign.
            if (requestBody is FormBody) {
                // 原始请求
                for (i in 0 until requestBody.size()) {
                    // When a form field name repeats, the last value wins, because the sorted map
                    // holds one value per key.
                    signedParamsMap[requestBody.name(i)] = requestBody.value(i)
                }
            }

            //存放新的用于签名的参数和值
            val countryCode = CountryHelper.getLanguageCode()
            // The shared fields overwrite any caller field with the same name, so callers cannot
            // override them.
            signedParamsMap["market"] = "android"
            signedParamsMap["version"] = AppUtils.getAppVersionName()
            signedParamsMap["nonce"] = System.currentTimeMillis()
            signedParamsMap["device_id"] = AppPreferences.androidId
            signedParamsMap["uid"] = UserSession.getUid()
            signedParamsMap["sid"] = UserSession.getSid()
            signedParamsMap["afid"] = AppPreferences.appsflyerId
            signedParamsMap["lang"] = countryCode
            signedParamsMap["cid"] = "US"

            for (entry in signedParamsMap.entries) {
                // Each "+" in a value is sent as the text %2B, but the signature below is computed
                // over the unchanged values.
                val value = entry.value.toString().replace("+", "%2B")
                bodyBuilder.add(entry.key, value)
            }

            val signature = computeSignature(request, signedParamsMap).replace("+", "%2B")
            bodyBuilder.add("sign", signature)
            builder.post(bodyBuilder.build())
        }
        val newResponse = chain.proceed(builder.build())
        // Swapping the original request back into the response hides the signed version from
        // whoever reads response.request().
        return newResponse.newBuilder().request(request).build()
    }

    // HMAC-SHA1 over the url path and the sorted parameters, Base64-encoded.
    fun computeSignature(request: Request, sortedMap: SortedMap<*, *>): String {
        // For path /user_api/get_user_info and params {b=2, a=1}, the string built is
        // "POST&/user_api/get_user_info&a=1&b=2", with keys in the map's order and values taken
        // from toString.
        val signTestBuilder = StringBuilder()
        signTestBuilder.append("POST&")
        val pathArr = request.url().pathSegments()
        pathArr.forEach {
            signTestBuilder.append("/")
            signTestBuilder.append(it)
        }
        for ((key, value) in sortedMap) {
            signTestBuilder.append("&").append(key).append("=").append(value.toString())
        }
        val secret = "YOUR_SIGN_SECRET".toByteArray(Charset.defaultCharset())
        val secretKeySpec = SecretKeySpec(secret, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1").apply {
            init(secretKeySpec)
        }
        mac.update(signTestBuilder.toString().toByteArray(Charset.defaultCharset()))

        // A 20-byte HMAC-SHA1 digest encodes to 28 Base64 characters, and Base64.DEFAULT appends a
        // newline, which trim removes.
        val signature = Base64.encodeToString(mac.doFinal(), Base64.DEFAULT).trim()
        return signature
    }
}

/*
 * Parses fixed JSON bodies with a plain Gson into the response models. It checks that a visitor
 * login fills sid and uid, and that a failed call keeps its message and reports no success.
 */
package com.talvavia.ninjiaslideshow.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

// Gson() is what ApiClient's GsonConverterFactory.create() parses responses with.
class ResponseParsingTest {
    /**
     * The anonymous TypeToken subclass keeps the full generic type, such as
     * ApiResponse<WXLoginModel>, which a Class alone would lose.
     */
    private inline fun <reified T> parse(json: String): T = Gson().fromJson(json, object : TypeToken<T>() {}.type)

    @Test
    fun visitorLoginParses() {
        val response = parse<ApiResponse<WXLoginModel>>(
            """{"code":200,"message":"ok","time":1700000000,"data":{"sid":"s-1","vip_remain_time":0,
              "user_info":{"uid":"u-1","nickname":"Visitor","avatar":"http://127.0.0.1/a.png","telephone":"","login_type":1}}}"""
        )
        assertEquals(true, response.success())
        assertEquals("s-1", response.data.sid)
        assertEquals("u-1", response.data.user_info?.uid)
        assertFalse(response.data.user_info!!.isNotVisitorLogin())
    }

    @Test
    fun failedCallKeepsItsCode() {
        val response = parse<ApiResponse<WXLoginModel?>>("""{"code":401,"message":"not logged in","data":null}""")
        assertFalse(response.success())
        assertEquals("not logged in", response.message)
    }
}

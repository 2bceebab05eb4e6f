package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BackendServerTest {
    private val server = BackendServer.start(0)
    private val client = OkHttpClient()

    @After
    fun stop() = server.stop()

    private fun post(path: String, vararg fields: Pair<String, String>): JsonObject {
        val form = FormBody.Builder()
        fields.forEach { form.add(it.first, it.second) }
        val request = Request.Builder().url(server.baseUrl() + path).post(form.build()).build()
        return client.newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    private fun login(device: String): Array<Pair<String, String>> {
        val data = post("user_api/visitor_login", "device_id" to device).getAsJsonObject("data")
        return arrayOf("uid" to data.getAsJsonObject("user_info")["uid"].asString, "sid" to data["sid"].asString)
    }

    @Test
    fun visitorLoginKeepsOneUserPerDevice() {
        val first = login("device-a")
        assertEquals(first.toList(), login("device-a").toList())
        assertNotEquals(first[0], login("device-b")[0])
    }

    @Test
    fun orderIsUnpaidUntilMarkedPaidThenExtendsVipOnce() {
        val user = login("device-a")
        val order = post("order_api/create_order", "goods_id" to "1", *user).getAsJsonObject("data")["order_id"].asString
        assertNotEquals(200, post("order_api/check_order_finish", "order_id" to order, *user)["code"].asInt)
        assertEquals(0, post("user_api/get_user_info", *user).getAsJsonObject("data")["vip_remain_time"].asLong)

        server.state.markOrderPaid(order)
        server.state.markOrderPaid(order)
        val paid = post("order_api/check_order_finish", "order_id" to order, *user)
        assertEquals(200, paid["code"].asInt)
        val remain = paid.getAsJsonObject("data")["vip_remain_time"].asLong
        assertTrue(remain in 7 * 86_400L - 60..7 * 86_400L)
    }

    @Test
    fun uploadedFileIsServedAtCdnHostPlusKey() {
        val token = post("video_api/get_token", *login("device-a")).getAsJsonObject("data").getAsJsonObject("token")
        val bytes = ByteArray(300) { (it * 7).toByte() }
        val body = MultipartBody.Builder().setType(MultipartBody.MIXED)
            .addFormDataPart("key", token["dir"].asString + "photo.jpg")
            .addFormDataPart("policy", token["policy"].asString)
            .addFormDataPart("file", "photo.jpg", RequestBody.create(MediaType.parse("image/jpg"), bytes))
            .build()
        client.newCall(Request.Builder().url(token["host"].asString).post(body).build()).execute().use {
            assertTrue(it.isSuccessful)
        }
        val url = token["cdnhost"].asString + token["dir"].asString + "photo.jpg"
        client.newCall(Request.Builder().url(url).build()).execute().use {
            assertArrayEquals(bytes, it.body()!!.bytes())
        }
    }

    @Test
    fun weChatSignInGivesAUserThatGetUserInfoReadsBack() {
        login("device-a")
        val wx = post("user_api/wx_login", "wx_code" to "code-1").getAsJsonObject("data")
        val user = arrayOf("uid" to wx.getAsJsonObject("user_info")["uid"].asString, "sid" to wx["sid"].asString)
        val info = post("user_api/get_user_info", *user).getAsJsonObject("data").getAsJsonObject("user_info")
        assertEquals(user[0].second, info["uid"].asString)
        assertEquals(2, info["login_type"].asInt)
    }

    @Test
    fun portraitJobRunsOnlyOnceItsOrderIsPaid() {
        server.state.portrayWaitSeconds = 0
        val visitor = post("user_api/visitor_login", "device_id" to "device-a").getAsJsonObject("data")
        val user = arrayOf("uid" to visitor.getAsJsonObject("user_info")["uid"].asString, "sid" to visitor["sid"].asString)
        val photo = visitor.getAsJsonObject("user_info")["avatar"].asString
        val profile = post("ai_paint/portray_submit", "image_list" to "[\"$photo\"]", "gender" to "1", *user).getAsJsonObject("data")
        val job = post("ai_paint/portray_add_job", "style_id" to "1", "portray_id" to profile["id"].asString, *user)
            .getAsJsonObject("data")["job_id"].asString
        val order = post("order_api/create_order", "job_id" to job, "goods_id" to "1000", *user).getAsJsonObject("data")["order_id"].asString
        assertEquals(0, post("ai_paint/portray_job_list", *user).getAsJsonObject("data").getAsJsonArray("list").size())

        server.state.markOrderPaid(order)
        val done = post("ai_paint/portray_job_check", "job_id" to job, *user).getAsJsonObject("data")
        assertEquals(3, done["status"].asInt)
        assertEquals(4, done.getAsJsonArray("urls").size())
    }
}

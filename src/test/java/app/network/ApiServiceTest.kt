/*
 * Calls each endpoint of ApiClient.api once against the local backend and checks that the parsed
 * data holds a non-empty list or field, so a changed response shape shows up as a null or empty
 * model. The answer helper blocks on the first emission and asserts code 200, with the server's
 * message as the failure text.
 */
package app.network

import com.talvavia.ninjiaslideshow.models.ApiResponse
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppStart

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {

    private fun <T> answer(call: Observable<ApiResponse<T>>): T {
        val response = call.blockingFirst()
        assertEquals(response.message, 200, response.code)
        return response.data
    }

    @Test
    fun eachResponseTheHomeAndEditorReadParsesIntoItsModel() {
        val server = AppStart.startBackend()
        // try/finally stops the backend even when an assertion fails, so the next test can start
        // its own.
        try {
            val api = ApiClient.api
            val none = mapOf<String, Any>()
            assertTrue(answer(api.visitorLogin(none)).sid.isNotEmpty())
            // The config endpoints are told which config to return by name; the others take an
            // empty map.
            assertTrue(answer(api.getAppConfig(mapOf("name" to "app_config"))).config.productConfig != null)
            assertTrue(answer(api.getPurchaseConfig(mapOf("name" to "transition_goods_list"))).config.isNotEmpty())
            assertTrue(answer(api.getCateConfig(mapOf("name" to "transition_cate_list"))).config.isNotEmpty())
            // Nullable lists are compared with true, so a null list fails the assertion instead of
            // throwing.
            assertTrue(answer(api.getCateTemplates(none)).cate_list?.template_cate?.isNotEmpty() == true)
            assertTrue(answer(api.getHomeConfig(none)).home_config_list?.isNotEmpty() == true)
            assertTrue(answer(api.getStickers(none)).bag_list.isNotEmpty())
            assertTrue(answer(api.getFontConfig(none)).conf.item_list.isNotEmpty())
            assertTrue(answer(api.searchMusic(none)).cate_list.isNotEmpty())
            assertTrue(answer(api.getAllCollections(none)).collection_list?.isNotEmpty() == true)
            assertTrue(answer(api.queryTemplatesByType(mapOf("template_type" to 3))).template_list?.isNotEmpty() == true)
            assertTrue(answer(api.getTransitions(none)).list.isNotEmpty())
            assertTrue(answer(api.getFilterList(none)).isNotEmpty())
            assertTrue(answer(api.getPackageConfig(none)).package_list?.isNotEmpty() == true)
            assertTrue(answer(api.getPortrayConfig(none)).style_list.isNotEmpty())
            assertTrue(answer(api.getToken(none)).token.host.isNotEmpty())
        } finally {
            server.stop()
        }
    }
}

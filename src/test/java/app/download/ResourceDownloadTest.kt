/*
 * Takes the first template of the first category and the first filter from the local backend. It
 * installs the template and downloads the filter, then checks that both are on disk.
 */
package app.download

import app.network.ApiClient
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import filter.FilterLutHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppStart
import vj.FilterManager

@RunWith(RobolectricTestRunner::class)
class ResourceDownloadTest {

    @Test
    fun serversTemplateInstallsAndItsFilterUnzips() {
        val server = AppStart.startBackend()
        try {
            val none = mapOf<String, Any>()
            val template = ApiClient.api.getCateTemplates(none).blockingFirst().data
                .cate_list!!.template_cate!![0].template_list!![0]
            TemplateDownloader().downloadTemplate(template, null).blockingLast()
            assertTrue(TemplateManager.isTemplateExist(template))

            val filter = ApiClient.api.getFilterList(none).blockingFirst().data[0].filter_list[0]
            // blockingLast throws if download completes without emitting, which it does when the
            // filter has no zip URL, so the server's first filter must carry one.
            FilterManager.download(filter).blockingLast()
            assertTrue(FilterLutHelper.getLutImagePath(filter).endsWith("lut.png"))
        } finally {
            // Stopping in finally frees the backend even when an assertion fails.
            server.stop()
        }
    }
}

/*
 * Opens the themes screen from home and waits for its two collection rows. It then follows the
 * first row, "Popular", through its "See all" screen to the preview of that collection's first
 * template. The see-all activity gets the collection's name and lists its templates in the
 * backend's order, and the preview's favorite item is the first of them.
 */
package extra

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.talvavia.ninjiaslideshow.activity.seeall.SeeAllActivity
import com.talvavia.ninjiaslideshow.activity.themes.ThemeActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart
import start.AppStart.next
import start.AppStart.waitFor

@RunWith(RobolectricTestRunner::class)
class ThemesTest {
    private val server: BackendServer = AppStart.startBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = server.stop()

    @Test
    fun collectionsListAndSeeAllShowsACollectionsTemplates() {
        val home = AppStart.launch(true)
        ThemeActivity.launcher.start(home)
        val themes = next(ThemeActivity::class.java)
        val list = themes.themeFragment.requireView().findViewById<RecyclerView>(R.id.rv_template_category)
        // Exactly two rows are expected, so reading the rows before they bind would find an empty
        // list.
        waitFor { list.childCount == 2 }
        val popular = list.getChildAt(0)
        assertEquals("Popular", popular.findViewById<TextView>(R.id.iv_title).text.toString())
        // "See all" opens the collection's templates.
        popular.findViewById<View>(R.id.ll_more).performClick()
        val seeAll = next(SeeAllActivity::class.java)
        AppStart.settle()
        assertEquals("Popular", seeAll.categoryName)
        // The adapter holds the collection's templates in this order, so the cover tap below, on
        // the first row, previews id 101.
        assertEquals(listOf(101, 102, 131), seeAll.mAdapter.items.map { it.id })
        // A template of the collection opens its preview.
        val templates = seeAll.findViewById<RecyclerView>(R.id.rv_favorite)
        waitFor { templates.childCount > 0 }
        templates.getChildAt(0).findViewById<View>(R.id.iv_effect_cover).performClick()
        val preview = next(com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity::class.java)
        AppStart.settle()
        // The preview's favorite item carries the id of the tapped row's template.
        assertEquals(101, preview.favoriteViewModel.favoriteItem.value?.id)
    }
}

/*
 * Starts the app against the local backend as a first-time user, checks that each home tab's list
 * is reachable and takes a tap, then works on the TemplateEffectFragment's banner and rows. Each
 * check reads the activity the tap asked for through AppStart.next, which reads the app's queue of
 * started activities, so the queue is emptied before the taps under test. Rows are scrolled into
 * the window first, because reachable rejects views that leave the window.
 */
package start

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.home2.TemplateEffectFragment
import com.talvavia.ninjiaslideshow.activity.potrayguide.PortrayGuideActivity
import com.talvavia.ninjiaslideshow.activity.portrayentrance.PortrayEntranceActivity
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.activity.seeall.SeeAllActivity
import com.talvavia.ninjiaslideshow.activity.themes.ThemeActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import screens.AllScreensTest
import start.AppStart.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeAllTabTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Shown, sized and inside the window, so a user can tap it. */
    private fun reachable(view: View): View {
        // getGlobalVisibleRect fills this with the part of the view on screen and returns false
        // when none of it is.
        val visible = Rect()
        assertTrue(view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(visible))
        assertTrue(visible.top >= 0 && visible.bottom <= view.rootView.height && visible.right <= view.rootView.width)
        return view
    }

    @Test
    fun theAllTabShowsTheServersBannerAndRowsAndEachOpensItsScreen() {
        // Chooses this run's port once, sets api.base.url to it and starts the backend there; the
        // finally below stops it.
        val server = AppStart.startBackend()
        try {
            val home = AppStart.launch(true)
            // Drops the intents queued during launch, so the tab taps start from an empty queue.
            while (shadowOf(app).nextStartedActivity != null) continue
            // Each tab's list fills the room between the bars and takes a tap in its middle.
            for (name in listOf("tv_template_effect", "tv_template_template", "tv_template_ai", "tv_template_all")) {
                // Ids are looked up by name at runtime; the list ends on tv_template_all, so that
                // tab is the one left selected.
                home.findViewById<View>(app.resources.getIdentifier(name, "id", app.packageName)).performClick()
                AppStart.settle()
                assertEquals(emptyList<String>(), AllScreensTest().unreachable(home.window.decorView))
                AllScreensTest().tap(home.findViewById(R.id.fl_container))
            }
            // The tab taps may have queued activities; dropping them keeps AppStart.next from
            // matching one of those instead of an activity from a tap below.
            while (shadowOf(app).nextStartedActivity != null) continue
            // single fails unless exactly one TemplateEffectFragment is attached.
            val tab = (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<TemplateEffectFragment>().single()
            val rows = tab.binding.swipeTarget
            // Waits up to 60 settle rounds for the server's rows and the banner, failing with
            // "timed out" otherwise.
            waitFor { rows.childCount > 0 && tab.binding.flBanner.isShown }
            // Scrolls to rows.top plus the row's own top, e.g. 300 + 400 = 700 px, and idles the
            // looper so reachable sees the row in the window.
            fun row(index: Int): View = rows.getChildAt(index).also {
                tab.binding.scrollView.scrollTo(0, rows.top + it.top)
                ShadowLooper.idleMainLooper()
            }

            // The banner plays its template's preview; a tap previews that template.
            reachable(tab.binding.flBanner).performClick()
            val featured = AppStart.next(TemplatePreviewActivity::class.java)
            AppStart.settle()
            assertEquals(101, featured.favoriteViewModel.favoriteItem.value?.id)

            // The first row is the server's first category; a template opens its preview, "more" its list.
            val popular = row(0)
            assertEquals("Popular", popular.findViewById<TextView>(R.id.iv_title).text.toString())
            val templates = popular.findViewById<RecyclerView>(R.id.rv_template_category)
            // Child 1 is the second card shown; its preview must carry id 102.
            reachable(templates.getChildAt(1).findViewById(R.id.iv_effect_cover)).performClick()
            val preview = AppStart.next(TemplatePreviewActivity::class.java)
            AppStart.settle()
            assertEquals(102, preview.favoriteViewModel.favoriteItem.value?.id)
            reachable(popular.findViewById(R.id.ll_more)).performClick()
            val seeAll = AppStart.next(SeeAllActivity::class.java)
            assertEquals(listOf(101, 102, 131), seeAll.mAdapter.items.map { it.id })

            // A card of the portrait row opens the guide of the style it names.
            val cards = row(1).findViewById<RecyclerView>(R.id.rv_template_category)
            reachable(cards.getChildAt(1).findViewById(R.id.iv_effect_cover)).performClick()
            assertEquals(2, AppStart.next(PortrayGuideActivity::class.java).mainViewModel.discover?.id)

            // The themes banner opens the themes screen.
            val themes = row(2)
            // Only the cover is checked for reach; the tap goes to the whole row view.
            reachable(themes.findViewById(R.id.iv_cover))
            themes.performClick()
            AppStart.next(ThemeActivity::class.java)

            // The portraits banner opens the portrait entrance.
            val portraits = row(3)
            reachable(portraits.findViewById(R.id.iv_cover))
            portraits.performClick()
            AppStart.next(PortrayEntranceActivity::class.java)
        } finally {
            server.stop()
        }
    }
}

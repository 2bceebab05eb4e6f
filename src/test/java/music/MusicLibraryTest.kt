package music

import com.talvavia.ninjiaslideshow.activity.remotemusic.RemoteMusicActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.AppStart

@RunWith(RobolectricTestRunner::class)
class MusicLibraryTest {

    @Test
    fun musicLibraryShowsTheServersCategories() {
        val server = AppStart.startBackend()
        try {
            val screen = Robolectric.buildActivity(RemoteMusicActivity::class.java).setup().get()
            AppStart.settle()
            val pages = screen.binding.pager.adapter!!
            val titles = (0 until pages.count).map { pages.getPageTitle(it).toString() }
            assertTrue(titles.toString(), titles.contains("Happy"))
        } finally {
            server.stop()
        }
    }
}

package music

import android.content.ContentValues
import android.provider.MediaStore
import android.widget.TextView
import com.talvavia.ninjiaslideshow.activity.remotemusic.RemoteMusicActivity
import com.talvavia.ninjiaslideshow.activity.selectmusic.SelectMusicActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    @Test
    fun myMusicShowsTheSongsOnThePhone() {
        val server = AppStart.startBackend()
        try {
            // A song on the phone, put there as a music app does.
            val resolver = RuntimeEnvironment.getApplication().contentResolver
            val song = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "sunny.mp3")
                put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/")
            })!!
            resolver.update(song, ContentValues().apply {
                put(MediaStore.MediaColumns.TITLE, "Sunny")
                put(MediaStore.MediaColumns.DURATION, 10_000L)
            }, null, null)
            // The library's "my music" opens the list of the user's own music.
            val library = Robolectric.buildActivity(RemoteMusicActivity::class.java).setup().get()
            AppStart.settle()
            library.binding.btnImport.performClick()
            val intent = shadowOf(library).nextStartedActivityForResult.intent
            val screen = Robolectric.buildActivity(SelectMusicActivity::class.java, intent).setup().get()
            val list = screen.binding.swipeTarget
            AppStart.waitFor { list.childCount > 0 }
            val row = list.getChildAt(0)
            assertTrue(row.isShown && row.width > 0 && row.height > 0)
            assertEquals("Sunny", row.findViewById<TextView>(R.id.tv_music_name).text.toString())
        } finally {
            server.stop()
        }
    }
}

package music

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import app.transitions.BackgroundMusicFragment
import androidx.recyclerview.widget.RecyclerView
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.recentmusic.RecentMusicActivity
import com.talvavia.ninjiaslideshow.activity.remotemusic.RemoteMusicActivity
import com.talvavia.ninjiaslideshow.activity.selectmusic.SelectMusicActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.enginemodel.BackgroundMusicInfo
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.luck.picture.lib.entity.LocalMedia
import loader.MediaPicker
import music.picker.MusicListFragment
import music.player.MusicPlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.AppStart.waitFor
import template.EditorTest
import java.io.File

// Graphics as at the app's start: a file that is no picture does not pass for one.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MusicLibraryTest : EditorTest() {

    /** Starts the screen caller asked for, lets choose act on it and hands its answer back to caller. */
    private fun <T : Activity> answer(caller: Activity, type: Class<T>, choose: (T) -> Unit) {
        val request = generateSequence { shadowOf(caller).nextStartedActivityForResult }.first { it.intent.component?.className == type.name }
        val controller = Robolectric.buildActivity(type, request.intent).setup()
        choose(controller.get())
        waitFor { controller.get().isFinishing }
        shadowOf(caller).receiveResult(request.intent, shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent)
        controller.pause().stop().destroy()
    }

    /** The editor's music button opens the library; the editor sets what comes back as its music. */
    private fun pick(editor: TemplateActivity, choose: (RemoteMusicActivity) -> Unit): BackgroundMusicInfo {
        val before = editor.displayScene?.backgroundMusicInfo
        editor.binding.musicButton.performClick()
        AppStart.settle()
        // With music set, the button opens the music panel, whose replace button opens the library.
        (editor.supportFragmentManager.findFragmentById(R.id.fragment_container) as? BackgroundMusicFragment)
            ?.requireView()?.findViewById<View>(R.id.tv_replace)?.performClick()
        answer(editor, RemoteMusicActivity::class.java, choose)
        waitFor { editor.displayScene?.backgroundMusicInfo.let { it != null && it !== before } }
        val music = editor.displayScene!!.backgroundMusicInfo!!
        assertTrue(music.path, File(music.path).length() > 0)
        return music
    }

    /** Taps the row named name, shown with a size (which plays it, downloading it first) and, once ready, its use button. */
    private fun use(list: RecyclerView, name: String, ready: () -> Boolean = { true }) {
        waitFor { (0 until list.childCount).any { list.getChildAt(it).tag == name } }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.tag == name }
        assertTrue(name, row.isShown && row.width > 0 && row.height > 0)
        row.performClick()
        waitFor(ready)
        row.findViewById<View>(R.id.downloadview).performClick()
    }

    private fun ffmpeg(vararg args: String) = assertEquals(0, ProcessBuilder("ffmpeg", "-v", "error", "-y", *args).start().waitFor())

    /** Puts a file into the gallery as a phone does, its scanner giving the duration. */
    private fun addToGallery(collection: Uri, file: File, mime: String, folder: String, durationMs: Long) {
        val resolver = app.contentResolver
        val uri = resolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
        })!!
        resolver.openOutputStream(uri)!!.use { it.write(file.readBytes()) }
        resolver.update(uri, ContentValues().apply {
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.DURATION, durationMs)
        }, null, null)
    }

    @Test
    fun onlineLocalExtractedAndRecentMusicIsSetInTheEditor() {
        home.findViewById<View>(R.id.csl_take_media).performClick()
        val editor = openEditorWithAPicture()
        val song = File(app.cacheDir, "song.mp3").apply { ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=3", path) }
        addToGallery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, "audio/mpeg", "Music/", 3000)
        val clip = File(app.cacheDir, "clip.mp4").apply {
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=2", "-f", "lavfi", "-i", "sine=duration=2",
                "-c:v", "libx264", "-c:a", "aac", "-shortest", path)
        }
        addToGallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip, "video/mp4", "Movies/", 2000)

        // Online: the server's "Happy" category, its first song downloaded and used.
        val online = pick(editor) { library ->
            waitFor { library.binding.pager.adapter != null }
            AppStart.settle()
            val happy = library.supportFragmentManager.fragments.filterIsInstance<MusicListFragment>().first { it.catId == "1" }
            use(happy.requireView().findViewById(R.id.rv_items), "Sunny") { File(MusicRepository.getMusicPath("sunny.mp3")).isFile }
        }
        assertEquals("Sunny", online.musicModel!!.getName())
        assertEquals(10000, online.duration)

        // Local: the song on the phone, from the import screen.
        val local = pick(editor) { library ->
            library.binding.btnImport.performClick()
            answer(library, SelectMusicActivity::class.java) { use(it.binding.swipeTarget, "song.mp3") }
        }
        assertEquals("song.mp3", local.musicModel!!.getName())
        assertEquals(3000, local.duration)

        // Extracted: the import screen takes the sound of a video picked in the gallery.
        val extracted = pick(editor) { library ->
            library.binding.btnImport.performClick()
            answer(library, SelectMusicActivity::class.java) { select ->
                select.binding.ivExtractMusic.performClick()
                answer(select, MediaSelectActivity::class.java) { picker ->
                    var videos: List<LocalMedia>? = null
                    MediaPicker.createVideos(app).loadPage(MediaPicker.ALL_BUCKET, 1) { data, _, _ -> videos = data }
                    waitFor { videos != null }
                    picker.onMediaSelected(videos!!.single { it.mimeType == "video/mp4" })
                }
                use(select.binding.swipeTarget, app.getString(R.string.extract_music_name, "01"))
            }
        }
        assertEquals(MusicType.FROM_VIDEO.ordinal, extracted.musicModel!!.type)
        assertEquals(2000, extracted.duration)

        // Recent: the first song again, from the recently used list.
        val recent = pick(editor) { library ->
            library.binding.btnRecent.performClick()
            answer(library, RecentMusicActivity::class.java) { use(it.adapter.requireView().findViewById(R.id.rv_items), "Sunny") }
        }
        assertEquals("Sunny", recent.musicModel!!.getName())
    }
}

// A class of its own, as each start of the app is a process of its own.
@RunWith(RobolectricTestRunner::class)
class OfflineMusicLibraryTest : EditorTest() {
    @Test
    fun withoutTheServerTheLibraryStillShowsTheFavoritesTab() {
        server.stop()
        val library = Robolectric.buildActivity(RemoteMusicActivity::class.java).setup().get()
        waitFor { library.binding.pager.adapter != null }
        AppStart.settle()
        assertEquals(listOf(MusicPlayerViewModel.FAVORITE_CATEGORY_ID.toString()),
            library.supportFragmentManager.fragments.filterIsInstance<MusicListFragment>().map { it.catId })
    }
}

/*
 * Fills the media provider and checks what the app's media loaders read back. Gallery copies a
 * real file into the image collection in three steps, while MediaPickerTest inserts bare rows that
 * carry their bucket ids. The test loads albums through MediaSelectViewModel and a page of videos
 * through MediaPicker. Both answer asynchronously, so await idles the main looper until a value
 * appears.
 */
package loader

import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.provider.MediaStore
import java.io.File
import org.robolectric.RuntimeEnvironment
import com.luck.picture.lib.entity.LocalMedia
import mediaselect.MediaSelectViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Puts a file into the device's gallery as a camera app does (the media provider refuses _data). */
object Gallery {
    /**
     * The row is inserted first, because its URI is needed to open the output stream. Size, width
     * and height are set only after the bytes are written. The file always goes to the image
     * collection, whatever mime says.
     */
    fun put(file: File, mime: String, width: Int, height: Int) {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera")
        })!!
        resolver.openOutputStream(uri)!!.use { it.write(file.readBytes()) }
        resolver.update(uri, ContentValues().apply {
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.WIDTH, width)
            put(MediaStore.MediaColumns.HEIGHT, height)
        }, null, null)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaPickerTest {
    private val context = RuntimeEnvironment.getApplication() as Context

    /**
     * Inserts only a row and writes no file content. The bucket id comes from the caller, and
     * every row gets the same size, 1024 bytes.
     */
    private fun insert(collection: android.net.Uri, name: String, mime: String, bucket: Long, folder: String) {
        context.contentResolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
            put(MediaStore.MediaColumns.BUCKET_ID, bucket)
            put(MediaStore.MediaColumns.SIZE, 1024L)
        })
    }

    /**
     * Makes up to 500 tries, each idling the main looper, returning the first non-null value and
     * otherwise sleeping 10 ms. That is about five seconds of sleep before the AssertionError.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("the loader did not answer")
    }

    @Test
    fun galleryListsAlbumsAndPagesOfInsertedMedia() {
        // One image in bucket 7 and one video in bucket 8, so each album below holds exactly one
        // item.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.png", "image/png", 7L, "Pictures/Trip")
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "party.mp4", "video/mp4", 8L, "Movies/Party")

        val viewModel = MediaSelectViewModel()
        viewModel.loadAlbums(context)
        val albums = await { viewModel.albumListLiveData.value }
        // The all-media album comes first, then the video's bucket 8 and then the image's bucket
        // 7.
        assertEquals(listOf(MediaPicker.ALL_BUCKET, 8L, 7L), albums.map { it.bucketId })
        // The all-media album counts both rows, the image and the video.
        assertEquals(2, albums[0].count)
        // Loading albums also selects the all-media album.
        assertEquals(albums[0], viewModel.selectedAlbumLiveData.value)

        var videos: List<LocalMedia>? = null
        // Asks for page 1 of the all-media bucket. Only the page's data is kept; the callback's
        // other two arguments are ignored.
        MediaPicker.createVideos(context).loadPage(MediaPicker.ALL_BUCKET, 1) { data, _, _ -> videos = data }
        val page = await { videos }
        // The video loader returns the mp4 and leaves out the png in the image collection.
        assertEquals(listOf("party.mp4"), page.map { it.fileName })
        assertEquals("video/mp4", page[0].mimeType)
        assertEquals(8L, page[0].bucketId)
    }
}

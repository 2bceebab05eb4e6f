/*
 * Lists gallery media from the MediaStore Files table, filtered by the type code given at
 * construction, either grouped into albums or one page at a time. Both loaders build the same
 * filter and newest-first order through selection and query, and turn each row into a LocalMedia
 * with media. The work runs on one background thread and the result is posted to the main looper.
 * That thread is shared by every instance, so requests run one after another in the order they
 * were made.
 */
package loader

import android.content.ContentUris
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import media.MediaPage
import java.util.concurrent.Executors

/**
 * Reads the gallery from MediaStore: the albums, and pages of one album's media of one type.
 * Queries run off the main thread; listeners are called on it.
 */
class MediaPicker private constructor(private val context: Context, private val type: Int) {

    private fun selection(bucketId: Long): Pair<String, Array<String>> {
        val mime = "${MediaStore.MediaColumns.MIME_TYPE} LIKE"
        // Image, video and audio codes match one MIME prefix; any other code, such as the one from
        // SelectMimeType.ofAll, matches images or videos.
        val types = when (type) {
            SelectMimeType.ofImage() -> "$mime 'image/%'"
            SelectMimeType.ofVideo() -> "$mime 'video/%'"
            SelectMimeType.ofAudio() -> "$mime 'audio/%'"
            else -> "($mime 'image/%' OR $mime 'video/%')"
        }
        val where = "$types AND ${MediaStore.MediaColumns.SIZE} > 0"
        // Rows with size 0 are left out; the all-media bucket adds no bucket filter and so passes
        // no arguments.
        return if (bucketId == ALL_BUCKET) where to arrayOf()
        else "$where AND ${MediaStore.MediaColumns.BUCKET_ID} = ?" to arrayOf(bucketId.toString())
    }

    private fun query(bucketId: Long, read: (android.database.Cursor) -> Unit) {
        val (where, args) = selection(bucketId)
        context.contentResolver.query(FILES, null, where, args, "${MediaStore.MediaColumns.DATE_ADDED} DESC, ${MediaStore.MediaColumns._ID} DESC")
            ?.use(read)
    }

    private fun android.database.Cursor.media(): LocalMedia {
        fun text(column: String) = getColumnIndex(column).takeIf { it >= 0 }?.let { getString(it) }
        // A column missing from the cursor gives null for text and 0 for numbers rather than an
        // error.
        fun number(column: String) = getColumnIndex(column).takeIf { it >= 0 }?.let { getLong(it) } ?: 0L
        val id = number(MediaStore.MediaColumns._ID)
        val mime = text(MediaStore.MediaColumns.MIME_TYPE) ?: ""
        val base = when {
            mime.startsWith("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            mime.startsWith("audio") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        return LocalMedia().apply {
            this.id = id
            // The path is a content URI: the table chosen by the MIME prefix with the row id
            // appended, so video id 42 becomes the video media URI ending in /42.
            path = ContentUris.withAppendedId(base, id).toString()
            realPath = text(MediaStore.MediaColumns.DATA)
            mimeType = mime
            width = number(MediaStore.MediaColumns.WIDTH).toInt()
            height = number(MediaStore.MediaColumns.HEIGHT).toInt()
            duration = number(MediaStore.MediaColumns.DURATION)
            size = number(MediaStore.MediaColumns.SIZE)
            fileName = text(MediaStore.MediaColumns.DISPLAY_NAME)
            parentFolderName = text(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            bucketId = number(MediaStore.MediaColumns.BUCKET_ID)
            dateAddedTime = number(MediaStore.MediaColumns.DATE_ADDED)
        }
    }

    /**
     * The albums, newest media first: "all" (bucket -1) and then one per bucket; totalImageCount counts all of them.
     */
    fun loadAlbums(listener: (albums: List<MediaPage?>?, totalImageCount: Int, currentShow: Boolean) -> Unit) {
        EXECUTOR.execute {
            val buckets = LinkedHashMap<Long, MutableList<LocalMedia>>()
            query(ALL_BUCKET) { cursor ->
                while (cursor.moveToNext()) cursor.media().let { buckets.getOrPut(it.bucketId) { mutableListOf() }.add(it) }
            }
            val total = buckets.values.sumOf { it.size }
            val albums = mutableListOf<MediaPage?>()
            // Rows arrive newest first and LinkedHashMap keeps first-insertion order, so the first
            // bucket's first entry is the newest item overall and becomes the cover of the
            // all-media album.
            val first = buckets.values.firstOrNull()?.firstOrNull()
            albums.add(MediaPage(ALL_BUCKET, context.getString(com.luck.picture.lib.R.string.ps_camera_roll), total, first?.path, type))
            buckets.values.forEach { list ->
                albums.add(MediaPage(list[0].bucketId, list[0].parentFolderName, list.size, list[0].path, type))
            }
            MAIN.post { listener(albums, total, true) }
        }
    }

    /**
     * Page `page` (from 1) of a bucket, PAGE_SIZE items; hasMore is false once a page comes back short.
     */
    fun loadPage(bucketId: Long, page: Int, listener: (data: List<LocalMedia>, page: Int, hasMore: Boolean) -> Unit) {
        EXECUTOR.execute {
            val data = mutableListOf<LocalMedia>()
            query(bucketId) { cursor ->
                if (cursor.moveToPosition((page - 1) * PAGE_SIZE)) {
                    do data.add(cursor.media()) while (data.size < PAGE_SIZE && cursor.moveToNext())
                }
            }
            // A full page of 60 reports more even when the bucket ends exactly there; the next
            // request then returns an empty page with hasMore false.
            MAIN.post { listener(data, page, data.size == PAGE_SIZE) }
        }
    }

    companion object {
        const val ALL_BUCKET = -1L
        const val PAGE_SIZE = 60
        private val FILES = MediaStore.Files.getContentUri("external")
        private val EXECUTOR = Executors.newSingleThreadExecutor()
        private val MAIN = Handler(Looper.getMainLooper())

        fun create(context: Context) = MediaPicker(context.applicationContext, SelectMimeType.ofAll())
        fun createAll(context: Context) = MediaPicker(context.applicationContext, SelectMimeType.ofAll())
        fun createImages(context: Context) = MediaPicker(context.applicationContext, SelectMimeType.ofImage())
        fun createVideos(context: Context) = MediaPicker(context.applicationContext, SelectMimeType.ofVideo())
        fun createOthers(context: Context) = MediaPicker(context.applicationContext, SelectMimeType.ofAudio())
    }
}

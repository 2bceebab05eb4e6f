/*
 * Saves downloaded music under an external music directory and lists audio found in the device
 * media library. downloadMusic writes the remote file into a uniquely named temp file on the io
 * scheduler, copies it to a final path built from the music name, then deletes the temp file; on
 * error the temp file is deleted. isMusicDownloaded uses the same path rule, so a finished
 * download is found by name alone. The other methods read stored video music from the database or
 * build a timestamped path for local recordings.
 */
package music

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.talvavia.ninjiaslideshow.database.AppDataBase
import app.download.FileDownloader
import app.media.FileManager
import com.blankj.utilcode.util.FileUtils
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import java.io.File
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

object MusicRepository {
    val musicDirectory: String = FileManager.getExternalSubDir("music")

    fun isMusicDownloaded(remoteMusicModel: RemoteMusicModel): Boolean {
        return FileUtils.isFileExists(File(getMusicPath(remoteMusicModel.getMusicName())))
    }

    /**
     * Throws at once, outside the Observable, when music_url is null or empty, so callers must
     * catch it rather than rely on onError.
     */
    fun downloadMusic(remoteMusicModel: RemoteMusicModel, onDownloadProgressUpdater: ((Float) -> Unit)?): Observable<String> =
        if (remoteMusicModel.music_url?.isEmpty() ?: true) throw Exception("Invalid Template")
        else {
            val musicFile = File(getMusicPath(remoteMusicModel.getMusicName()))
            // A nanoTime name keeps two concurrent downloads from writing to the same temp file.
            val tempFile = File(getMusicPath("${System.nanoTime()}.mp3"))
            FileDownloader().download(remoteMusicModel.music_url!!, tempFile) { cur, total, done ->
                val progress = cur.toFloat() / total
                // Exactly 0 or 1 is not reported, and neither is the NaN or infinity produced by a
                // total of 0; for example, 512 of 1024 reports 0.5.
                if (progress < 1f && progress > 0) {
                    onDownloadProgressUpdater?.invoke(progress)
                }
            }
                    .map { filePath ->
                        copyTempToMusic(tempFile, musicFile, filePath)
                    }
                    .doOnError { exception -> deleteOnError(tempFile, exception) }
                    .subscribeOn(Schedulers.io())
        }

    fun getVideoMusicList(): List<RemoteMusicModel> {
        // Keeps only rows whose type is FROM_VIDEO; a null result from the DAO gives an empty
        // list.
        return AppDataBase.getInstance().musicDao().getAll()
                ?.toMutableList()
                ?.filter { it.type == MusicType.FROM_VIDEO.ordinal }
                ?.toMutableList()
                ?: ArrayList()
    }

    /**
     * Only builds the path, named by the current milliseconds; no file is created.
     */
    fun newLocalMusicPath() =
            FileManager.getExternalSubDir("LocalMusic") + File.separator + "${System.currentTimeMillis()}.aac"

    fun getMusicPath(name: String): String = musicDirectory + File.separator + name

    private fun deleteOnError(tempFile: File, exception: Throwable?) = tempFile.delete()

    private fun copyTempToMusic(tempFile: File, musicFile: File, filePath: String): String {
        // The callback always answers true, so an existing music file is overwritten; a failed
        // copy throws, and doOnError then deletes the temp file.
        if (!FileUtils.copy(tempFile, musicFile) { _, _ -> true }) throw Exception("Music copy failed")
        tempFile.delete()
        return musicFile.absolutePath
    }

    fun queryLibraryMusic(context: Context): MutableList<RemoteMusicModel> {
        val result = mutableListOf<RemoteMusicModel>()
        // Queries all columns in default order, restricted to rows whose IS_MUSIC flag is
        // non-zero.
        val cursor = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                "${MediaStore.Audio.Media.IS_MUSIC} IS NOT 0", null, null)
        if (null == cursor) {
            return result
        }
        val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)

        while (cursor.moveToNext()) {
            val data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            val name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))
            val time = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
            val id: Long = cursor.getLong(idIndex)
            val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)

            // A row is kept only if its file exists, its name ends in .mp3 or .aac, and it lasts
            // at least 1000 ms; for example, 2500 ms gives a duration of 2.5 seconds.
            if (FileUtils.isFileExists(data) && time != 0) {
                if ((name.endsWith(".mp3") || name.endsWith(".aac")) && time >= 1000) {
                    // id is the hash of the path, and music_url holds a content URI rather than a
                    // web address.
                    result.add(RemoteMusicModel(
                            id = data.hashCode(),
                            pname_en = name.replace(" ", ""),
                            music_url = uri.toString(),
                            type = MusicType.FROM_LIB.ordinal,
                            duration = time.toFloat() / 1000
                    ))
                }
            }
        }
        // The cursor is closed only after the loop finishes.
        cursor.close()
        return result
    }
}

/*
 * Downloads sticker zip archives into the external "sticker" folder and unpacks each into a
 * subfolder named by getStickerName. downloadSticker saves to a timestamped temp zip, maps the
 * finished download through unzipSticker, and deletes the temp file on success or error.
 * findStickerPath and isStickerDownloaded rebuild the same subfolder path through
 * resolveStickerPath, so they only match what that unpacking produced.
 */
package app.sticker

import app.download.FileDownloader
import app.media.FileManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.talvavia.ninjiaslideshow.models.StickerModel
import java.io.File
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable

object StickerManager {

    private val stickerDirPath = FileManager.getExternalSubDir("sticker")

    fun downloadSticker(
        stickerModel: StickerModel,
        onDownloadProgressUpdater: ((Float) -> Unit)? = null
    ): Observable<String> {
        // With no zip URL the returned stream completes without emitting, so subscribers receive
        // no folder path.
        if (stickerModel.zip.isNullOrEmpty()) {
            return Completable.complete().toObservable()
        }
        val fileDownloader = FileDownloader()
        val file = File(resolveStickerPath("${System.currentTimeMillis()}.zip"))
        return fileDownloader.download(stickerModel.zip!!, file) { current, total, _ ->
            val progressF = current.toFloat() / total
            // Only fractions strictly between 0 and 1 are reported: 512 of 1024 bytes gives 0.5,
            // while 1024 of 1024 gives 1.0 and is skipped, as is 0 of 0 (NaN).
            if (progressF < 1 && progressF > 0) {
                onDownloadProgressUpdater?.invoke(progressF)
            }
        }.map {
            unzipSticker(stickerModel, file, it)
        }
            .doOnError { e -> deleteTempOnError(file, e) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Types other than 0 get the sticker folder itself; type 0 gets an empty string when no image
     * matches.
     */
    fun findStickerPath(sticker: StickerModel): String {
        val stickerPath = resolveStickerPath(sticker.getStickerName())
        // For type 0, return the first .png or .webp file in the sticker folder
        if (sticker.type == 0) {
            return FileUtils.listFilesInDir(stickerPath).filter {
                it.path.endsWith(".png") || it.path.endsWith(".webp")
            }.getOrNull(0)?.path ?: ""
        }
        return stickerPath
    }

    private fun unzipSticker(stickerModel: StickerModel, tempFile: File, downloadResult: String): String {
        val unzipFolder = resolveStickerPath(stickerModel.getStickerName())
        ZipUtils.unzipFile(tempFile, File(unzipFolder))
        // The temp zip is removed only after unzipping returns, so the archive remains until
        // extraction finishes.
        tempFile.delete()
        return unzipFolder
    }

    fun isStickerDownloaded(filterModel: StickerModel): Boolean {
        // True once the sticker's subfolder exists; its contents are not checked.
        return FileUtils.isFileExists(File(resolveStickerPath(filterModel.getStickerName())))
    }

    private fun resolveStickerPath(name: String): String = "$stickerDirPath${File.separator}$name"

    private fun deleteTempOnError(tempFile: File, e: Throwable) {
        tempFile.delete()
    }
}

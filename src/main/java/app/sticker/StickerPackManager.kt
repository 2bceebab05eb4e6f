/*
 * Downloads sticker pack zips into the external "stickerPack" folder, unpacks each into a
 * subfolder named by stickerPackName, then reads files from that subfolder. downloadStickerPack
 * saves a timestamped temp zip, unzips it through unzipStickerPack and deletes it on success or
 * error. readStickerPackConfig parses the pack's config.json with Gson, and the two find methods
 * locate an item's resource or font file by name, so all reads depend on that download having
 * completed.
 */
package app.sticker

import app.download.FileDownloader
import app.media.FileManager
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.talvavia.ninjiaslideshow.models.StickerPack
import com.talvavia.ninjiaslideshow.models.StickerPackItem
import com.talvavia.ninjiaslideshow.models.StickerPackResource
import java.io.File
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable

object StickerPackManager {

    private val stickerPackDirPath = FileManager.getExternalSubDir("stickerPack")

    fun downloadStickerPack(
        stickerModel: StickerPackResource,
        onDownloadProgressUpdater: ((Float) -> Unit)? = null
    ): Observable<String> {
        // No zip URL means a stream that completes without emitting a path.
        if (stickerModel.zip.isNullOrEmpty()) {
            return Completable.complete().toObservable()
        }
        val fileDownloader = FileDownloader()
        val file = File(resolveStickerPackPath("${System.currentTimeMillis()}.zip"))
        return fileDownloader.download(stickerModel.zip!!, file) { current, total, _ ->
            val progressF = current.toFloat() / total
            // Progress is forwarded only strictly between 0 and 1, e.g. 300 of 1200 bytes reports
            // 0.25; the final 1.0 is not sent.
            if (progressF < 1 && progressF > 0) {
                onDownloadProgressUpdater?.invoke(progressF)
            }
        }.map {
            unzipStickerPack(stickerModel, file, it)
        }
            .doOnError { e -> deleteTempOnError(file, e) }
            .subscribeOn(Schedulers.io())
    }

    fun readStickerPackConfig(stickerPack: StickerPackResource): StickerPack? {
        // A null pack name resolves to the root sticker pack folder, so config.json is then looked
        // up directly inside it.
        val configPath = resolveStickerPackPath(stickerPack.stickerPackName ?: "") + File.separator + "config.json"
        val f = File(configPath)
        if (f.exists()) {
            val configJson = FileIOUtils.readFile2String(configPath)
            return Gson().fromJson(configJson, StickerPack::class.java)
        }
        // A missing config yields null rather than an exception.
        return null
    }

    fun findResourceFilePath(stickerPack: StickerPackResource, stickerPackItem: StickerPackItem): String {
        val stickerPackDir = resolveStickerPackPath(stickerPack.stickerPackName ?: "")
        // Matching is by path suffix, so the first listed file whose path ends with resourceName
        // is returned; with no match the result is an empty string.
        return FileUtils.listFilesInDir(stickerPackDir).filter{
            it.path.endsWith(stickerPackItem.resourceName)
        }.getOrNull(0)?.path ?: ""
    }

    fun findFontFilePath(stickerPack: StickerPackResource, stickerPackItem: StickerPackItem): String {
        val stickerPackDir = resolveStickerPackPath(stickerPack.stickerPackName ?: "")
        // Same suffix lookup as findResourceFilePath, keyed on the item's fontPath instead.
        return FileUtils.listFilesInDir(stickerPackDir).filter{
            it.path.endsWith(stickerPackItem.fontPath)
        }.getOrNull(0)?.path ?: ""
    }


    private fun unzipStickerPack(stickerModel: StickerPackResource, tempFile: File, downloadResult: String): String {
        val unzipFolder = resolveStickerPackPath(stickerModel.stickerPackName ?: "")
        ZipUtils.unzipFile(tempFile, File(unzipFolder))
        // Deleting the temp zip after extraction leaves only the unpacked folder.
        tempFile.delete()
        return unzipFolder
    }

    fun isStickerPackDownloaded(filterModel: StickerPackResource): Boolean {
        // Checks only that the pack's subfolder exists, not its contents.
        return FileUtils.isFileExists(File(resolveStickerPackPath(filterModel.stickerPackName)))
    }

    private fun resolveStickerPackPath(name: String): String = "$stickerPackDirPath${File.separator}$name"

    private fun deleteTempOnError(tempFile: File, e: Throwable) {
        tempFile.delete()
    }
}

/*
 * Downloads font packages as zip archives and unpacks each one into a folder named after the font,
 * under the app's font directory. It also finds the font file inside that folder. downloadFont
 * reports progress, unzips the archive and emits the folder path on the IO scheduler.
 * isFontDownloaded and findFontFile read the same folder, so they only see a font after a download
 * has succeeded.
 */
package font

import app.download.FileDownloader
import app.media.FileManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.talvavia.ninjiaslideshow.models.FontResourceModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 字体资源下载管理器
 * 负责字体资源的下载、解压和缓存管理，支持进度回调
 */
object FontResourceManager {

    private val fontDir: String = FileManager.getExternalSubDir("font")

    /**
     * 检查字体是否已下载
     *
     * @param fontModel 字体资源模型
     * @return 字体目录是否存在
     */
    fun isFontDownloaded(fontModel: FontResourceModel): Boolean {
        return FileUtils.isFileExists(File(getFontPath(fontModel.fontName)))
    }

    /**
     * 下载字体资源
     *
     * 下载流程：
     * 1. 使用 FileDownloader 进行下载，支持进度回调
     * 2. 下载到临时 zip 文件
     * 3. 解压到目标目录
     * 4. 清理临时文件
     *
     * @param fontModel 字体资源模型
     * @param onDownloadProgressUpdate 下载进度更新回调（仅已下载进度，范围 0-1）
     * @return 下载完成后的字体目录路径，下载或解压失败时以错误结束
     */
    fun downloadFont(
        fontModel: FontResourceModel,
        onDownloadProgressUpdate: ((progress: Float) -> Unit)?
    ): Observable<String> {
        val resourceUrl = fontModel.zip

        // 如果没有URL，返回空Observable
        if (resourceUrl.isNullOrEmpty()) {
            // An Observable that completes without emitting, so subscribers get no path when there
            // is no zip URL.
            return Completable.complete().toObservable()
        }

        val downloader = FileDownloader()
        // The temporary archive gets a millisecond timestamp name in the font directory and is
        // deleted after unzipping or on error.
        val zipFile = File(getFontPath("${System.currentTimeMillis()}.zip"))

        return downloader.download(resourceUrl, zipFile) { downloaded, total, status ->
            val progress = downloaded.toFloat() / total
            if (progress < 1.0f && progress > 0f) {
                onDownloadProgressUpdate?.invoke(progress)
            }
        }
            .map {
                    // 解压文件
                    ZipUtils.unzipFile(zipFile, File(getFontPath(fontModel.fontName.orEmpty())))
                    // 清理临时文件
                    zipFile.delete()
                    // 返回字体目录路径
                    getFontPath(fontModel.fontName.orEmpty())
            }
            .doOnError {
                zipFile.delete() // 删除下载失败的zip文件
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取本地已下载字体文件
     *
     * @param fontModel 字体资源模型
     * @return 字体文件路径，未下载返回空字符串
     */
    @Suppress("DEPRECATION")
    fun findFontFile(fontModel: FontResourceModel): String {
        // 在字体包目录下查找字体文件
        val fontPackagePath = getFontPath(fontModel.fontName.orEmpty())
        FileUtils.listFilesInDir(fontPackagePath)?.let { files ->
            val fontFile = files
                .filter { ff ->
                    ff.path.endsWith(".ttf") || ff.path.endsWith(".otf") || ff.path.endsWith(".ttc")
                }
                .getOrNull(0)
            // The suffix match is case-sensitive, so a file named A.TTF is not found, and the
            // first match in listing order wins.
            return fontFile?.path.orEmpty()
        }
        return ""
    }


    private fun getFontPath(name: String): String {
        return "$fontDir${File.separator}$name"
    }
}

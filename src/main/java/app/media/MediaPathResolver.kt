package app.media

import app.download.FileDownloader
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import io.reactivex.Observable
import java.io.File

/**
 * The local copies of remote materials: one file per url in the cache folder.
 */
object MediaPathResolver {
    fun localPath(url: String): String =
        FileManager.getCacheSubFile(EncryptUtils.encryptMD5ToString(url) + "." + FileUtils.getFileExtension(url))

    fun isCached(url: String): Boolean = FileUtils.isFileExists(localPath(url))

    /** Emits the local path once the file is downloaded. */
    fun download(url: String): Observable<String> = FileDownloader().download(url, File(localPath(url)))
}

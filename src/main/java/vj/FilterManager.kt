package vj

import app.download.FileDownloader
import app.media.FileManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.talvavia.ninjiaslideshow.models.FilterModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Downloads filter zips (a LUT picture and an optional config.json) and unzips each into its own
 * folder, named by FilterModel.getFilterName(), in the filter directory.
 */
object FilterManager {

    fun isFilterDownloaded(filterModel: FilterModel): Boolean {
        // Only the folder's existence is checked, not its contents.
        return FileUtils.isFileExists(File(getFilterDir(filterModel)))
    }

    fun getFilterDir(filterModel: FilterModel): String = FileManager.getFilterFilePath(filterModel.getFilterName())

    /**
     * Emits the unzipped filter folder path. Without a zip URL this completes at once and emits
     * nothing.
     */
    fun download(filterModel: FilterModel, onDownloadProgressUpdate: ((Float) -> Unit)? = null): Observable<String> {
        val zipUrl = filterModel.zip
        if (zipUrl.isNullOrEmpty()) {
            return Completable.complete().toObservable()
        }
        val zipFile = File(FileManager.getFilterFilePath("${System.currentTimeMillis()}.zip"))
        return FileDownloader().download(zipUrl, zipFile) { current, total, _ ->
            val progress = current.toFloat() / total
            if (progress < 1 && progress > 0) {
                onDownloadProgressUpdate?.invoke(progress)
            }
        }.map {
            val filterDir = getFilterDir(filterModel)
            ZipUtils.unzipFile(zipFile, File(filterDir))
            zipFile.delete()
            filterDir
        }
            .doOnError { zipFile.delete() }
            .subscribeOn(Schedulers.io())
    }
}

/*
 * Downloads a template's zip package and its material JSON file, each with its own FileDownloader,
 * and installs them through TemplateManager. The two downloads run one after the other. The
 * material JSON is installed as soon as its own download finishes, and the zip is installed only
 * after both downloads complete. Any error in either download deletes both files, and only the zip
 * download reports progress, as a fraction from ProgressCallback.
 */
package app.download

import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

class TemplateDownloader {
    /**
     * Receives the zip URL of each downloadTemplate call; this class only adds to it.
     */
    private val downloadingUrls = HashSet<String>()

    /**
     * The argument is the material file's canonical path emitted by FileDownloader. A false result
     * is thrown so that it becomes a stream error and triggers deleteFiles.
     */
    private fun installMaterialJson(templateEffectModel: TransitionTemplateModel, json: String):String {
        val isSuccess = TemplateManager.installMaterialJson(json, templateEffectModel)
        if (!isSuccess) {
            throw Exception("Install Template Material Failed.")
        }
        return json
    }

    private fun deleteFiles(zipFile: File, materialJson: File, e: Throwable) {
        zipFile.delete()
        materialJson.delete()
    }


    /**
     * 下载特效模板包
     * 包含zip包和material的json文件
     */
    @Throws(Exception::class)
    fun downloadTemplate(
        templateEffectModel: TransitionTemplateModel,
        onDownloadProgressUpdate: ((Float) -> Unit)?,
    ): Observable<String> {

        // The zip is deleted whether or not installation succeeds. The exception is thrown only
        // afterwards, when the install failed.
        fun installZip(zipFile: File, templateEffectModel: TransitionTemplateModel) {
            val isSuccess = TemplateManager.installSingleScene(zipFile.absolutePath, templateEffectModel)
            zipFile.delete()
            if (!isSuccess) {
                throw Exception("Install Template Failed.")
            }
            zipFile.absolutePath
        }

        if (templateEffectModel.getZipName().isNullOrEmpty() || templateEffectModel.zip.isNullOrEmpty()) {
            throw Exception("Invalid Template")
        }
        val zipFile = File(TemplateManager.getTemplateDownloadZip())
        val zipUrl = templateEffectModel.zip
        val materialJsonUrl = templateEffectModel.material
        // A null material URL is rejected here; an empty one is turned into a stream error below.
        if (zipUrl == null || materialJsonUrl == null) {
            throw Exception("Invalid Template")
        }

        downloadingUrls.add(zipUrl)
        // Separate instances keep the material download's null listener from replacing the zip's
        // progress callback in the shared listener slot.
        val fileDownloader = FileDownloader()
        val materialFile = File(TemplateManager.getTemplateDownloadMaterial())

        /**
         * 下载特效模板zip包
         */
        val zipDownload = fileDownloader.download(
            zipUrl, zipFile,
            ProgressCallback(onDownloadProgressUpdate)
        )

        /**
         * 下载特效模板material json文件
         */
        val materialDownload = if (materialJsonUrl.isEmpty()) {
            // The error arrives only after the zip download completes, and it still deletes both
            // files.
            Observable.error<String>(Throwable("Install Template Material Failed."))
        } else {
            FileDownloader().download(
                materialJsonUrl, materialFile
            ).map {
                installMaterialJson(templateEffectModel, it)
            }
        }

        // concatWith subscribes to the material download only after the zip download completes.
        // The stream emits the zip path and then the material path.
        return zipDownload
            .concatWith(materialDownload)
            .doOnError { deleteFiles(zipFile, materialFile, it) }
            .doOnComplete { installZip(zipFile, templateEffectModel) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Turns byte counts into a fraction. For example, 512 of 2048 bytes reports 0.25. Values of 0
     * and 1 are not reported, and nothing is reported when the total is unknown, because -1 makes
     * the ratio negative.
     */
    class ProgressCallback(private val onProgressUpdate: ((Float) -> Unit)?) :
        (Long, Long, Boolean) -> Unit {

        override fun invoke(downloaded: Long, total: Long, done: Boolean) {
            val progress = downloaded.toFloat() / total.toFloat()
            if (progress < 1 && progress > 0) {
                onProgressUpdate?.invoke(progress)
            }
        }
    }
}

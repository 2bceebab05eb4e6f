package app.media

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import java.io.File

/**
 * Where a project keeps its files: its own folder, and in it one file per source (named by the source's hash).
 */
object VideoPathBuilder {
    fun cacheFileName(srcPath: String): String = EncryptUtils.encryptMD5ToString(srcPath)

    /** A new, empty project folder. */
    fun workplaceFolder(): String = FileManager.getExternalSubDir("workplace${File.separator}${System.currentTimeMillis()}")

    fun buildVideoPath(key: String, scene: DisplayScene): String = path(key, scene, "mp4")

    fun buildImagePath(key: String, scene: DisplayScene): String = path(key, scene, "png")

    private fun path(key: String, scene: DisplayScene, extension: String): String {
        FileUtils.createOrExistsDir(scene.workplaceFolder)
        return "${scene.workplaceFolder}${File.separator}${cacheFileName(key)}.$extension"
    }
}

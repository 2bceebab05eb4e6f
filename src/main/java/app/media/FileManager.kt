/*
 * Builds file paths, and creates the folders and files behind them, under the app's external files
 * directory, and copies or serializes data into them. getExternalSubDir is the shared step: it
 * makes the named folder on each call and returns its path, and most other helpers append a file
 * name to one of those folders; the display scene helpers work inside a project's own work folder
 * instead.
 */
package app.media

import android.net.Uri
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object FileManager {
    /**
     * Read once, when the object is first used; every external path is built from this value.
     */
    private val externalDir=CommonApplication.requireContext().getExternalFilesDir(null)?.absolutePath
    /**
     * fileName is a full path; content is copied in 1 KB chunks until read returns no bytes, and
     * any exception is swallowed, leaving a partial or missing file.
     */
    fun copyUriToFile(uri: Uri, fileName: String) {
        try {
            val inputStream = CommonApplication.requireContext().contentResolver.openInputStream(uri)
            inputStream?.use {
                val outFile = File(fileName)
                val fos = FileOutputStream(outFile)
                val bis = BufferedInputStream(inputStream)
                val bos = BufferedOutputStream(fos)
                fos.use {
                val byteArray = ByteArray(1024)
                var bytes = bis.read(byteArray)
                while (bytes > 0) {
                    bos.write(byteArray, 0, bytes)
                    bos.flush()
                    bytes = bis.read(byteArray)
                }
                bis.close()
                bos.close()
                fos.close()
                }
            }
        } catch (e: Exception) {
        }
    }

    fun getExternalSubDir(fileName: String):String{
        FileUtils.createOrExistsDir("$externalDir/$fileName")
        return "$externalDir/$fileName"
    }

    fun newVideoPath():String{
        return "${
            getExternalSubDir("MyWorks")
        }${File.separator}${(Thread.currentThread().id.toString() + System.currentTimeMillis().toString())}.mp4".also {
            FileUtils.createOrExistsFile(it)
        }
    }

    fun newImagePath():String{
        return "${
            getExternalSubDir("MyImageWorks")
        }${File.separator}${(Thread.currentThread().id.toString() + System.nanoTime())}.jpg".also {
            FileUtils.createOrExistsFile(it)
        }
    }

    fun getCacheSubDir():String{
        return getExternalSubDir("cache")
    }


    fun getCacheSubFile(fileName:String):String{
        return "${getCacheSubDir()}/$fileName"
    }

    /**
     * Unlike getCacheSubDir, this is the internal app cache directory, and no folder is created.
     */
    fun getAppCacheDir():String{
        return CommonApplication.requireContext().cacheDir.toString()
    }

    fun getAppCacheFile(fileName:String):String{
        return "${CommonApplication.requireContext().cacheDir}/$fileName"
    }


    /**
     * Downloaded filters and the filter category files share this directory.
     */
    fun getFilterFilePath(name: String): String {
        return "${getExternalSubDir("filter")}${File.separator}$name"
    }

    fun getTempFilePath(filename: String): String {
        return "${getExternalSubDir("temp")}${File.separator}$filename"
    }

    // Pictures the app makes (faces cut out for AI profiles)
    val imageDir: String
        get() = getExternalSubDir("MyImageWorks")

    // A project's scene, saved as JSON in its work folder
    fun getDisplayScenePath(workDirectory: String): String {
        return "$workDirectory${File.separator}displayScene.json"
    }

    fun readDisplaySceneJson(workDirectory: String): String? {
        return FileIOUtils.readFile2String(getDisplayScenePath(workDirectory))
    }

    fun saveDisplayScene(scene: DisplayScene) {
        // The whole scene is written as JSON to displayScene.json in its workplaceFolder, which
        // readDisplaySceneJson reads back.
        FileIOUtils.writeFileFromString(getDisplayScenePath(scene.workplaceFolder), Gson().toJson(scene))
    }

    // A project's own copy of a music file, named by the source's hash
    fun getMusicPath(sourcePath: String, scene: DisplayScene): String {
        // The name always ends in .mp3, whatever the source's extension.
        return "${scene.workplaceFolder}${File.separator}${VideoPathBuilder.cacheFileName(sourcePath)}.mp3"
    }

}

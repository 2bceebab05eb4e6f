package filter

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.talvavia.ninjiaslideshow.models.FilterConfig
import com.talvavia.ninjiaslideshow.models.FilterModel
import vj.FilterManager

/**
 * Reads an unzipped filter folder: its LUT picture and its optional config.json (noise settings).
 */
object FilterLutHelper {

    /** The first png or jpg in the filter's folder, or "" when it is not downloaded. */
    fun getLutImagePath(filterModel: FilterModel): String {
        return FileUtils.listFilesInDirWithFilter(FilterManager.getFilterDir(filterModel), { file ->
            file.name.endsWith(".png", true) || file.name.endsWith(".jpg", true)
        }, true).minByOrNull { it.path }?.path ?: ""
    }

    /** Null when the filter has no config.json. */
    fun getFilterConfig(filterModel: FilterModel): FilterConfig? {
        val config = FileUtils.listFilesInDirWithFilter(FilterManager.getFilterDir(filterModel), { file ->
            file.name == "config.json"
        }, true).firstOrNull() ?: return null
        return Gson().fromJson(FileIOUtils.readFile2String(config), FilterConfig::class.java)
    }
}

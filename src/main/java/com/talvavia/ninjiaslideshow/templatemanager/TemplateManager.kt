/*
 * Keeps everything about slideshow templates in one singleton: where template files live on disk,
 * how template archives and their input JSON are installed, and which downloaded templates appear
 * under each category. Every template path is built from getTemplateRootDir, then the
 * SingleSceneTemplate folder, then the model's zip name, so the path helpers, isTemplateExist and
 * the install methods all agree on one layout. fetchConfig fills the five per-ratio category lists
 * through buildCategoryData, and fetchFilter replaces filterCategoryModel; both update this shared
 * state on the main thread. Installing a template needs both installMaterialJson and
 * installSingleScene, and both key their database rows by the same id rule.
 */
package com.talvavia.ninjiaslideshow.templatemanager

import android.content.Context
import android.content.res.AssetManager
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.ralvarex.video.nativejni.VideoNative
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.database.entity.SingleScene
import com.talvavia.ninjiaslideshow.models.ApiResponse
import com.talvavia.ninjiaslideshow.models.CategoryFilterModel
import com.talvavia.ninjiaslideshow.models.CategoryTransitionModel
import com.talvavia.ninjiaslideshow.models.ProductListResponse
import com.talvavia.ninjiaslideshow.models.TransitionCategory
import com.talvavia.ninjiaslideshow.database.AppDataBase
import util.getTutorialFileContent
import app.media.FileManager
import util.NameUtils
import app.network.ApiClient
import network.fetchTransitionCategories
import com.google.gson.Gson
import org.json.JSONObject
import app.slideshow.scene.AspectRatio
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.blankj.utilcode.util.ResourceUtils
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.util.LinkedHashMap
import java.util.zip.ZipFile

object TemplateManager {
    private const val TemplateRoot = "Templates"
    private const val SingleSceneTemplate = "SingleSceneTemplate"
    /**
     * Built once, when the object is first used, from whatever getTemplateRootDir returns at that
     * moment; copyRes copies the watermark image to this path.
     */
    val waterMarkPath = "${getTemplateRootDir()}watermark2.png"
    /**
     * Directory that copyRes unpacks from the bundled commonadjust.zip; its existence is the only
     * sign that unpacking already happened.
     */
    val commonAdjustResourcePath = "${getTemplateRootDir()}commonadjust"

    /**
     * These five lists are filled by buildCategoryData, one list per AspectRatio; they are only
     * appended to, so fetchConfig must clear them before rebuilding.
     */
    val oneoneCategoryViewModel = mutableListOf<CategoryTransitionModel>()
    val threeFourCategoryViewModel = mutableListOf<CategoryTransitionModel>()
    val fourThreeCategoryViewModel = mutableListOf<CategoryTransitionModel>()
    val nineSixteenCategoryViewModel = mutableListOf<CategoryTransitionModel>()
    val sixteenNineCategoryViewModel = mutableListOf<CategoryTransitionModel>()

    /**
     * Replaced as a whole by fetchFilter, and only when the server returns non-null data;
     * otherwise it keeps its earlier value.
     */
    var filterCategoryModel: List<CategoryFilterModel> = mutableListOf()
    var needDetectEveryFrame = true
    var alreadyShowDetectToast = false

    /**
     * Placeholder token in template JSON and stored scene paths; installMaterialJson swaps it for
     * the template's resource directory, and installSingleScene writes it into the SingleScene
     * paths.
     */
    val PATH_PREFIX_SINGLE = "\$(multiSceneSceneROOT)"
    /**
     * Prefix stripped by getTemplateMp4RealPath, so that relative media paths resolve inside the
     * template's resource directory.
     */
    val PATH_PLIST_PREFIX = "\$(currentScenePlistROOT)/"
    /**
     * Default image-adjust parameter set, with one commonParams entry bound to
     * commonTextureMapKey; each parameter has an English name, a Chinese name, a key and a
     * starting value of 50 or 0.
     */
    val commonAdjustParams = """
{
  "commonParams": [
    {
      "textureMapKey": ["commonTextureMapKey"],
      "params": [
        {
          "name": "Brilliance",
          "name_zh": "光感",
          "key": "intensityLightSensation",
          "value": 50
        },
        {
          "name": "Brightness",
          "name_zh": "亮度",
          "key": "intensityBrightness",
          "value": 50

        },
        {
          "name": "Exposure",
          "name_zh": "曝光",
          "key": "intensityExposure",
          "value": 50

        },
        {
          "name": "Contrast",
          "name_zh": "对比度",
          "key": "intensityContrast",
          "value": 50

        },
        {
          "name": "Saturation",
          "name_zh": "饱和度",
          "key": "intensitySaturation",
          "value": 50

        },
        {
          "name": "Vibrance",
          "name_zh": "自然饱和度",
          "key": "intensityVibrance",
          "value": 50

        },
        {
          "name": "Texture",
          "name_zh": "纹理",
          "key": "intensityTexture",
          "value": 0

        },
        {
          "name": "Sharp",
          "name_zh": "锐化",
          "key": "intensitySharp",
          "value": 0

        },
        {
          "name": "Highlight",
          "name_zh": "高光",
          "key": "intensityHighlight",
          "value": 50

        },
        {
          "name": "Shadow",
          "name_zh": "阴影",
          "key": "intensityShadow",
          "value": 50

        },
        {
          "name": "Temperature",
          "name_zh": "色温",
          "key": "intensityTemperature",
          "value": 50

        },
        {
          "name": "Tone",
          "name_zh": "色调",
          "key": "intensityTone",
          "value": 50

        },
        {
          "name": "Grain",
          "name_zh": "颗粒",
          "key": "intensityGrain",
          "value": 0

        },
        {
          "name": "Fade",
          "name_zh": "褪色",
          "key": "intensityFade",
          "value": 0

        },
         {
          "name": "RotateBlur",
          "name_zh": "旋转模糊",
          "key": "intensityRotateBlur",
          "value": 0

        },
         {
          "name": "MotionBlur",
          "name_zh": "动态模糊",
          "key": "intensityMotionBlur",
          "value": 0

        },
         {
          "name": "Dispersion",
          "name_zh": "色散",
          "key": "intensityDispersion",
          "value": 0

        },
         {
          "name": "DOF",
          "name_zh": "景深",
          "key": "intensityDOF",
          "value": 0

        }
      ]
    }
  ]
}"""

    /**
     * Both copies run only when their target is missing, so calling this more than once does no
     * repeated work once the files are in place.
     */
    fun copyRes(context: Context?) {
        val a = File(waterMarkPath)
        if (!a.exists()) {
            ResourceUtils.copyFileFromAssets("icon_watermark1.png", a.absolutePath)
        }
        File(commonAdjustResourcePath).let { file: File ->
            if (!file.exists()) {
                // The zip is staged next to the target, unpacked into the template root with its
                // trailing slash removed, and then deleted; if the archive does not create
                // commonadjust, all of this runs again on the next call.
                val zipPath = "${getTemplateRootDir()}commonadjust.zip"
                FileUtils.createOrExistsFile(zipPath)
                ResourceUtils.copyFileFromAssets("commonadjust.zip", zipPath)
                ZipUtils.unzipFile(zipPath, getTemplateRootDir().removeSuffix("/"))
                FileUtils.delete(zipPath)
            }
        }
    }

    /**
     * The lists are cleared right away, but they are refilled only when the network result
     * arrives, so readers see empty lists until then.
     */
    fun fetchConfig(callBack: () -> Unit) {
        oneoneCategoryViewModel.clear()
        threeFourCategoryViewModel.clear()
        fourThreeCategoryViewModel.clear()
        nineSixteenCategoryViewModel.clear()
        sixteenNineCategoryViewModel.clear()
        val params = LinkedHashMap<String, String>()
        val api = ApiClient.api
        // categories and product list are requested together and handled as a pair
        fetchTransitionCategories(api).zipWith(
            api.getTransitions(params),
            { t1: List<TransitionCategory>, t2: ApiResponse<ProductListResponse> -> Pair(t1, t2) }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair: Pair<List<TransitionCategory>, ApiResponse<ProductListResponse>> ->
                val list = pair.second.data.list
                //过滤掉不可展示的
                val showList = list.filter { object_: TransitionTemplateModel ->
                    (object_.shows != null && object_.shows == 1)
                }.toMutableList()
                //降序
                if (showList.size > 1) {
                    // Negating both keys turns the ascending compareValues into a descending
                    // order. For example, sort values 3, 7 and 5 come out as 7, 5, 3.
                    showList.sortWith(Comparator { o1: TransitionTemplateModel, o2: TransitionTemplateModel ->
                        compareValues(-o1.sort, -o2.sort)
                    })
                }
                // All five ratios are built from the same filtered, sorted list, so products keep
                // the same order within every ratio's categories.
                buildCategoryData(AspectRatio.SIXTEEN_NINE, pair.first, showList)
                buildCategoryData(AspectRatio.NINE_SIXTEEN, pair.first, showList)
                buildCategoryData(AspectRatio.ONE_ONE, pair.first, showList)
                buildCategoryData(AspectRatio.THREE_FOUR, pair.first, showList)
                buildCategoryData(AspectRatio.FOUR_THREE, pair.first, showList)
                // callBack runs on success and on error alike, so the caller always continues;
                // after an error, the five lists stay empty.
                callBack()
            },
                {
                    callBack()
                },
                {
                })
    }

    /**
     * Network and parsing errors are ignored; filterCategoryModel and the files on disk stay as
     * they were.
     */
    fun fetchFilter() {
        val params = LinkedHashMap<String, String>()
        ApiClient.api.getFilterList(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ApiResponse<List<CategoryFilterModel>> ->
                val filterData = response.data
                if (filterData != null) {
                    filterCategoryModel = filterData
                    for (item in filterCategoryModel) {
                        // Each category is saved as its own Gson JSON file, named after the
                        // category's cname_chs.
                        val data = Gson().toJson(item)
                        val filterPath =
                            FileManager.getFilterFilePath(item.cate.cname_chs + ".json")
                        // A name such as "../x" resolves outside the filter directory, so that
                        // item is skipped and no file is written for it.
                        if (!isWithinDir(filterPath, FileManager.getFilterFilePath(""))) {
                            continue
                        }
                        FileUtils.createOrExistsFile(filterPath)
                        // This overwrites any earlier file of the same name, because
                        // saveStringToFile opens a plain FileWriter.
                        saveStringToFile(filterPath, data)
                    }
                }
            },
                {
                },
                {
                })

    }

    /**
     * Reads defaultTemplate.json from the APK assets fresh on every call, with no caching.
     */
    fun getDefaultTemplateModel(assets: AssetManager): TransitionTemplateModel {
        val originMaterialJson = assets.open("defaultTemplate.json")
            .bufferedReader(Charsets.UTF_8).use { it.readText() }
        return Gson().fromJson(
            originMaterialJson,
            TransitionTemplateModel::class.java
        )
    }

    /**
     * Resolves to <root>/SingleSceneTemplate/<zip>/<zip>.json. That is the same file
     * installSingleScene records, isTemplateExist checks and getTemplateSceneString reads.
     */
    fun getSingleGroupFile(
        model: TransitionTemplateModel
    ): File {
        val filePath = (getTemplateResourcePath(model)
                + model.getZipName()
                + ".json")
        return File(filePath)
    }

    /**
     * Only builds a unique name in the app cache dir; the file itself is not created. The thread
     * id is appended, so names from different threads differ.
     */
    fun getTemplateMaterialFile(): File {
        return File(
            CommonApplication.requireContext().cacheDir,
            NameUtils.uniqueName("IMG_CROP_") + Thread.currentThread().id + ".png"
        )
    }


    /**
     * Returns null when the template ships no shaderParams.json. Callers must treat null as "no
     * shader parameters".
     */
    fun getTemplateParamsString(
        templateEffectModel: TransitionTemplateModel

    ): String? {
        val paramsPath =
            getSingleSceneTemplateDir() + templateEffectModel.getZipName() + File.separator + "shaderParams.json"
        return if (File(paramsPath).exists()) getTutorialFileContent(
            paramsPath
        ) else null
    }

    fun getMusicPath(templateEffectModel: TransitionTemplateModel): String {
        return (getSingleSceneTemplateDir()
                + templateEffectModel.getZipName()
                + File.separator
                + "output_mp3.mp3")
    }

    fun getOriginFacePath(
        templateEffectModel: TransitionTemplateModel,
        name: String
    ): String {
        return (getSingleSceneTemplateDir()
                + templateEffectModel.getZipName()
                + File.separator
                + name)
    }

    fun getSingleSceneTemplateDir(): String {
        return getTemplateRootDir() + SingleSceneTemplate + File.separator
    }

    /**
     * The name is the thread id followed by the current milliseconds, so thread 5 at millisecond
     * 123 gives "5123.json". Two calls on the same thread within one millisecond get the same
     * path.
     */
    fun getTemplateDownloadMaterial(): String {
        return "" + FileManager.getCacheSubDir() + File.separator + Thread.currentThread().id + System.currentTimeMillis() + ".json"
    }

    fun getTemplateDownloadZip(): String {
        return "" + FileManager.getCacheSubDir() + File.separator + Thread.currentThread().id + System.currentTimeMillis() + ".zip"
    }

    /**
     * Same naming scheme as the download helpers, but in the temp directory and with millis first;
     * the name is "temp_" + millis + thread id.
     */
    fun getTemplateMaterialVideoPath(): String {
        return FileManager.getTempFilePath("temp_" + System.currentTimeMillis() + Thread.currentThread().id + ".mp4")
    }

    /**
     * Every occurrence of PATH_PLIST_PREFIX is removed. For example,
     * "$(currentScenePlistROOT)/a.mp4" becomes the template resource directory followed by
     * "a.mp4".
     */
    fun getTemplateMp4RealPath(
        relativePath: String,
        model: TransitionTemplateModel
    ): String {
        return (getTemplateResourcePath(
            model
        )
                + relativePath.replace(PATH_PLIST_PREFIX, ""))
    }

    fun getTemplateReplacePath(templateEffectModel: TransitionTemplateModel): String {
        return getTemplateResourcePath(templateEffectModel) + "replace.mp4"
    }

    /**
     * fileName is appended as given, so it must be relative to the template's resource directory.
     */
    fun getTemplateResPath(
        fileName: String,
        templateEffectModel: TransitionTemplateModel
    ): String {
        return (getTemplateResourcePath(templateEffectModel)
                + fileName)
    }

    /**
     * Ends with a separator, so callers can append a file name directly.
     */
    fun getTemplateResourcePath(templateEffectModel: TransitionTemplateModel): String {
        return getSingleSceneTemplateDir() + templateEffectModel.getZipName() + File.separator
    }

    fun getTemplateRootDir(): String {
        return FileManager.getExternalSubDir(TemplateRoot) + File.separator
    }

    fun isMultiGroup(model: TransitionTemplateModel?): Boolean {
        return false
    }

    /**
     * A template counts as installed once its <zip>.json exists; this does not check the database
     * rows.
     */
    fun isTemplateExist(templateEffectModel: TransitionTemplateModel): Boolean {
        return FileUtils.isFileExists(
            getSingleGroupFile(
                templateEffectModel
            )
        )
    }

    /**
     * Compares canonical paths and adds a trailing separator, so a sibling such as "filters2" does
     * not match "filters". The directory itself also fails the check.
     */
    private fun isWithinDir(path: String, dirPath: String): Boolean {
        val dir = File(dirPath).canonicalPath
        return File(path).canonicalPath.startsWith(dir + File.separator)
    }

    /**
     * Each entry's canonical path must stay under destDir; the first entry that escapes stops
     * extraction with an IOException. Entries written before that point stay on disk.
     */
    private fun unzipWithinDir(zipFilePath: String, destDirPath: String) {
        val destDir = File(destDirPath).canonicalFile
        ZipFile(zipFilePath).use { zip ->
            for (entry in zip.entries()) {
                val outFile = File(destDir, entry.name).canonicalFile
                if (!outFile.path.startsWith(destDir.path + File.separator)) {
                    throw IOException("Zip entry outside target dir: ${entry.name}")
                }
                if (entry.isDirectory) {
                    outFile.mkdirs()
                } else {
                    // Parent folders are created on demand because archives may list files without
                    // their directory entries; an existing file at outFile is overwritten.
                    outFile.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input ->
                        FileOutputStream(outFile).use { output -> input.copyTo(output) }
                    }
                }
            }
        }
    }

    /**
     * Returns false only when both SampleBGName and SamplePNGName are absent or equal the "-100"
     * fallback; either key present marks the object as template-wide info, not a user input.
     */
    private fun isMoreInfo(object_: JSONObject): Boolean {
        val SampleBGName = object_.optString("SampleBGName", "-100")
        val SamplePNGName = object_.optString("SamplePNGName", "-100")
        if (SampleBGName.contentEquals("-100")) {
            if (SamplePNGName.contentEquals("-100")) {
                return false
            }
        }
        return true
    }

    /**
     * Every category gets an entry, even one with no products, and a product listed in several
     * cate_ids appears under each of them. Results are appended to the ratio's list, so calling
     * this twice without clearing duplicates every category.
     */
    fun buildCategoryData(
        projectRatio: AspectRatio,
        categories: List<TransitionCategory>,
        datas: List<TransitionTemplateModel>
    ) {
        val categoryWholeModel = mutableListOf<CategoryTransitionModel>()
        for (item in categories) {
            val model = CategoryTransitionModel(item, mutableListOf())
            for (productItem in datas) {
                // A product matches when its size equals the ratio's ordinal plus one, so the
                // ratio at ordinal 2 takes size 3. Size 0 matches every ratio.
                if (productItem.cate_ids.contains(
                        model.category.id
                    ) && (productItem.size == projectRatio.ordinal + 1 || productItem.size == 0)
                ) {
                    model.products.add(productItem)
                }
            }
            categoryWholeModel.add(model)
        }
        when (projectRatio) {
            AspectRatio.ONE_ONE -> oneoneCategoryViewModel.addAll(categoryWholeModel)
            AspectRatio.THREE_FOUR -> threeFourCategoryViewModel.addAll(categoryWholeModel)
            AspectRatio.FOUR_THREE -> fourThreeCategoryViewModel.addAll(categoryWholeModel)
            AspectRatio.NINE_SIXTEEN -> nineSixteenCategoryViewModel.addAll(categoryWholeModel)
            AspectRatio.SIXTEEN_NINE -> sixteenNineCategoryViewModel.addAll(categoryWholeModel)
            else -> {}

        }
    }

    /**
     * Truncates and rewrites the file. Any I/O error is only printed, so the caller cannot tell a
     * failed write from a successful one.
     */
    fun saveStringToFile(filename: String, content: String) {
        try {
            val outFile = File(filename)
            FileWriter(outFile).use { fileWriter ->
                fileWriter.write(content)
                fileWriter.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The archive must be copied into the single-scene directory before installDefaultTemplate
     * runs, because that method unpacks it from this exact path.
     */
    fun initDefaultTemplate(context: Context) {
        val defaultTemplatePath =
            getSingleSceneTemplateDir() + "ocsdfsfdsdfs1lichaokongA.zip"
        FileUtils.createOrExistsFile(defaultTemplatePath)
        ResourceUtils.copyFileFromAssets(
            "ocsdfsfdsdfs1lichaokongA.zip",
            defaultTemplatePath
        )
        context.assets?.let { installDefaultTemplate(it) }
    }

    fun installDefaultTemplate(assets: AssetManager) {
        val materialJson =
            assets.open("defaultTemplateInput.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
        val originMaterialJson =
            assets.open("defaultTemplate.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
        val defaultTemplateModel = Gson().fromJson(
            originMaterialJson,
            TransitionTemplateModel::class.java
        )
        // The input JSON is passed as text (isStringJson = true), not as a path. The boolean
        // results of both installs are ignored here.
        installMaterialJson(materialJson, defaultTemplateModel, true)
        val singleSceneZipTmp =
            getSingleSceneTemplateDir() + "ocsdfsfdsdfs1lichaokongA.zip"
        installSingleScene(singleSceneZipTmp, defaultTemplateModel)
        // The staged zip is removed whether or not installation succeeded.
        FileUtils.delete(singleSceneZipTmp)
    }

    /**
     * Parses userInputArray into one TemplateMaterials row and inserts it only after every element
     * is read. Any exception, such as a missing userInputArray, returns false without inserting.
     */
    fun installMaterialJson(
        materialJsonPath: String,
        model: TransitionTemplateModel,
        isStringJson: Boolean = false
    ): Boolean {
        try {
            var jsonStr = materialJsonPath
            if (isStringJson.not()) {
                jsonStr = FileIOUtils.readFile2String(materialJsonPath, Charsets.UTF_8.name())
            }
            val jsonArray = JSONObject(jsonStr).optJSONArray("userInputArray")
            // AI templates are keyed by template_id, with 0 when it is null; all others use id.
            // installSingleScene applies the same rule, so the two rows share a key.
            val id: Int =
                if ((model.template_type != null && model.template_type == TemplateType.AI.value)) {
                    model.template_id ?: 0
                } else {
                    model.id
                }
            var templateMaterials = TemplateMaterials(id, mutableListOf())
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.optJSONObject(i)
                // Info objects are not user inputs; if several appear, the last one wins because
                // moreInfo is reassigned each time.
                if (isMoreInfo(jsonObj)) {
                    val isSpeedVideo = jsonObj.optString("isSpeedVideo")
                    val isOtherScene = jsonObj.optString("isOtherScene")
                    val isOtherSceneTime = jsonObj.optString("isOtherSceneTime")
                    val isOtherScenerenderKey = jsonObj.optString("isOtherScenerenderKey")
                    val isOtherScenevolumeKey =
                        jsonObj.optString("isOtherScenevolumeKey")
                    val automaticStop = jsonObj.optString("automaticStop")
                    val automaticStopTime = mutableMapOf<String, String>()
                    jsonObj.optJSONObject("automaticStopTime")?.let {
                        it.keys()?.let { keysItr: Iterator<String> ->
                            while (keysItr.hasNext()) {
                                val key = keysItr.next()
                                val value: String = it.optString(key, "")
                                automaticStopTime[key] = value

                            }
                        }
                    }
                    val allTime = jsonObj.optString("allTime")
                    val isPreviewType = jsonObj.optString("isPreviewType")
                    val isLandscape = jsonObj.optString("isLandscape")
                    val SamplePNGName = jsonObj.optString("SamplePNGName")
                    val SampleBGName = jsonObj.optString("SampleBGName")
                    val previewVideoName = jsonObj.optString("previewVideoName")
                    val isUserCostom = jsonObj.optString("isUserCostom")
                    val modelInfo = TemplateMoreInfo(
                        isSpeedVideo,
                        isOtherScene,
                        isOtherSceneTime,
                        isOtherScenerenderKey,
                        isOtherScenevolumeKey,
                        automaticStop, automaticStopTime,
                        allTime,
                        isPreviewType,
                        isLandscape,
                        SamplePNGName,
                        SampleBGName,
                        previewVideoName,
                        isUserCostom
                    )
                    templateMaterials.moreInfo = modelInfo
                    continue

                }

                val aspectHeight = jsonObj.optInt("aspectHeight")
                val aspectWidth = jsonObj.optInt("aspectWidth")
                val chinesePlaceholder = jsonObj.optString("chinesePlaceholder")
                val englishPlaceholder = jsonObj.optString("englishPlaceholder")
                val japanesePlaceholder = jsonObj.optString("japanesePlaceholder")
                val traditionalPlaceholder = jsonObj.optString("traditionalPlaceholder")
                val renderMapKey = jsonObj.optString("renderMapKey")
                val volumeMapKey = jsonObj.optString("volumeMapKey")
                val userInputType = jsonObj.optInt("userInputType")
                // A missing duration becomes -1.0.
                val duration = jsonObj.optDouble("duration", -1.0).toFloat()
                var isCutout = false
                var multiLine = 0
                var maxTextCount = 0
                var isPositionAdjustment = false
                try {
                    isCutout = jsonObj.optBoolean("isCutout", false)
                    isPositionAdjustment = jsonObj.optBoolean("isPositionAdjustment", false)
                } catch (e: Exception) {
                    // An exception while reading these flags aborts the whole install, and nothing
                    // is inserted.
                    return false
                }
                // optString returns "" for a missing key, so toInt throws. With maxLine "2" and no
                // maxLenght, multiLine stays 2 and maxTextCount becomes 0; if maxLine itself
                // fails, both stay 0.
                try {
                    multiLine = jsonObj.optString("maxLine").toInt()
                    maxTextCount = jsonObj.optString("maxLenght").toInt()
                } catch (e: Exception) {
                    maxTextCount = 0
                }
                var afterImg = jsonObj.optString("afterImg", "")
                // The placeholder is replaced with the template's resource directory, giving
                // absolute image paths.
                afterImg =
                    afterImg.replace(PATH_PREFIX_SINGLE, getTemplateResourcePath(model))
                var beforeImg = jsonObj.optString("beforeImg", "")
                beforeImg =
                    beforeImg.replace(PATH_PREFIX_SINGLE, getTemplateResourcePath(model))
                val preProcessMode = jsonObj.optInt("preProcessMode")
                val cutoutAlignMode = jsonObj.optInt("cutoutAlignMode")
                val dilateIntensity = jsonObj.optInt("dilateIntensity")
                val material = TemplateMaterial(
                    aspectHeight,
                    aspectWidth,
                    chinesePlaceholder,
                    englishPlaceholder,
                    japanesePlaceholder,
                    traditionalPlaceholder,
                    dilateIntensity,
                    renderMapKey,
                    volumeMapKey,
                    duration,
                    userInputType,
                    isCutout = isCutout,
                    qjPath = beforeImg,
                    bgPath = afterImg,
                    isPositionAdjustment = isPositionAdjustment,
                    maxSize = maxTextCount,
                    maxLine = multiLine,
                    preProcessMode = preProcessMode,
                    cutoutAlignMode = cutoutAlignMode
                )
                templateMaterials.materials?.add(material)

            }
            AppDataBase.getInstance().templateMaterialsDao().insert(templateMaterials)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Unpacks into the single-scene directory (trailing slash removed), then records a SingleScene
     * row whose paths use PATH_PREFIX_SINGLE, not the absolute root. An entry that escapes, or any
     * other exception, returns false, and then no row is inserted.
     */
    fun installSingleScene(zipFilePath: String, model: TransitionTemplateModel): Boolean {
        try {
            val sceneSize = model.getSceneSize()
            unzipWithinDir(zipFilePath, getSingleSceneTemplateDir().removeSuffix("/"))
            val sceneId = if (model.template_type != null && model.template_type == TemplateType.AI.value) {
                model.template_id ?: 0
            } else {
                model.id
            }
            // The stored JSON path matches getSingleGroupFile's layout; frame_rate falls back to
            // 10 and total_frames to 100 when the model leaves them null.
            val scene = SingleScene(
                sceneId.toString(),
                (PATH_PREFIX_SINGLE + File.separator + model.getZipName() + File.separator + model.getZipName() + ".json"),
                (PATH_PREFIX_SINGLE + File.separator + model.getZipName() + File.separator),
                sceneSize.width,
                sceneSize.height,
                8,
                model.pname_en ?: "",
                model.cover ?: "",
                "",
                "",
                model.frame_rate ?: 10,
                model.total_frames ?: 100
            )
            AppDataBase.getInstance().sceneDurationProvider().insert(scene)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun getTemplateSceneString(
        templateEffectModel: TransitionTemplateModel
    ): String {
        // Reads the template's <zip>.json through VideoNative.stringFromFile, not through Kotlin
        // file I/O.
        return VideoNative.stringFromFile(getSingleGroupFile(templateEffectModel).absolutePath)
    }

    /**
     * The listener answers true, which lets an existing replace.mp4 be overwritten by srcPath.
     */
    fun replaceFile(srcPath: String, templateEffectModel: TransitionTemplateModel) {
        FileUtils.copy(
            srcPath, getTemplateReplacePath(
                templateEffectModel
            )
        ) { _, _ -> true }
    }

    fun test() {}
}

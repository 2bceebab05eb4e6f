/*
 * Holds one template-editing session: it fetches the template list and fonts when constructed,
 * loads a chosen template's materials from the database as a list of RenderInfo slots, and fills
 * the media slots with media the user picked. Materials flow from loadMaterialsFor through
 * buildMaterialPair into toRenderInfos, which publishes renderInfos. Media flows from
 * buildMediaObservable to bindMedia for each slot, then either to the video path (copy, trim,
 * finishVideoTrim) or the image path (decode, onFinishLoadImage, then cutout, face alignment or
 * emitRenderedBitmap). For effect-type templates, fields such as videoPath, maskPath, cutoutPath
 * and d3dPath cache the first bound media's files, and later slots and the mask, dilate, 3D and
 * anime slots reuse them until resetState clears them. renderInfos must be loaded before media is
 * bound, or nothing binds.
 */
package render.editor

import align.AdjustShaderParams
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.util.Size
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiClient
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.mlkit.vision.face.FaceLandmark
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.models.FontColor
import com.talvavia.ninjiaslideshow.models.FontResourceModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.RenderType
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TemplateMaterials
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import com.yalantis.ucrop.util.BitmapLoadUtils
import cutout.CutoutHelper
import com.talvavia.ninjiaslideshow.database.AppDataBase
import generator.VideoWriter
import util.getfit_center
import util.cmd
import util.cropRectToAspectLeft
import util.cropRectToAspectRight
import util.detectLargestFace
import util.getBlurFaceBitmap
import util.getPalette
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.concurrent.thread
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.sqrt
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.opencv.android.OpenCVLoader
import app.slideshow.scene.AspectRatio
import app.text.TextModel
import app.media.BitmapHelper
import app.media.FileManager
import app.media.MimeTypes
import app.media.Transcoder
import app.media.VideoFrameExtractor
import app.media.VideoInfoReader
import app.media.VideoTrimmer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * LiveData fields are mostly set with setValue on the main thread; maskPairs is also updated with
 * postValue from worker threads during binding.
 */
class RenderViewModel : ViewModel() {

    /**
     * Set by loadMaterialsFor, together with adjustParams and renderInfos.
     */
    var materials = MutableLiveData<TemplateMaterials>()
    /**
     * Its value decides isTransitionTemplate. onFinishLoadImage reads it with !! when it looks up
     * template resources, so it must be set before an image slot with preProcessMode 1 is bound.
     */
    var templateModel = MutableLiveData<TransitionTemplateModel>()
    /**
     * Slot list built by toRenderInfos; every find, count and get helper filters it by type.
     * Binding changes the RenderInfo elements in place and never publishes a new list.
     */
    var renderInfos= MutableLiveData<List<RenderInfo>>()
    /**
     * Published by loadMaterialsFor after each param's initialValue has been set to its loaded
     * value.
     */
    var adjustParams = androidx.lifecycle.MutableLiveData<AdjustShaderParams>()
    /**
     * Filled by getTemplateTypes; it keeps its old value if the request fails.
     */
    var transitionList = androidx.lifecycle.MutableLiveData<List<TransitionTemplateModel>>()
    /**
     * Filled by getFonts; it keeps its old value if the request fails.
     */
    var fontResources = androidx.lifecycle.MutableLiveData<List<FontResourceModel>>()
    /**
     * Starts as AspectRatio.RANDOM, set in init.
     */
    var colorMode= MutableLiveData<AspectRatio>()
    /**
     * Media most recently bound in an effect-type template; resetState sets it back to null.
     */
    var currentMedia: LocalMedia? = null
    /**
     * When set, applyAnimeStory uses its path instead of videoPath.
     */
    var sampleMedia: LocalMedia?= null
    /**
     * For effect-type templates, the file written for the first bound media. Once it is non-empty,
     * bindMedia reuses this file for later slots and does not read their own media.
     */
    var videoPath: String = ""
    /**
     * Path of the copied source video; it becomes originStoryPath when a later slot reuses
     * videoPath.
     */
    var trimmedPath: String = ""
    /**
     * Cutout image or extracted-frame video, made once and reused by applyMask, applyDilate and
     * finishVideoTrim until resetState clears it.
     */
    var maskPath = ""
    /**
     * Path of the latest dilated cutout written by applyDilate.
     */
    var cutoutPath=""
    /**
     * Blurred-background image from applyCutoutToRender, made once and then reused for the 3D
     * slot.
     */
    var d3dPath=""

    /**
     * This class never sets any of these six values or pageIndex, so each one reads null until it
     * is set somewhere else.
     */
    val alignment= MutableLiveData<Int>()
    val rotation= MutableLiveData<Int>()
    val scale= MutableLiveData<Int>()
    val opacity= MutableLiveData<Int>()
    val offsetX= MutableLiveData<Int>()
    val offsetY= MutableLiveData<Int>()
    // The keyboard-driven scroll offset; the text panel shifts its controls up by it
    val pageIndex= MutableLiveData<Int>()
    /**
     * The first list holds palette colours from the latest image, or is empty at start and after a
     * video bind. The second list is the fixed swatch list from init, which every update carries
     * over.
     */
    var maskPairs= MutableLiveData<Pair<List<Int>,List<Int>>>()
    /**
     * Colour ints parsed from colorJson, in JSON order. Entries with repeated ids or codes are all
     * kept.
     */
    var colorIds= MutableLiveData<List<Int>>()
    /**
     * Only the codes field of each entry is read (in init); ids and names are not used in this
     * class.
     */
    val colorJson="""
[
  {
    "id": 88,
    "color": "white",
    "codes": "#ffffff"
},
{
    "id": 89,
    "color": "black",
    "codes": "#222831"
},
{
    "id": 90,
    "color": "black1",
    "codes": "#343a40"
},
{
    "id": 124,
    "color": "silver",
    "codes": "#6c757d"
},
{
    "id": 126,
    "color": "pink1",
    "codes": "#f6cac9"
},
{
    "id": 127,
    "color": "pink2",
    "codes": "#ef8f83"
},
{
    "id": 128,
    "color": "pink3",
    "codes": "#eb5e58"
},
{
    "id": 129,
    "color": "pink4",
    "codes": "#c2331e"
},
{
    "id": 120,
    "color": "purple1",
    "codes": "#7437bd"
},
{
    "id": 121,
    "color": "purple2",
    "codes": "#9140ba"
},
{
    "id": 122,
    "color": "purple3",
    "codes": "#9944bb"
},
{
    "id": 123,
    "color": "purple4",
    "codes": "#a66ec0"
 },
  {
    "id": 140,
    "color": "purple5",
    "codes": "#a88dc3"
 },
  {
    "id": 141,
    "color": "purple6",
    "codes": "#b8bbf4"
 },
  {
    "id": 142,
    "color": "purple7",
    "codes": "#98a3f3"
  },
  {
  "id": 105,
    "color": "blue1",
    "codes": "#caf0f8"
  },
  {
    "id": 106,
    "color": "blue2",
    "codes": "#48cae4"
  },
  {
    "id": 107,
    "color": "blue3",
    "codes": "#0096c7"
  },
  {
    "id": 108,
    "color": "blue4",
    "codes": "#023e8a"
  },
  {
    "id": 109,
    "color": "blue5",
    "codes": "#03045e"
  },
  {
    "id": 100,
    "color": "green1",
    "codes": "#e4ff88"
  },
  {
    "id": 101,
    "color": "green2",
    "codes": "#52b69a"
  },
  {
    "id": 103,
    "color": "green4",
    "codes": "#008000"
  },
  {
    "id": 104,
    "color": "green5",
    "codes": "#004b23"
  },
  {
    "id": 102,
    "color": "green3",
    "codes": "#eaff77"
  },
  {
    "id": 110,
    "color": "yellow1",
    "codes": "#b7ad94"
  },
  {
    "id": 110,
    "color": "yellow1",
    "codes": "#faedcb"
  },
  {
    "id": 111,
    "color": "yellow2",
    "codes": "#feecd1"
  },
  {
    "id": 112,
    "color": "yellow3",
    "codes": "#ffe566"
  },
  {
    "id": 113,
    "color": "yellow4",
    "codes": "#ffdd32"
  },
  {
    "id": 113,
    "color": "yellow4",
    "codes": "#e1b508"
  },
  {
    "id": 114,
    "color": "yellow5",
    "codes": "#ffd400"
  },
  {
    "id": 117,
    "color": "orange2",
    "codes": "#fb8b24"
  },
  {
    "id": 118,
    "color": "orange3",
    "codes": "#e36414"
  },
  {
   "id": 125,
   "color": "pink",
   "codes": "#ffc0cb"
},
{
  "id": 96,
  "color": "red1",
  "codes": "#ffc0cb"
},
{
  "id": 97,
  "color": "red2",
  "codes": "#f08080"
},
{
  "id": 98,
  "color": "red3",
  "codes": "#ffa07a"
},
{
    "id": 130,
    "color": "brown",
    "codes": "#e6ccb2"
  },
  {
    "id": 140,
    "color": "brown",
    "codes": "#f08080"
  },
  {
    "id": 132,
    "color": "brown2",
    "codes": "#b08968"
  },
  {
    "id": 133,
    "color": "brown3",
    "codes": "#9c6644"
  },
  {
    "id": 137,
    "color": "turquoise",
    "codes": "#02c39a"
  },
  {
    "id": 138,
    "color": "turquoise",
    "codes": "#00a896"
  },
  {
    "id": 139,
    "color": "turquoise",
    "codes": "#028090"
  }
]
""".trimIndent()
    /**
     * Both palettes are set with setValue, so the ViewModel must be constructed on the main
     * thread.
     */
    init {
        // Wrapping each colour in a one-element list and flattening gives the same list as a plain
        // map. Color.parseColor throws on a malformed code, and that would make construction fail.
        colorIds.value=Gson().fromJson<MutableList<FontColor>>(colorJson,object:TypeToken<MutableList<FontColor>>(){}.type).flatMap {
            mutableListOf(Color.parseColor(it.codes))
        }.toMutableList()
        // The palette-colour half starts empty until an image has been bound.
        maskPairs.value= Pair(ArrayList(),mutableListOf(
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#222831"),
            Color.parseColor("#343a40"),
            Color.parseColor("#6c757d"),
            Color.parseColor("#d9d9d9"),
            Color.parseColor("#FFC0CB"),
            Color.parseColor("#F08080"),
            Color.parseColor("#FFA07A"),
            Color.parseColor("#FF0000"),
            Color.parseColor("#b5e48c"),
            Color.parseColor("#52b69a"),
            Color.parseColor("#affc41"),
            Color.parseColor("#008000"),
            Color.parseColor("#004b23"),
            Color.parseColor("#caf0f8"),
            Color.parseColor("#48cae4"),
            Color.parseColor("#0096c7"),
            Color.parseColor("#023e8a"),
            Color.parseColor("#03045e"),
            Color.parseColor("#fffae5"),
            Color.parseColor("#fff2b2"),
            Color.parseColor("#ffe566"),
            Color.parseColor("#ffdd32"),
            Color.parseColor("#ffd400"),
            Color.parseColor("#FFA500"),
            Color.parseColor("#fcbf49"),
            Color.parseColor("#fb8b24"),
            Color.parseColor("#e36414"),
            Color.parseColor("#9a031e"),
            Color.parseColor("#ffd6ff"),
            Color.parseColor("#e7c6ff"),
            Color.parseColor("#c8b6ff"),
            Color.parseColor("#b8c0ff"),
            Color.parseColor("#FFC0CB"),
            Color.parseColor("#fae0e4"),
            Color.parseColor("#f9bec7"),
            Color.parseColor("#ff85a1"),
            Color.parseColor("#f20089"),
            Color.parseColor("#e6ccb2"),
            Color.parseColor("#A52A2A"),
            Color.parseColor("#b08968"),
            Color.parseColor("#9c6644"),
            Color.parseColor("#808080"),
            Color.parseColor("#000080"),

            Color.parseColor("#f0f3bd"),
            Color.parseColor("#02c39a"),
            Color.parseColor("#00a896"),
            Color.parseColor("#028090")
        ))
        colorMode.value= AspectRatio.RANDOM

        // This only starts the two requests; their results reach the LiveData later, on the main
        // thread.
        loadInitialData()
    }

    /**
     * Neither loading, progress nor selectedIndex is written in this class.
     */
    val loading = MutableLiveData<Boolean>()
    var progress = MutableLiveData<TextModel>()
    val selectedIndex = MutableLiveData<Int>()

    /**
     * Returns null while renderInfos is unset; otherwise it returns a new list, possibly empty, of
     * DILATE slots in template order.
     */
    fun getDilateInfos(): List<RenderInfo>? {
        return this.renderInfos.value?.filter { it.type == RenderType.DILATE.value }?.toMutableList()
    }

    /**
     * Returns null while renderInfos is unset; otherwise it returns a new list of ANIME slots in
     * template order.
     */
    fun getAnimeInfos(): List<RenderInfo>? {
        return this.renderInfos.value?.filter { it.type == RenderType.ANIME.value }?.toMutableList()
    }

    /**
     * Media slots are VIDEO, VIDEO_OR_IMAGE and IMAGE; RECORD_VIDEO is left out. countMediaInfos
     * and buildMediaObservable use the same filter, so slot indices match across all three.
     */
    fun getMediaInfos(): List<RenderInfo>? {
        return this.renderInfos.value?.filter {
            it.type ==RenderType.VIDEO.value ||
                    it.type ==RenderType.VIDEO_OR_IMAGE.value ||
                    it.type ==RenderType.IMAGE.value
        }?.toMutableList()
    }

    /**
     * Does nothing for a null model. It queries materials by the model's id as text, keeps only
     * the first emission, builds the params on the io scheduler and publishes on the main thread.
     * On error, only renderInfos is reset to an empty list; materials and adjustParams keep their
     * old values.
     */
    fun loadMaterialsFor(model: TransitionTemplateModel?) {
        if(model==null)return
        AppDataBase.getInstance().templateMaterialsDao().findByName(model.id.toString())
            .take(1)
            .map { materials ->
                buildMaterialPair(model, materials)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { triple ->
                    triple?.let {
                        // Records each param's loaded value as its initialValue, in both the
                        // adjust and common groups, before the params are published.
                        val adjust = it.second
                        adjust?.adjustParams?.forEach { group ->
                            group.params.forEach { param -> param.initialValue = param.value }
                        }
                        adjust?.commonParams?.forEach { group ->
                            group.params.forEach { param -> param.initialValue = param.value }
                        }
                        adjustParams.value = adjust
                        materials.value = it.first!!
                        // toRenderInfos creates new RenderInfo objects, so any media bound to the
                        // previous slots is dropped.
                        renderInfos.value = toRenderInfos(it.first)
                    }
                },
                { e ->
                    renderInfos.value = ArrayList()

                }
            )
    }

    /**
     * Requests templates with template_type 3. A null template list becomes an empty list, and the
     * error and completion callbacks are empty.
     */
    private fun getTemplateTypes(){
        ApiClient.api.queryTemplatesByType(mapOf("template_type" to 3))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                transitionList.value=it.data.template_list?:ArrayList()
            },{
            },{
            })
    }

    /**
     * Publishes the font list and starts the download for the first font only. It then queues a
     * Glide load with no target for every item and discards the returned futures.
     */
    private fun getFonts(){
        ApiClient.api.getFontConfig(LinkedHashMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                fontResources.value=it.data.conf.item_list?:ArrayList()
                val ff=fontResources.value?.getOrNull(0)
                ff?.downloadFont()
                fontResources.value?.forEach {
                    Glide.with(CommonApplication.requireContext())
                        .load(it).submit()
                }
            },{
            },{
            })
    }

    /**
     * Public, so calling it again sends both requests again.
     */
    fun loadInitialData() {
        getTemplateTypes()
        getFonts()
    }

    /**
     * Parses the shared default params on each call, then the template's own JSON if there is any;
     * without it, the defaults themselves become the result. If the template JSON has no
     * commonParams, they are taken from the defaults. For example, JSON holding only adjustParams
     * comes back with the default commonParams filled in. The third element is the raw template
     * JSON, or null.
     */
    private fun buildMaterialPair(
        model: TransitionTemplateModel,
        materials: TemplateMaterials
    ): Triple<TemplateMaterials?, AdjustShaderParams?, String?> {
        val paramsJson = TemplateManager.getTemplateParamsString(model)

        val defaultJson = TemplateManager.commonAdjustParams
        val paramObj = Gson().fromJson(defaultJson, AdjustShaderParams::class.java)

        val params = paramsJson?.let {
            Gson().fromJson(it, AdjustShaderParams::class.java)
        } ?: paramObj

        if (params.commonParams == null) {
            params.commonParams = paramObj.commonParams
        }

        return Triple(materials, params, paramsJson)
    }



    /**
     * False while templateModel has no value.
     */
    private val isTransitionTemplate: Boolean
        get() = templateModel.value?.isEffectType() == true

    /**
     * Returns false while renderInfos is unset.
     */
    fun hasTextInfos(): Boolean {
        return this@RenderViewModel.renderInfos.value?.filter { it.type== RenderType.TEXT.value }?.size?:0>0
    }

    /**
     * Returns 0 while renderInfos is unset.
     */
    fun countMediaInfos(): Int {
        return this@RenderViewModel.renderInfos.value?.filter {
            it.type ==RenderType.VIDEO.value ||
                    it.type ==RenderType.VIDEO_OR_IMAGE.value ||
                    it.type ==RenderType.IMAGE.value
        }?.size?:0
    }

    /**
     * Euclidean length computed in Double; for example, (0,0) to (3,4) gives 5.
     */
    fun distance(startPoint: PointF, endpoint: PointF): Float {
        val dx = endpoint.x - startPoint.x
        val dy = endpoint.y - startPoint.y
        return kotlin.math.abs(sqrt(dx.toDouble() * dx + dy * dy)).toFloat()
    }

    /**
     * Signed angle from the first vector to the second, from -180 to 180 degrees; positive turns
     * clockwise on screen, where y grows downward.
     */
    fun angleBetween(p1x: Float, p1y: Float, p2x: Float, p2y: Float): Float {
        // atan2(cross, dot) gives the signed angle. For example, vectors (1,0) and (0,1) have
        // cross 1 and dot 0, which gives 90.
        val dot = p1x * p2x + p1y * p2y
        return Math.toDegrees(atan2((p1x * p2y - p1y * p2x).toDouble(), dot.toDouble())).toFloat()
    }

    /**
     * After this, the next bind in an effect-type template reads its own media again. renderInfos
     * and sampleMedia are left unchanged.
     */
    fun resetState() {
        currentMedia = null
        videoPath=""
        trimmedPath=""
        maskPath=""
        cutoutPath=""
        d3dPath=""
    }

    /**
     * Nothing runs until the result is subscribed. With renderInfos unset it completes at once,
     * and an error from any slot ends the chain, so later slots are not bound.
     */
    fun buildMediaObservable(allMedias:List<LocalMedia>): Observable<Any> {
        // indices refer to positions among the media slots only
        val collection = renderInfos.value
            ?.filter {
                    it.type ==RenderType.VIDEO.value ||
                    it.type ==RenderType.VIDEO_OR_IMAGE.value ||
                    it.type ==RenderType.IMAGE.value
            }?.mapIndexed { index, info -> Pair(index, info) }
        // allMedias.getOrNull gives null for slots past the end of allMedias, so those slots get
        // no bindMedia call. Media beyond the slot count is never read. The slots bind one after
        // another, since a transition template's later slots reuse the first slot's files.
        val observable = Observable.fromIterable(collection ?: emptyList()).concatMap { pair ->
            allMedias.getOrNull(pair.first)?.let { it1 -> bindMedia(it1, pair.second) } ?: Observable.empty()
        }
        return observable
    }

    /**
     * If the slot already holds media with the same id, it completes at once. Otherwise the slot
     * records the media and clears its state as soon as the chain reaches it. The file work then
     * runs on a new thread and finishes by completing the emitter, or by calling onError on the
     * image path.
     */
    fun bindMedia(media: LocalMedia, renderInfo: RenderInfo): Observable<Any> {
        if (renderInfo.localMedia?.id == media.id) {
            val observable = Completable.complete().toObservable<Any>()
            return observable
        }
        renderInfo.localMedia = media
        renderInfo.clearState()
        val observable = Observable.create<Any> { emitter ->
            MimeTypes.isVideo(media.mimeType).let { isVideo ->
                if (isVideo) {
                    // Reuse case: later slots read the first slot's trimmed video from videoPath.
                    // The crop comes from getfit_center with the frame's own size. The crop text
                    // has the form width:height:left:top:right:bottom.
                    if (isTransitionTemplate && videoPath.isNotEmpty()) {
                        VideoInfoReader.readSize(videoPath)
                            ?.let { videoInfo ->
                                Rect(0, 0, videoInfo.width, videoInfo.height).let { crop ->
                                    crop.getfit_center(Size(crop.width(), crop.height()))
                                        .let { fitRect ->
                                            finishVideoTrim(
                                                media,
                                                renderInfo,
                                                crop,
                                                videoPath,
                                                videoInfo,
                                                "${videoInfo.width}:${videoInfo.height}:${fitRect.left}:${fitRect.top}:${fitRect.right}:${fitRect.bottom}",
                                                trimmedPath,
                                                emitter
                                            )
                                        }
                                }
                            }

                        return@let
                    }

                    // Copies the content Uri to a new template material file; trimmedPath
                    // remembers this copy.
                    val targetFile = TemplateManager.getTemplateMaterialVideoPath()
                    FileManager.copyUriToFile(Uri.parse(media.path), targetFile)
                    trimmedPath = targetFile
                    // If the copy cannot be read as video, the emitter completes without setting
                    // the slot's story.
                    if (VideoInfoReader.isReadable(targetFile)) {
                        VideoInfoReader.readSize(targetFile)?.let { videoInfo ->
                            val crop = Rect(0, 0, videoInfo.width, videoInfo.height)
                            // For effect-type templates, getfit_center gets the frame's own size.
                            // Otherwise it gets the slot's width and height.
                            val fitRect = if (isTransitionTemplate) {
                                crop.getfit_center(Size(crop.width(), crop.height()))
                            } else {
                                crop.getfit_center(Size(renderInfo.width, renderInfo.height))
                            }
                            val cropInfo =
                                "${videoInfo.width}:${videoInfo.height}:${fitRect.left}:${fitRect.top}:${fitRect.right}:${fitRect.bottom}"
                            val outputPath = TemplateManager.getTemplateMaterialVideoPath()
                            // Trims from 0 to the media's duration; effect-type templates cap it
                            // at 20000. For example, 35000 becomes 20000 and 12000 stays 12000.
                            VideoTrimmer.cutVideo(
                                CommonApplication.requireContext(),
                                targetFile,
                                outputPath,
                                0,
                                if (isTransitionTemplate) min(media.duration, 20000L) else media.duration,
                                object :
                                    Transcoder {
                                    // The callback's input argument becomes the slot's story, and
                                    // the copied source file becomes its originStoryPath.
                                    override fun transcode(input: String?, output: String?) {
                                        finishVideoTrim(
                                            media,
                                            renderInfo,
                                            crop,
                                            input ?: "",
                                            videoInfo,
                                            cropInfo,
                                            targetFile,
                                            emitter
                                        )

                                    }

                                    override fun cancel() {

                                    }

                                },
                                crop,
                                cropInfo
                            )
                        }
                    } else {
                        emitter.onComplete()
                    }
                } else {
                    // Reuse case for images: the first slot's saved image at videoPath is loaded
                    // and also serves as the save file, so the user's new picture is not read.
                    if (isTransitionTemplate && videoPath.isNotEmpty()) {
                        val sampleBitmap = BitmapHelper.loadRotatedBitmap(videoPath)

                        onFinishLoadImage(
                            renderInfo,
                            emitter,
                            sampleBitmap,
                            File(videoPath),
                            media,
                            emitter
                        )
                        return@let
                    }
                    // Decodes the picked image, limited to 3000 by 3000, into a new material file.
                    // A decode failure reaches the subscriber as onError.
                    val saveFile = TemplateManager.getTemplateMaterialFile()
                    BitmapLoadUtils.decodeBitmapInBackground(
                        CommonApplication.requireContext(),
                        Uri.parse(media.path),
                        Uri.fromFile(saveFile),
                        3000,
                        3000, object : BitmapLoadCallback {
                            override fun onBitmapLoaded(
                                bitmap: Bitmap,
                                exifInfo: ExifInfo,
                                imageInputPath: String,
                                imageOutputPath: String?
                            ) {
                                onFinishLoadImage(
                                    renderInfo,
                                    emitter,
                                    bitmap,
                                    saveFile,
                                    media,
                                    emitter
                                )
                            }

                            override fun onFailure(bitmapWorkerException: Exception) {
                                emitter.onError(bitmapWorkerException)
                            }
                        })
                }
            }

        }.subscribeOn(Schedulers.newThread())
        return observable

    }

    /**
     * For effect-type templates, it clears the palette colours and sets the slot size to the full
     * frame. It records videoPath and currentMedia and, if a mask slot exists, makes sure maskPath
     * holds a frame-extracted copy of the video. It then builds the crop text from the slot size
     * it just set. Other templates keep the given crop text. Both cases mark the slot as video and
     * complete the emitter.
     */
    private  fun finishVideoTrim(
        media: LocalMedia,
        renderInfo: RenderInfo?,
        crop: Rect,
        targetInput: String?,
        videoInfo: Size,
        cropInfo: String,
        targetFile: String,
        emitter: ObservableEmitter<Any>
    ) {
        if (isTransitionTemplate) {
            val maskInfo = findMaskInfo()

            // maskPairs.value!! relies on init having set the pair; the update is posted because
            // this runs on a worker thread.
            maskPairs.postValue( Pair(ArrayList(),maskPairs.value!!.second))
            renderInfo?.width = crop.width()
            renderInfo?.height = crop.height()
            videoPath = targetInput ?: ""
            currentMedia = media
            maskInfo?.let {
                if (maskPath.isEmpty()) {
                    val newPath = TemplateManager.getTemplateMaterialVideoPath()
                    val extractor = VideoFrameExtractor()
                    // Set from the extractor's callback; the loop below checks it every 10 ms.
                    var mEncDone = false
                    extractor.decodeVideo(
                        File(targetInput),
                        File(newPath),
                        object : VideoWriter.FrameCallback {
                            override fun onComplete() {
                                mEncDone = true
                            }

                        })
                    // block until the frames have been written
                    while (!mEncDone) {
                        Thread.sleep(10)
                    }
                    maskPath = newPath
                }
                it.story = maskPath
                it.width = crop.width()
                it.height = crop.height()
            }
            // renderInfo must be non-null in this branch. Its size was just set to the crop size,
            // so getfit_center receives the crop's own dimensions.
            val width = renderInfo!!.width
            val height = renderInfo.height
            val videoCrop = crop.getfit_center(Size(width, height))
            renderInfo.videoInfo =
                "${videoInfo.width}:${videoInfo.height}:${videoCrop.left}:${videoCrop.top}:${videoCrop.right}:${videoCrop.bottom}"
        } else {
            renderInfo?.videoInfo = cropInfo
        }
        renderInfo?.storyIsVideo = true
        renderInfo?.story = targetInput ?: ""
        renderInfo?.originStoryPath = targetFile
        emitter.onComplete()
    }

    /**
     * Runs on a new thread. In preProcessMode 1, it cuts the subject out of the picked image and
     * loads the template resource named after renderMapKey, .jpg first and then .png.
     * cutoutAlignMode then chooses between face alignment, placement or the plain cutout. Every
     * result and every exception goes to emiter.
     */
    private fun onFinishLoadImage(
        renderInfo: RenderInfo,
        emitter: ObservableEmitter<Any>,
        loadedBitmap: Bitmap,
        saveFile: File,
        media: LocalMedia,
        emiter: ObservableEmitter<Any>
    ) {
        thread {
            try {
                if (renderInfo.preProcessMode == 1) {
                    val rect =
                        Rect(0, 0, loadedBitmap.width, loadedBitmap.height)

                    val cutoutInfo =
                        CutoutHelper.cutoutWithBounds(
                            loadedBitmap,
                            CommonApplication.requireContext().assets
                        )
                    val cutoutBitmap = cutoutInfo.first

                    var templateResPath = TemplateManager
                        .getTemplateResPath("${renderInfo.renderMapKey}.jpg", templateModel.value!!)
                    // The .png name is tried only when no .jpg resource exists.
                    if (!FileUtils.isFileExists(templateResPath)) {
                        templateResPath = TemplateManager
                            .getTemplateResPath(
                                "${renderInfo.renderMapKey}.png",
                                templateModel.value!!
                            )
                    }
                    val sampleBitmap = BitmapFactory.decodeFile(templateResPath)
                    // a cutout narrower than 20% of the image is not used
                    val isTooSmall = cutoutInfo.second.width() / loadedBitmap.width.toFloat() < 0.2
                    // For example, an image 1000 wide with cutout bounds 150 wide gives 0.15,
                    // which is below 0.2, so the uncut image is emitted. A missing template
                    // resource also falls back to the uncut image.
                    if (sampleBitmap == null || isTooSmall) {
                        emitRenderedBitmap(renderInfo, saveFile, media, emiter, loadedBitmap)
                        return@thread
                    }
                    // Mode 1 aligns the cutout's face to the template face; mode 2 places the
                    // cutout by the template subject's bounds. Any other value emits the cutout as
                    // it is.
                    if (renderInfo.cutoutAlignMode == 1) {
                        applySampleFace(sampleBitmap, renderInfo, saveFile, media, emiter, cutoutBitmap)
                    } else if (renderInfo.cutoutAlignMode == 2) {
                        finishCutoutRender(sampleBitmap, cutoutInfo, cutoutBitmap, saveFile, renderInfo, media, emiter)
                    } else {
                        emitRenderedBitmap(renderInfo, saveFile, media, emiter, cutoutBitmap)
                    }
                } else {
                    emitRenderedBitmap(renderInfo, saveFile, media, emiter, loadedBitmap)
                }
            } catch (e: Exception) {
                emiter.onError(e)
            }
        }
    }

    /**
     * First finds the largest face in the template reference, then in the user's cutout. Each
     * callback returns early unless the bitmap it reports is the one passed in. If both faces have
     * both eyes and a nose base, alignFace draws the cutout over the reference; if the reference
     * has no face, or landmarks are missing, the cutout is emitted unaligned.
     */
    private fun applySampleFace(
        sampleBitmap: Bitmap?,
        renderInfo: RenderInfo,
        saveFile: File,
        media: LocalMedia,
        emitter: ObservableEmitter<Any>,
        templateCutout: Bitmap
    ) {
        if (sampleBitmap == null) return
        detectLargestFace(
            CommonApplication.requireContext(), sampleBitmap
        ) { face1, sampleFace ->
            if (face1 != sampleBitmap) return@detectLargestFace
            // With no face in the reference, the unaligned cutout is emitted.
            if (sampleFace == null) {
                emitRenderedBitmap(renderInfo, saveFile, media, emitter, templateCutout)
                return@detectLargestFace
            }
            detectLargestFace(
                CommonApplication.requireContext(), templateCutout
            ) { face2, cutoutFace ->
                if (face2 != templateCutout) return@detectLargestFace
                val leftEye1 =
                    sampleFace?.getLandmark(FaceLandmark.LEFT_EYE)?.position
                val rightEye1 =
                    sampleFace?.getLandmark(FaceLandmark.RIGHT_EYE)?.position
                val leftEye2 =
                    cutoutFace?.getLandmark(FaceLandmark.LEFT_EYE)?.position
                val rightEye2 =
                    cutoutFace?.getLandmark(FaceLandmark.RIGHT_EYE)?.position

                val noseBase1 = sampleFace?.getLandmark(FaceLandmark.NOSE_BASE)?.position
                val noseBase2 = cutoutFace?.getLandmark(FaceLandmark.NOSE_BASE)?.position
                if (cutoutFace != null &&
                    leftEye1 != null &&
                    rightEye1 != null &&
                    leftEye2 != null &&
                    rightEye2 != null && noseBase1 != null && noseBase2 != null
                ) {
                    alignFace(
                        leftEye1,
                        rightEye1,
                        leftEye2,
                        rightEye2,
                        sampleBitmap,
                        templateCutout,
                        saveFile,
                        renderInfo,
                        media,
                        emitter,
                        noseBase1,
                        noseBase2
                    )
                    return@detectLargestFace
                }
                // The guard above makes face2 the cutout itself, so this emits the unaligned
                // cutout.
                emitRenderedBitmap(renderInfo, saveFile, media, emitter, face2)
            }
        }
    }

    /**
     * loadedBitmap is the template reference here. It is cut out to find the reference subject's
     * bounds. The user's cutout, cropped to its own bounds, is scaled to the width of the rect
     * from cropRectToAspectLeft. It is drawn at that rect's corner on a transparent canvas the
     * size of the reference, then saved as the slot's image.
     */
    private fun finishCutoutRender(
        loadedBitmap: Bitmap,
        cutoutInfo: android.util.Pair<Bitmap, Rect>,
        templateCutout: Bitmap,
        saveFile: File,
        renderInfo: RenderInfo?,
        media: LocalMedia,
        emitter: ObservableEmitter<Any>
    ) {
        val referenceCutout = CutoutHelper.cutoutWithBounds(
            loadedBitmap,
            CommonApplication.requireContext().assets
        )
        // The rect spans the reference's full width and runs from the top down to the bottom of
        // the reference subject.
        val rect = Rect(0, 0, loadedBitmap.width, referenceCutout.second.bottom)
        val crop = cropRectToAspectLeft(
            rect, Size(
                cutoutInfo.second.width(),
                cutoutInfo.second.height()
            )
        )
        val modifyCutout =
            Bitmap.createBitmap(
                templateCutout,
                cutoutInfo.second.left,
                cutoutInfo.second.top,
                cutoutInfo.second.width(),
                cutoutInfo.second.height()
            )
        val output = Bitmap.createBitmap(
            loadedBitmap.width,
            loadedBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        // For example, a crop 600 wide and cutout bounds 300 wide give a scale of 2.
        val scale: Float = crop.width() / cutoutInfo.second.width().toFloat()

        val canvas = android.graphics.Canvas(output)
        canvas.translate(crop.left.toFloat(), crop.top.toFloat())
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        canvas.drawBitmap(modifyCutout, matrix, Paint())
        BitmapHelper.saveBitmap(output, saveFile)
        renderInfo?.storyIsVideo = false
        renderInfo?.story = saveFile.path
        renderInfo?.originStoryPath = media.path
        emitter.onComplete()
    }

    private fun alignFace(
        leftEye1: PointF,
        rightEye1: PointF,
        leftEye2: PointF,
        rightEye2: PointF,
        face1: Bitmap,
        face2: Bitmap,
        saveFile: File,
        renderInfo: RenderInfo,
        media: LocalMedia,
        emitter: ObservableEmitter<Any>,
        noseBase1: PointF,
        noseBase2: PointF
    ) {
        // For example, reference eyes 120 apart and cutout eyes 80 apart give a scale of 1.5,
        // which brings the cutout's eyes to the same spacing.
        val scale1 = distance(leftEye1, rightEye1) / distance(leftEye2, rightEye2)
        // Signed angle from face1's eye line to face2's, which the rotation below undoes.
        val eyeAngle1 = angleBetween(
            rightEye1.x - leftEye1.x,
            rightEye1.y - leftEye1.y,
            rightEye2.x - leftEye2.x,
            rightEye2.y - leftEye2.y
        )
        // Shift that moves the scaled noseBase2 onto noseBase1. With noseBase2 (100,200) and scale
        // 1.5 the point lands at (150,300). With noseBase1 (140,280) the offset is (10,20), and
        // translating by (-10,-20) moves it to (140,280).
        val offset = Size((noseBase2.x * scale1 - noseBase1.x).toInt(), (noseBase2.y * scale1 - noseBase1.y).toInt())
        // The output is the size of the reference and starts transparent, so parts of the cutout
        // drawn outside it are lost.
        val target =
            Bitmap.createBitmap(face1.width, face1.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(target)
        canvas.save()
        canvas.translate(-offset.width.toFloat(), -offset.height.toFloat())
        // The rotation pivots on the scaled noseBase2 position, so that point stays fixed.
        canvas.rotate(-eyeAngle1,noseBase2.x*scale1,noseBase2.y*scale1)

        // Canvas transforms compose so that this scale acts on the bitmap first, followed by the
        // rotation about the scaled nose and then the translation.
        val matrix = Matrix()
        matrix.postScale(scale1, scale1)
        canvas.drawBitmap(face2, matrix, Paint())
        canvas.restore()
        // Runs on the face-detection callback's thread and completes the emitter after saving.
        BitmapHelper.saveBitmap(target, saveFile)
        renderInfo.storyIsVideo = false
        renderInfo.story = saveFile.path
        renderInfo.originStoryPath = media.path
        emitter.onComplete()
    }

    /**
     * Effect-type templates write the image once, while videoPath is still empty. They collect up
     * to four palette swatches in a fixed order and fill the mask, 3D, dilate and anime slots from
     * the image. Other templates save a copy cropped by cropRectToAspectRight to the slot's width
     * and height. Both set the slot's image paths and complete the emitter.
     */
    fun emitRenderedBitmap(
        renderInfo: RenderInfo,
        outputFile: File,
        media: LocalMedia,
        emiter: ObservableEmitter<Any>,
        bitmap: Bitmap
    ) {
        if (isTransitionTemplate) {
            // In the reuse case, outputFile is already the file at videoPath, so nothing is
            // written.
            if (videoPath.isEmpty()) BitmapHelper.saveBitmap(bitmap, outputFile)
            val palette = getPalette(bitmap)
            val cList = ArrayList<Int>()
            // Swatches go in the order lightVibrant, vibrant, dominant, darkVibrant; absent
            // swatches are skipped.
            palette.lightVibrantSwatch?.let { cList.add(it.rgb) }
            palette.vibrantSwatch?.let { cList.add(it.rgb) }
            palette.dominantSwatch?.let { cList.add(it.rgb) }
            palette.darkVibrantSwatch?.let { cList.add(it.rgb) }
            maskPairs.postValue( Pair(cList,maskPairs.value!!.second))
            renderInfo.width = bitmap.width
            renderInfo.height = bitmap.height
            videoPath = outputFile.absolutePath ?: ""
            currentMedia = media
            // applyMask runs before applyDilate, so a mask slot fixes maskPath and the dilate
            // slots reuse that cutout instead of cutting again.
            applyMask(bitmap)
            applyCutoutToRender(bitmap)
            applyDilate(bitmap)
            applyAnimeStory(bitmap)

            renderInfo.storyIsVideo = false
            renderInfo.story = outputFile.path
            renderInfo.originStoryPath = media.path
        } else {
            val crop = cropRectToAspectRight(
                Rect(0, 0, bitmap.width, bitmap.height),
                Size(renderInfo.width, renderInfo.height)
            )
            BitmapHelper.saveBitmap(
                Bitmap.createBitmap(
                    bitmap,
                    crop.left,
                    crop.top,
                    crop.width(),
                    crop.height()
                ), outputFile
            )
            renderInfo.storyIsVideo = false
            renderInfo.story = outputFile.path
            renderInfo.originStoryPath = media.path
        }
        emiter.onComplete()
    }

    /**
     * Each anime slot gets sampleMedia's path if there is one, otherwise videoPath, along with the
     * bitmap's size.
     */
    fun applyAnimeStory(bitmap: Bitmap) {
        getAnimeInfos()
            ?.forEach { item ->
                item.story = sampleMedia?.path ?: videoPath
                item.width = bitmap.width
                item.height = bitmap.height
            }
    }

    /**
     * For each dilate slot, it dilates a cutout with the slot's intensity (0 if none) and stores
     * the result as the slot's story and as cutoutPath. The cutout comes from maskPath when that
     * is set. Otherwise it is cut from the bitmap again for every dilate slot, because maskPath
     * stays empty here.
     */
    fun applyDilate(bitmap: Bitmap) {
        getDilateInfos()
            ?.forEach { renderInfo ->
                if (maskPath.isEmpty()) {
                    val newPathMask = TemplateManager.getTemplateMaterialFile()
                    val cut = CutoutHelper.cutout(
                        bitmap,
                        CommonApplication.requireContext().assets
                    )
                    // The undilated cutout is saved to its own file before cmd runs.
                    BitmapHelper.saveBitmap(cut, newPathMask)
                    OpenCVLoader.initDebug()
                    // The return value of cmd is not used; the same bitmap object is saved
                    // afterwards.
                    cmd(
                        "dilate",
                        cut,
                        renderInfo?.dilateIntensity ?: 0
                    )
                    val newPathMaskTarget = TemplateManager.getTemplateMaterialFile()
                    BitmapHelper.saveBitmap(cut, newPathMaskTarget)
                    cutoutPath = newPathMaskTarget.absolutePath
                    renderInfo?.story = cutoutPath
                } else {
                    // Each dilate slot reloads maskPath, so the slots do not share one dilated
                    // bitmap.
                    val oriCutout: Bitmap = BitmapHelper.loadRotatedBitmap(maskPath)
                    val newPathMask = TemplateManager.getTemplateMaterialFile()
                    OpenCVLoader.initDebug()
                    cmd(
                        "dilate",
                        oriCutout,
                        renderInfo?.dilateIntensity ?: 0
                    )
                    BitmapHelper.saveBitmap(oriCutout, newPathMask)
                    cutoutPath = newPathMask.absolutePath
                    renderInfo?.story = cutoutPath
                }
                renderInfo?.width = bitmap.width
                renderInfo?.height = bitmap.height
            }
    }

    /**
     * Only the first D3D slot is used. The first time, it cuts out the bitmap and passes image and
     * cutout to getBlurFaceBitmap; the callback saves the result and records d3dPath. Later calls
     * reuse d3dPath.
     */
    fun applyCutoutToRender(bitmap: Bitmap) {
        findD3dInfo()?.let {renderInfo ->

                if (d3dPath.isEmpty()) {
                    val newPathMaskTarget = TemplateManager.getTemplateMaterialFile()
                    val cut = CutoutHelper.cutout(
                        bitmap,
                        CommonApplication.requireContext().assets
                    )
                    // Cleared in the callback; the loop below checks it every 30 ms.
                    var isProgress=true
                    getBlurFaceBitmap(bitmap, cut) {
                        BitmapHelper.saveBitmap(it, newPathMaskTarget)
                        d3dPath = newPathMaskTarget.absolutePath
                        renderInfo.story = newPathMaskTarget.absolutePath
                        isProgress=false
                    }
                    // block until the blurred background has been saved
                    while (isProgress){
                        Thread.sleep(30)
                    }
                } else {
                    renderInfo.story = d3dPath
                }
                renderInfo.width = bitmap.width
                renderInfo.height = bitmap.height
            }
    }


    /**
     * Returns true if any slot has a non-zero preProcessMode; returns false while renderInfos is
     * unset.
     */
    fun hasPreProcessInfo(): Boolean {
        return renderInfos.value?.firstOrNull{it.preProcessMode!=0}!=null
    }

    /**
     * Only the first mask slot is used. The cutout is made once and saved, and its path is cached
     * in maskPath for later binds and for applyDilate.
     */
    fun applyMask(bitmap: Bitmap) {
        findMaskInfo()?.let {renderInfo ->

            if (maskPath.isEmpty()) {

                val newPathMask = TemplateManager.getTemplateMaterialFile()
                val cut = CutoutHelper.cutout(
                    bitmap,
                    CommonApplication.requireContext().assets
                )
                BitmapHelper.saveBitmap(
                    cut,newPathMask)

                maskPath=newPathMask.absolutePath
                renderInfo.story = newPathMask.absolutePath
            } else {
                renderInfo.story = maskPath
            }
            renderInfo.width = bitmap.width
            renderInfo.height = bitmap.height
        }
    }

    /**
     * Returns the first D3D slot only, or null.
     */
    fun findD3dInfo(): RenderInfo? {
        return renderInfos.value?.firstOrNull { it.type == RenderType.D3D.value}
    }

    /**
     * Returns the first mask slot only, or null.
     */
    fun findMaskInfo(): RenderInfo? {
        return renderInfos.value?.firstOrNull { it.type == RenderType.MASK.value}
    }


    /**
     * toRenderInfos reads no ViewModel state, so it can be called without an instance.
     */
    companion object {

        /**
         * Maps each material to a slot by userInputType, keeping template order. Unknown types are
         * dropped, and null materials give an empty list.
         */
        fun toRenderInfos(materials: TemplateMaterials?): List<RenderInfo> {
            val result = mutableListOf<RenderInfo>()

            materials?.materials?.forEach { material ->
                val item = when (material.userInputType) {
                    // Type 0 becomes a text slot. A null or empty placeholder becomes the app name
                    // string, used as both title and story.
                    0 -> {
                        val placeHolder = material.getPlaceHolder().let {
                            if (it.isNullOrEmpty()) CommonApplication.requireContext().getString(R.string.app_name) else it
                        }

                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = placeHolder,
                            type = RenderType.TEXT.value,
                            story = placeHolder,
                            maxSize = material.maxSize,
                            maxLine = material.maxLine
                        )
                    }

                    // Type 1 becomes an image slot. Only this branch passes preProcessMode and
                    // cutoutAlignMode; the other branches take RenderInfo's defaults.
                    1 -> {
                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = "Image",
                            type = RenderType.IMAGE.value,
                            story = material.inputPath,
                            width = material.aspectWidth,
                            height = material.aspectHeight,
                            isCutout = material.isCutout,
                            qjPath=material.qjPath,
                            bgPath=material.bgPath,
                            isPositionAdjustment = material.isPositionAdjustment,
                            preProcessMode = material.preProcessMode,
                            cutoutAlignMode = material.cutoutAlignMode
                        )
                    }

                    // Type 2 becomes a VIDEO slot, although its title reads "Video/Image".
                    2 -> {
                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = "Video/Image",
                            type = RenderType.VIDEO.value,
                            story = material.inputPath,
                            width = material.aspectWidth,
                            height = material.aspectHeight,
                            time = material.duration.toDouble(),
                            volumeMapKey = material.volumeMapKey,
                            audioValue = material.audioValue
                        )
                    }

                    // Type 100 becomes a VIDEO_OR_IMAGE slot, which also counts as a media slot.
                    100 -> {
                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = "Video/Image",
                            type = RenderType.VIDEO_OR_IMAGE.value,
                            story = material.inputPath,
                            width = material.aspectWidth,
                            height = material.aspectHeight,
                            time = material.duration.toDouble(),
                            volumeMapKey = material.volumeMapKey,
                            audioValue = material.audioValue
                        )
                    }

                    // Type 1000 becomes a RECORD_VIDEO slot. It is not one of the media slots that
                    // buildMediaObservable fills.
                    1000 -> {
                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = "Video/Image",
                            type = RenderType.RECORD_VIDEO.value,
                            story = material.inputPath,
                            width = material.aspectWidth,
                            height = material.aspectHeight,
                            time = material.duration.toDouble(),
                            volumeMapKey = material.volumeMapKey,
                            audioValue = material.audioValue
                        )
                    }
                    // Type 1100 becomes the mask slot, which applyMask and finishVideoTrim fill.
                    1100 -> {
                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = "Video/Image",
                            type = RenderType.MASK.value,
                            story = material.inputPath,
                            width = material.aspectWidth,
                            height = material.aspectHeight,
                            time = material.duration.toDouble(),
                            volumeMapKey = material.volumeMapKey,
                            audioValue = material.audioValue
                        )
                    }
                    // Type 1200 becomes the D3D slot, which applyCutoutToRender fills.
                    1200 -> {
                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = "Video/Image",
                            type = RenderType.D3D.value,
                            story = material.inputPath,
                            width = material.aspectWidth,
                            height = material.aspectHeight,
                            time = material.duration.toDouble(),
                            volumeMapKey = material.volumeMapKey,
                            audioValue = material.audioValue
                        )
                    }
                    // Type 1300 becomes a dilate slot; its dilateIntensity sets how strongly
                    // applyDilate dilates.
                    1300 -> {
                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = "Image",
                            type = RenderType.DILATE.value,
                            story = material.inputPath,
                            width = material.aspectWidth,
                            height = material.aspectHeight,
                            time = material.duration.toDouble(),
                            volumeMapKey = material.volumeMapKey,
                            audioValue = material.audioValue,
                            dilateIntensity = material.dilateIntensity
                        )
                    }
                    // Type 1400 becomes an anime slot. It also carries dilateIntensity, although
                    // applyAnimeStory does not read it.
                    1400 -> {
                        RenderInfo(
                            renderMapKey = material.renderMapKey,
                            title = "Image",
                            type = RenderType.ANIME.value,
                            story = material.inputPath,
                            width = material.aspectWidth,
                            height = material.aspectHeight,
                            time = material.duration.toDouble(),
                            volumeMapKey = material.volumeMapKey,
                            audioValue = material.audioValue,
                            dilateIntensity = material.dilateIntensity
                        )
                    }

                    else -> null
                }

                // Materials of unknown type produce null and are skipped here.
                item?.let { result.add(it) }
            }

            return result
        }
    }
}

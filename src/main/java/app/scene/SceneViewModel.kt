/*
 * Holds the editor's UI state as LiveData and turns picked LocalMedia items into
 * TransParticipateScene objects sized to displayScene. createScenes feeds each item through
 * createSceneForMedia, which picks a deferred image or video Observable; concatMap runs them one
 * after another, so scenes arrive in input order. The image path decodes and crops a bitmap and
 * writes two files; the video path copies the source, trims at most 15 seconds into a reusable
 * file and attaches YUV and crop data. displayScene must be assigned before any scene work, and
 * activity, when set, receives slideshow and transition choices.
 */
package app.scene

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.Size

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.FileUtils
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.enginemodel.TransParticipateScene
import com.talvavia.ninjiaslideshow.enginemodel.TrimMediaInfo
import com.talvavia.ninjiaslideshow.models.CategoryFilterModel
import com.talvavia.ninjiaslideshow.models.CategoryTransitionModel
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.models.SlideShowModel
import com.talvavia.ninjiaslideshow.models.StickerModel
import com.talvavia.ninjiaslideshow.models.StickerPack
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

import java.io.File

import kotlin.concurrent.thread
import kotlin.math.min

import app.media.BitmapHelper
import app.media.FileManager
import app.media.VideoInfoReader
import app.media.MimeTypes
import app.media.Transcoder
import app.media.VideoTrimmer

import app.slideshow.scene.SceneTemplates

import com.luck.picture.lib.entity.LocalMedia

import app.media.VideoPathBuilder

import util.crop
import util.getfit_center

import com.yalantis.ucrop.callback.BitmapLoadCallback

import com.yalantis.ucrop.model.ExifInfo

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import com.yalantis.ucrop.util.BitmapLoadUtils

class SceneViewModel : ViewModel() {
    /**
     * Read by every scene builder and by deleteSelectedScene, so it must be assigned first or
     * those calls throw UninitializedPropertyAccessException.
     */
    lateinit var displayScene: DisplayScene
    /**
     * Nullable, so openSlideShow and applyTransition do nothing while no activity is attached.
     */
    var activity: WorkplaceActivity? = null
    var applyToAll = MutableLiveData<Boolean>()
    var sceneCount = MutableLiveData<Int>()
    var selectedSceneIndex = MutableLiveData<Int>()
    var selectedTransitionIndex = MutableLiveData<Int>()
    var transitionCategories = MutableLiveData<List<CategoryTransitionModel>>()
    var filterCategories = MutableLiveData<List<CategoryFilterModel>>()
    var selectedTransition = MutableLiveData<TransitionTemplateModel?>()
    val progress = MutableLiveData<Int>()
    /**
     * These event holders carry an Int payload; nothing in this class sets them.
     */
    val cropEvent = MutableLiveData<Int>()
    val deleteEvent = MutableLiveData<Int>()
    val replaceEvent = MutableLiveData<Int>()
    val insertBeforeEvent = MutableLiveData<Int>()
    val insertAfterEvent = MutableLiveData<Int>()
    val duplicateEvent = MutableLiveData<Int>()
    val volume = MutableLiveData<Int>()
    val brightness = MutableLiveData<Int>()
    val contrast = MutableLiveData<Int>()
    val filterSelected = MutableLiveData<FilterModel>()
    val selectedSticker = MutableLiveData<StickerModel?>()
    val removeFilterEvent = MutableLiveData<Int>()
    val filterIntensity = MutableLiveData<Float>()
    val applyTransitionEvent = MutableLiveData<Int>()
    val removeTransitionEvent = MutableLiveData<Int>()
    val hideCombinationEvent = MutableLiveData<Int>()
    val layerIndex = MutableLiveData<Int>()
    var selectedStickerPack: StickerPack? = null
    /**
     * Written with postValue in selectStickerPack, so the pack may be published from any thread.
     */
    @Transient var stickerPacks = MutableLiveData<StickerPack?>()

     /**
      * The initial state has no template, applyToAll set to false, selectedSceneIndex and
      * selectedTransitionIndex at -1 and sceneCount at 0. Filter categories are then loaded from TemplateManager.
      */
     init {
        selectedTransition.value = null
        applyToAll.value = false
        selectedSceneIndex.value = -1
        selectedTransitionIndex.value = -1
        sceneCount.value = 0

        // Uses setValue, so construction of this ViewModel must happen on the main thread.
        loadFilterCategories()
    }

    /**
     * Decodes the picked image through uCrop into a file derived from its path, then crops it to
     * the scene's size and emits exactly one scene or an error.
     */
    private fun loadImageScene(local: LocalMedia, viewModel: SceneViewModel, emitter: ObservableEmitter<TransParticipateScene>) {
        val filePath = VideoPathBuilder.buildImagePath(local.path, viewModel.displayScene)

        // 3280 is passed as the required width and height, so the decoder may scale large images
        // down toward that bound.
        BitmapLoadUtils.decodeBitmapInBackground(CommonApplication.requireContext(), Uri.parse(local.path), Uri.fromFile(File(filePath)),
            3280, 3280, object : BitmapLoadCallback {
                override fun onBitmapLoaded(bmap: Bitmap, exifInfo: ExifInfo, imageInputPath: String, imageOutputPath: String?) {
                    // Moves cropping and both file writes off the callback's thread, so the
                    // emitter also signals from this new thread.
                    thread {
                        val cropRect = Rect(0,0, bmap.width, bmap.height).let {
                            // The resulting rect is passed to Bitmap.createBitmap, which throws if
                            // it reaches outside the decoded bitmap.
                            it.crop(Size(viewModel.displayScene.width, viewModel.displayScene.height))
                        }
                        val bmapTemp = Bitmap.createBitmap(bmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
                        // Appending "null" to the source path gives the cropped copy a path
                        // distinct from filePath.
                        val bmapFilePath = VideoPathBuilder.buildImagePath(local.path+"null", viewModel.displayScene)
                        // The full decoded bitmap goes to imageOutputPath and the cropped one to
                        // bmapFilePath; the scene renders the cropped file while trimMediaInfo
                        // keeps the full one.
                        BitmapHelper.saveBitmap(bmap, File(imageOutputPath))
                        BitmapHelper.saveBitmap(bmapTemp, File(bmapFilePath))
                        val scene = SceneTemplates.createImageScene(
                            bmapFilePath,
                            viewModel.displayScene.width,
                            viewModel.displayScene.height,
                            bmapTemp.width,
                            bmapTemp.height
                        )

                        // Image scenes use 1 as the first TrimMediaInfo argument, video scenes use
                        // 0.
                        scene.trimMediaInfo = TrimMediaInfo(
                            1,
                            imageOutputPath,
                            null
                        )
                        emitter.onNext(scene)
                        emitter.onComplete()
                    }
                }
                // An error here ends the whole createScenes stream, since concatMap forwards it
                // and stops later items.
                override fun onFailure(bitmapWorkerException: Exception) { emitter.onError(bitmapWorkerException) }
            })
    }

    /**
     * Chooses the builder from the MIME type alone; anything MimeTypes does not report as video is
     * treated as an image.
     */
    private fun createSceneForMedia(viewModel: SceneViewModel, local: LocalMedia): ObservableSource<TransParticipateScene> {
        val isVideo = MimeTypes.isVideo(local.mimeType)
        return if (isVideo) viewModel.createVideoSceneSource(local) else viewModel.createImageSceneSource(local)
    }

    /**
     * Emits one video scene, or completes without one when the copied file cannot be read or its
     * size is unknown, so createScenes then skips this item.
     */
    private fun prepareVideoScene(local: LocalMedia, viewModel: SceneViewModel, emitter: ObservableEmitter<TransParticipateScene>) {
        val filePath = VideoPathBuilder.buildVideoPath(local.path, viewModel.displayScene)
        val t1 = System.currentTimeMillis()
        FileManager.copyUriToFile(Uri.parse(local.path), filePath)
        val t2 = System.currentTimeMillis()
        val canRead = VideoInfoReader.isReadable(filePath)
        if (canRead) {
            val size = VideoInfoReader.readSize(filePath ?: "")
            if (size != null) {
                val canvasSize = Rect(0, 0, size.width, size.height)
                val cropRect = canvasSize.getfit_center(Size(viewModel.displayScene.width, viewModel.displayScene.height))
                // Packs the source size and the fitted rect as width:height:left:top:right:bottom,
                // e.g. a 1920x1080 source starts with 1920:1080.
                val videoInfo = "${size.width}:${size.height}:${cropRect.left}:${cropRect.top}:${cropRect.right}:${cropRect.bottom}"
                val maxDuration = 15 * 1000L
                // For a 40-second clip the duration becomes 15000 ms; an 8-second clip keeps 8000.
                val duration = min(maxDuration, local.duration)

                // Reuse an already trimmed clip when it is readable, otherwise trim it again
                val videoPath = VideoPathBuilder.buildVideoPath(local.path + 0 + duration, viewModel.displayScene)
                if (!FileUtils.isFileExists(videoPath) || !VideoInfoReader.isReadable(videoPath)) {
                    // Clears any unreadable leftover before trimming writes a new file to the same
                    // path.
                    FileUtils.delete(videoPath)
                    // Trims from 0 to duration into videoPath; the scene is emitted only from the
                    // transcode callback.
                    VideoTrimmer.cutVideo(
                        CommonApplication.requireContext(), filePath, videoPath, 0, duration,
                        object: Transcoder{
                            override fun transcode(
                                inputPath: String?,
                                outPutPath: String?
                            ) {
                                val scene = SceneTemplates.createVideoScene(
                                    videoPath ?: "",
                                    "",
                                    viewModel.displayScene.width,
                                    viewModel.displayScene.height
                                )
                                System.currentTimeMillis()
                                // Prepares the scene's YUV data before texture 0 receives its YUV
                                // path and videoInfo.
                                viewModel.displayScene.prepareUserYuvData(scene)
                                System.currentTimeMillis()
                                // Keeps the untrimmed copy filePath with the range 0 to duration,
                                // not the trimmed file.
                                scene.trimMediaInfo = TrimMediaInfo(
                                    0,
                                    filePath,
                                    null,
                                    0,
                                    duration.toInt()
                                )
                                // Safe calls leave the texture unchanged when the scene has no
                                // first object3D entry.
                                scene.object3D?.getOrNull(0)?.TextureInfo?.yuvTexturePath =
                                    viewModel.displayScene.getUserYuvFilePath(
                                        videoPath ?: ""
                                    )
                                scene.object3D?.getOrNull(0)?.TextureInfo?.videoInfo = videoInfo
                                emitter.onNext(scene)
                                emitter.onComplete()
                            }

                            override fun cancel() {
                            }

                        },
                        canvasSize, videoInfo)
                } else {
                    // The cached trim is readable, so the scene is built directly with the same
                    // steps as the transcode callback.
                    val scene = SceneTemplates.createVideoScene(
                        videoPath ?: "",
                        "",
                        viewModel.displayScene.width,
                        viewModel.displayScene.height
                    )
                    System.currentTimeMillis()
                    viewModel.displayScene.prepareUserYuvData(scene)
                    System.currentTimeMillis()
                    scene.trimMediaInfo = TrimMediaInfo(
                        0,
                        filePath,
                        null,
                        0,
                        duration.toInt()
                    )
                    scene.object3D?.getOrNull(0)?.TextureInfo?.yuvTexturePath =
                        viewModel.displayScene.getUserYuvFilePath(
                            videoPath ?: ""
                        )
                    scene.object3D?.getOrNull(0)?.TextureInfo?.videoInfo = videoInfo
                    emitter.onNext(scene)
                    emitter.onComplete()
                }
            } else {
                emitter.onComplete()
            }
        } else {
            emitter.onComplete()
        }
    }
    fun deleteSelectedScene() {
        // The scene is removed only when selectedSceneIndex currently holds a value.
        selectedSceneIndex.value?.let { displayScene.removeTransParticipateScene(it) }
    }

    /**
     * Keeps the pack for direct reads and also publishes it to observers of stickerPacks.
     */
    fun selectStickerPack(pack: StickerPack) {
        selectedStickerPack = pack
        stickerPacks.postValue(pack)
    }
    fun openSlideShow(combinationModel: SlideShowModel) {
        activity?.applySlideShow(combinationModel)
    }
    fun applyTransition(transitionTemplateModel: TransitionTemplateModel) {
        activity?.applyTransitionTemplate(transitionTemplateModel)
    }
    /**
     * Observable.create defers decoding until subscription, and each new subscription repeats the
     * decoding and file writes.
     */
    fun createImageSceneSource(local: LocalMedia): Observable<TransParticipateScene> {
        return Observable.create { emitter -> loadImageScene(local, this, emitter) }
    }

    fun createScenes(allMedias: MutableList<LocalMedia>): Observable<TransParticipateScene> {
        // concatMap subscribes to one item's source only after the previous one completes, e.g.
        // [image, video] yields the image scene first; skipped videos make the output shorter than
        // the input.
        return Observable.fromIterable(allMedias).concatMap({ media ->  createSceneForMedia(this, media) })
    }
    /**
     * Like createImageSceneSource, the copy and trim start only on subscription.
     */
    fun createVideoSceneSource(local: LocalMedia): Observable<TransParticipateScene> {
        return Observable.create { emitter -> prepareVideoScene(local, this, emitter) }
    }
    /**
     * Copies the current TemplateManager filter categories into filterCategories with setValue, so
     * callers must be on the main thread.
     */
    fun loadFilterCategories() {
        filterCategories.setValue(TemplateManager.filterCategoryModel);
    }
}

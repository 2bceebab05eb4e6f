package com.talvavia.ninjiaslideshow.activity.template

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.util.Size
import app.slideshow.scene.AspectRatio
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.enginemodel.Object3D
import com.talvavia.ninjiaslideshow.enginemodel.TransParticipateScene
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import app.binding.TemplateBinding
import app.transitions.DecodeSettingFragment
import face.FaceResult
import util.fit_center
import util.getChestPoint
import util.getChinTransform
import util.getFaceFullTransform
import util.getFaceResult
import util.getForeheadResult
import util.getHeadTopPoint
import util.getLeftEyeResult
import util.getWaistPoint
import adjust.RatioFragment
import adjust.TemplatePickerFragment
import pose.PoseResult
import app.media.VideoInfoReader

class TemplateActivity : BaseActivity<TemplateBinding>() {

    val filterFragment: DecodeSettingFragment = DecodeSettingFragment()
    val backgroundFragment: RatioFragment = RatioFragment()

    //显示绘制使用的
    var displayScene: DisplayScene? = null

    //是否为效果模版
    var effectType = false

    var onProgressChangedListener: TemplatePickerFragment? = null

    var currentFrame = 0

    //当前正在使用的转场模版
    var currentTemplate: TransitionTemplateModel? = null

    var filterModel: FilterModel? = null

    @JvmField
    val cacheDir = ""

    var renderInfo: RenderInfo? = null

    var adapter: PoseResult? = null
    var pendingCount = 0

    val playerControllerLazy: Lazy<PlayerController> = lazy { PlayerController() }

    var cachedMusicRender: FaceResult? = null

    var aspectRatio: AspectRatio? = null

    val filterViewModel: Lazy<Any> = lazy { Any() }
    val bottomLazy: Lazy<Any> = lazy { Any() }

    // 场景资源准备好后，根据检测结果摆放各类对象并重新开始播放
    fun onSceneReady(scene: TransParticipateScene, pose: PoseResult?, bitmap: Bitmap?, face: FaceResult?) {
        // Without a current template nothing happens: no resource path is set and playback does
        // not restart.
        val template = currentTemplate ?: return
        // Non-detect templates skip object placement but still get the resource path and a
        // restart.
        if (isDetectTemplate()) {
            val story = currentRenderInfo()?.story ?: ""
            // The suffix check is case-sensitive. An empty story is treated as an image and goes
            // to placement.
            if (story.endsWith("mp4")) {
                // 视频素材按时长(25帧每秒)限制总帧数
                val videoInfo = VideoInfoReader.readInfo(story)
                val fpsTotal = scene.timeSource?.nullVideoInfo?.fpsTotal ?: 0
                // Frame count is the smaller of the time source's total and the clip length at 25
                // fps; a 4000 ms video gives 100 frames. With no time source the total is 0, so
                // the scene gets 0 frames.
                val frames = minOf(fpsTotal, (videoInfo.duration / 1000.0 * 25).toInt())
                // The scene total, the end frame and the null-video total are all set to the same
                // value so they stay in step.
                scene.totalFrame = frames
                scene.timeSource?.fpsInfo?.endFps = frames
                scene.timeSource?.nullVideoInfo?.fpsTotal = frames
            } else {
                getKeypointCenterObjects(scene)?.let { list ->
                    if (list.size > 0 && pose != null && bitmap != null) {
                        for (obj in list) {
                            placeObject(
                                getChestPoint(bitmap.width, bitmap.height, pose),
                                bitmap.width, bitmap.height, obj
                            )
                        }
                    }
                }
                getFaceObjects(scene)?.let { list ->
                    if (list.size > 0 && face != null && bitmap != null) {
                        for (obj in list) {
                            val transform = getFaceResult(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                            )
                            // Each object is placed, then rotated, then scaled from the same
                            // transform.
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            rotateObject(transform.second, obj)
                            scaleObject(transform.third, obj)
                        }
                    }
                }
                getKeypointTopObjects(scene)?.let { list ->
                    if (list.size > 0 && pose != null && bitmap != null) {
                        for (obj in list) {
                            placeObject(
                                getHeadTopPoint(bitmap.width, bitmap.height, pose),
                                bitmap.width, bitmap.height, obj
                            )
                        }
                    }
                }
                getFaceScaledObjects(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            // Any nonzero notNeedRotate turns rotation off.
                            val needRotate = obj.notNeedRotate == 0
                            // Render width falls back to 720 before scaling.
                            val renderWidth = ((currentRenderInfo()?.width ?: 720) * renderScale()).toInt()
                            val transform = getFaceResult(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0, needRotate, renderWidth
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            rotateObject(transform.second, obj)
                            scaleObject(transform.third, obj)
                        }
                    }
                }
                getForeheadObjects(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            val transform = getForeheadResult(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            rotateObject(transform.second, obj)
                            scaleObject(transform.third, obj)
                        }
                    }
                }
                getChinObjects(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            val transform = getChinTransform(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            rotateObject(transform.second, obj)
                            scaleObject(transform.third, obj)
                        }
                    }
                }
                // 镜像摆放
                getMirroredFaceSideObjects(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            // Only the position of the side transform is used, and it is applied
                            // mirrored.
                            placeObject(
                                getLeftEyeResult(
                                    bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                                ).first,
                                bitmap.width, bitmap.height, obj, true
                            )
                        }
                    }
                }
                getMirroredFaceObjects(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            placeObject(
                                getFaceResult(
                                    bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                                ).first,
                                bitmap.width, bitmap.height, obj, true
                            )
                        }
                    }
                }
                // 只做反向旋转
                getFaceRotateObjects(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            // Only the face rotation is used, with its sign reversed. These
                            // objects are not moved or scaled.
                            rotateObject(
                                -getFaceResult(
                                    bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                                ).second,
                                obj
                            )
                        }
                    }
                }
                getFaceDepthObjects(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            // Only the scale part is used, as a depth scale. Sample width defaults
                            // to 150 here, not 0.
                            obj.e3DTranslateScale = getFaceResult(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 150
                            ).third
                        }
                    }
                }
                getKeypointBottomObjects(scene)?.let { list ->
                    if (list.size > 0 && pose != null && bitmap != null) {
                        for (obj in list) {
                            placeObject(
                                getWaistPoint(bitmap.width, bitmap.height, pose),
                                bitmap.width, bitmap.height, obj
                            )
                        }
                    }
                }
                getFaceFullObjects(scene)?.let { list ->
                    if (list.size > 0 && face != null && bitmap != null) {
                        for (obj in list) {
                            val transform = getFaceFullTransform(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 150
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            rotateObject(transform.second, obj)
                            scaleObject(transform.third, obj)
                        }
                    }
                }
            }
        }
        // Only the first installed scene gets the template resource path.
        scene.installScenes?.getOrNull(0)?.sceneResourceFolderPath =
            TemplateManager.getTemplateResourcePath(template)
        // Every render info is bound to every object.
        templateViewModel().renderInfoList().value?.forEach { info ->
            scene.object3D?.forEach { obj ->
                bindRenderInfo(info, obj)
            }
        }
        // The old renderer is destroyed and its scenes cleared before the engine is
        // re-initialised. The new scene is added only after that, so it is not wiped.
        currentDisplayScene()?.distoryRender()
        currentDisplayScene()?.scenes?.clear()
        currentDisplayScene()?.initEngine()
        addScene(scene)
        currentDisplayScene()?.startPlayForThemeWithInitial(binding.video, needInitialFrame())
        // The UI callback runs only after playback has been started.
        runOnUiThread { onScenePlayStarted() }
    }

    fun onEffectCheck(code: Int) {
        // The skip code bypasses the effect setup but still prepares the template below.
        if (RESULT_SKIP_EFFECT != code) {
            if (currentTemplate?.isEffectType == true) {
                effectType = true
                displayScene?.effectType = true
                // Template size falls back to 720x1280 and render size to 1x1 when either is
                // missing.
                val templateRect = Rect(0, 0, currentTemplate?.width ?: 720, currentTemplate?.height ?: 1280)
                val cropRect = templateRect.fit_center(Size(renderInfo?.width ?: 1, renderInfo?.height ?: 1))
                val safeArea = Size(
                    currentTemplate?.safe_area_width ?: 0,
                    currentTemplate?.safe_area_height ?: 0
                )
                // 裁剪区域不能小于安全区域
                var width = cropRect.width()
                var height = cropRect.height()
                // Only one side is raised to the safe area, and width is checked first. If both
                // sides are too small, only the width grows. Safe area defaults to 0, which leaves
                // the crop unchanged.
                if (cropRect.width() < safeArea.width) {
                    width = safeArea.width
                } else if (cropRect.height() < safeArea.height) {
                    height = safeArea.height
                }
                displayScene?.effectUserMaterialCropWidth = width
                displayScene?.effectUserMaterialCropHeight = height
                // The ratio uses the adjusted width and height, not the raw crop rect.
                val ratio = width.toFloat() / height
                if (currentTemplate?.needCrop() == true) {
                    applyCropRatio(ratio)
                }
                TemplateManager.needDetectEveryFrame = renderInfo?.storyIsVideo ?: true
                templateViewModel().storyIsVideo().value = renderInfo?.storyIsVideo ?: false
                refreshEffectUi()
                prepareTemplate()
                // Return here so prepareTemplate runs exactly once on the effect path.
                return
            }
        }
        prepareTemplate()
    }

    // 把检测到的图片坐标换算成以画面中心为原点的渲染坐标
    fun placeObject(point: PointF, width: Int, height: Int, obj: Object3D, mirrored: Boolean = false) {
        val scale = renderScale()
        val direction = if (mirrored) -1 else 1
        // Image coordinates become offsets from the image centre, doubled and scaled to render
        // units. For example, width 1080, x 700 and scale 0.5 give (700 - 540) * 0.5 * 2 = 160.
        // width / 2 is integer division, so an odd width rounds the centre down.
        val offsetX = (point.x - width / 2) * scale
        val two = 2f
        val sign = direction.toFloat()
        // The y offset is negated because image y grows downward. The mirrored flag flips the sign
        // of both x and y.
        translateObject((offsetX * two * sign).toInt(), -((point.y - height / 2) * scale * two * sign).toInt(), obj)
    }

    fun refreshEffect() {
        refreshEffectUi()
        prepareTemplate()
    }

    fun applyTemplate(template: TransitionTemplateModel) {
        // 清除sticker
        binding.stickerView.stickers.clear()
        binding.stickerView.selectedSticker = null
        binding.stickerView.invalidate()
        // 清除已展示过贴纸效果弹窗的标志
        TemplateManager.alreadyShowDetectToast = false

        // 进行停止播放，销毁渲染器操作
        playerController().previewScene().stopPlay()
        playerController().previewScene().distoryRender()

        currentTemplate = template

        resetTemplateRender()
        loadTemplateScene()

        // The template list is refreshed on the UI thread.
        runOnUiThread { refreshTemplateList() }
    }

    fun adjustedPendingCount(): Int {
        var count = pendingCount
        val skipFirst = intent.getBooleanExtra(EXTRA_SKIP_FIRST, false)
        val musicSelected = templateViewModel().isMusicSelected()
        if (skipFirst) {
            count--
        }
        // One is taken off when skipFirst is set and another when no music is selected. For
        // example, 5 with both conditions gives 3. There is no floor, so 0 gives -2.
        return if (!musicSelected) count - 1 else count
    }

    fun applyFilter(filterModel: FilterModel) {
        this.filterModel = filterModel
        filterModel.downloadFilter { model, _ ->
            // 下载完成且仍是当前选中的滤镜时才应用
            if (model != null && model == currentFilter()) {
                // The filter is set on the render thread, then a redraw is requested.
                binding.video.queueEvent {
                    currentDisplayScene()?.setGlobalFilter(model, fromUser = true)
                    binding.video.requestRender()
                }
            }
        }
    }
}

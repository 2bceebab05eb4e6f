/*
 * Runs the template editing screen. It previews a template scene in a GLSurfaceView and overlays a
 * StickerView whose stickers are mirrored into the scene's sticker render as keyframed render
 * models. Startup builds the DisplayScene, binds the view-model observers, installs the renderer
 * and loads the material list, which either binds preselected media or opens media selection.
 * Chosen media flows through handleSelectedMedia, onEffectCheck and loadTemplateScene, which may
 * run face and pose landmark detection on the story bitmap. The parsed scene then goes through
 * queueTransScene to onSceneReady on the GL thread, where aligned objects get transforms and the
 * engine restarts. Panels share one container and close when their view-model LiveData is set to
 * 1.
 */
package com.talvavia.ninjiaslideshow.activity.template

import util.appViewModels
import adjust.AdjustFragment
import com.google.mediapipe.tasks.vision.facelandmarker.FaceLandmarkerResult
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarkerResult
import adjust.RatioFragment
import adjust.RenderListFragment
import adjust.StickerPanelFragment
import adjust.TemplatePickerFragment
import adjust.TextEditFragment
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.inputext.InputTextActivity
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.StickerModel
import com.talvavia.ninjiaslideshow.models.StickerPack
import com.talvavia.ninjiaslideshow.opengl.render.StickerRender
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import app.binding.TemplateBinding
import render.editor.RenderViewModel
import app.canvas.GlErrorChecker
import app.home.HomeViewModel
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import com.google.gson.Gson
import app.media.BitmapHelper
import app.media.FileManager
import app.media.TimeUtils
import com.luck.picture.lib.entity.LocalMedia
import app.prefs.AppPreferences
import app.prefs.isVip
import app.slideshow.scene.AspectRatio
import render3.SceneRenderer
import app.scene.SceneViewModel
import app.text.TextModel
import app.transitions.BackgroundMusicFragment
import app.transitions.DecodeSettingFragment
import app.transitions.FilterFragment
import util.copyFileContent
import kotlin.math.roundToInt
import android.graphics.Rect
import android.net.Uri
import android.util.Size
import android.view.MotionEvent
import androidx.core.view.children
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.talvavia.ninjiaslideshow.activity.export.ExportVideoActivity
import com.talvavia.ninjiaslideshow.enginemodel.BackgroundMusicInfo
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.models.RenderType
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import kotlin.jvm.internal.Ref
import app.media.VideoInfoReader
import util.getfit_center
import util.setViewWidth
import util.toast
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.graphics.PointF
import com.talvavia.ninjiaslideshow.enginemodel.Object3D
import com.talvavia.ninjiaslideshow.enginemodel.TransParticipateScene
import util.fit_center
import util.getChestPoint
import util.getChinTransform
import util.getFaceFullTransform
import util.getFaceResult
import util.getForeheadResult
import util.getHeadTopPoint
import util.getLeftEyeResult
import util.getWaistPoint
import android.graphics.Point
import androidx.core.content.ContextCompat
import com.xiaopo.flying.sticker.StickerView
import app.bootstrap.AnalyticsTracker
import app.prefs.alreadyClickEffect
import render2.BitmapPathRenderModel
import render2.RenderModel
import sticker.DrawableSticker
import util.detectFaceLandmark
import util.detectPoseLandmark
import android.graphics.Color
import android.text.Layout
import androidx.lifecycle.ViewModelProvider
import util.runIfAlive
import mediaselect.MediaSelectType
import app.sticker.StickerManager
import app.sticker.StickerPackManager
import app.text.Padding
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.enginemodel.Scene
import com.talvavia.ninjiaslideshow.models.StickerPackResource
import render2.BitmapRenderModel
import render2.LineRenderModel
import render2.PositionKeyframe
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.media.VideoPathBuilder
import com.talvavia.ninjiaslideshow.activity.allfilter.AllFilterActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import app.ui.ActivityHelper
import org.opencv.android.OpenCVLoader
import app.media.MimeTypes
import java.util.ArrayList
import io.reactivex.Observable
import com.ralvarex.video.decode.MediaCodecDecode
import com.ralvarex.video.nativejni.VideoNative
import app.prefs.useHardCodec
import app.slideshow.scene.SceneTemplates
import align.AdjustShaderParams
import android.content.Context
import sticker.Sticker
import sticker.TextSticker

/**
 * Template editing screen: previews the rendered [DisplayScene] in a GLSurfaceView
 * and hosts the editing panels (text, stickers, aspect ratio and more).
 */
class TemplateActivity : BaseActivity<TemplateBinding>() {

    /**
     * Set from currentTemplate.isEffectType() in onCreate, initTransitionState and onEffectCheck.
     * It decides the single-media selection modes, the sizing of textures to the scene in
     * bindRenderInfoToObject3D, and which render info startExport uses for the preview path.
     */
    var isEffectTemplate = false
    /**
     * Set true once a media result arrives or a text sticker is opened for re-editing. While it is
     * false, a cancelled media-selection result finishes the activity, because there is nothing to
     * edit yet.
     */
    var isEditing = false
    /**
     * Taken from EXTRA_MEDIA in onCreate. updateStoryImage shows its path in preference to
     * renderInfo.story as the comparison image.
     */
    var selectedMedia: LocalMedia? = null
    /**
     * Taken from EXTRA_SECOND_MEDIA and copied to canvasViewModel.sampleMedia. Both are cleared
     * whenever new media is picked.
     */
    var secondMedia: LocalMedia? = null
    /**
     * Taken from EXTRA_INDEX and handed to the TemplatePickerFragment constructor.
     */
    var currentPosition: Int = 0
    var busy = false
    /**
     * createDisplayScene replaces this whole object, carrying the existing renderer over, and
     * points sceneViewModel.displayScene at the same instance. Most callers go through ?. and
     * tolerate null, but setupRenderer, applyStickerPath and the music handlers assert it with !!.
     */
    var displayScene: DisplayScene? = null
    /**
     * Read by startExport for the effect and template category lists used to find the export
     * category id.
     */
    lateinit var mainViewModel: HomeViewModel
    /**
     * loadTemplateScene reads the scene file of this template with !!, so it must be set before
     * any scene load. onCreate, applyTemplate and onNewIntent assign it.
     */
    var currentTemplate: TransitionTemplateModel? = null
    /**
     * Holds the template picked in the picker while its download runs. It is set only after the
     * VIP and video checks pass.
     */
    var pendingTemplate: TransitionTemplateModel? = null
    /**
     * Holds the most recent filter request. The download callback in applyFilter compares against
     * it, so a slow download of an earlier choice is dropped.
     */
    var filterModel: FilterModel? = null
    /**
     * Holds the latest sticker choice. applyStickerModel adds a downloaded sticker only when it
     * still equals this field.
     */
    var selectedSticker: StickerModel? = null
    var templateRender: SceneRenderer? = null
    /**
     * In effect mode this is the render info whose type is an effect-origin video, found in
     * onMediaListLoaded. It supplies the story path and the pixel size used for landmark
     * placement, cropping and computeRenderScale.
     */
    var renderInfo: RenderInfo? = null
    /**
     * Returned by resolvePoseResult instead of running detection again. It is cleared in
     * onActivityResult when new media is chosen.
     */
    var cachedPoseResult: PoseLandmarkerResult? = null
    /**
     * Returned by resolveFaceResult instead of detecting again. Nothing in this class clears it.
     */
    var cachedFaceResult: FaceLandmarkerResult? = null
    /**
     * Raw count read by adjustedPendingCount, which subtracts from it.
     */
    var pendingCount = 0
    /**
     * Assigned in onCreate before any call of showEffectFragment. Using it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var effectFragment: TemplatePickerFragment

    /**
     * Both view models are activity-scoped. Several of their Int LiveData fields act as
     * panel-close signals, where 1 means close; see bindObservers.
     */
    val sceneViewModel: SceneViewModel by viewModels()
    val canvasViewModel: RenderViewModel by viewModels()
    /**
     * Read by createDisplayScene for the scene size, with null falling back to RANDOM.
     * initTransitionState sets it to RANDOM sized to the template, and a new media result sets it
     * to null.
     */
    var aspectRatio: AspectRatio? = AspectRatio.NINE_SIXTEEN

    /**
     * The renderer only draws when dirty, so dismissing the adjust panel requests a frame to show
     * the final adjusted image.
     */
    val adjustFragment by lazy {
        AdjustFragment().apply {
            setDismissAction {
                this@TemplateActivity.binding.videoView.requestRender()
            }
        }
    }
    /**
     * Built by BackgroundMusicFragmentFactory on first access, like adjustFragment.
     */
    val backgroundMusicFragment by lazy(BackgroundMusicFragmentFactory)

    /**
     * Each panel below is created once with the activity and reused by its show method, which
     * attaches or removes the same instance.
     */
    private val filterFragment = FilterFragment()
    private val decodeSettingFragment = DecodeSettingFragment()
    private val ratioFragment = RatioFragment()
    private val textEditFragment = TextEditFragment()

    /**
     * Picking a sticker in the panel goes straight to applyStickerModel, which downloads the
     * sticker before it is added.
     */
    private val stickerFragment = StickerPanelFragment().apply {
        onStickerSelected = { model -> applyStickerModel(model) }
    }

    // 点击文字 → 打开文字输入页
    private val renderListFragment = RenderListFragment().apply {
        onItemClickListener = { InputTextActivity.launcher.start(this@TemplateActivity, it) }
    }
    /**
     * Fixed prefix for generated text sticker ids, and the initial value of currentStickerId
     * before any text sticker exists.
     */
    private val tempTextStickerId: String = "temp_text_id"
    /**
     * Id of the text sticker being created or re-edited. addStickerItem and reEditTextSticker set
     * it, and applyTextToEditedSticker uses it to find the sticker when the view's current sticker
     * is a different one.
     */
    private var currentStickerId: String? = tempTextStickerId


    /**
     * Reloads the material list for the current template and rebinds every observer. applyTemplate
     * calls it on the UI thread after swapping templates.
     */
    fun refreshAll() {
        observeRenderInfos()
        bindObservers()
    }

    /**
     * 调整视频显示区域宽高比例。
     *
     * @param aspectRatio 目标宽高比（宽/高），null=当前场景默认值
     * @param isPreviewMode 为 true 时不使用素材裁剪区域的比例
     */
    fun adjustVideoAspect(aspectRatio: Float?, isPreviewMode: Boolean) {
        // Without an explicit ratio, the scene's own width over height is used, or 1 when there is
        // no scene. For example, a 720×1280 scene gives 0.5625.
        var targetRatio = aspectRatio
            ?: ((if (this.displayScene == null) 1.0f else this.displayScene!!.width.toFloat()) / (if (this.displayScene == null) 1.0f else this.displayScene!!.height.toFloat()))

        // Effect scenes that need cropping show the crop rectangle's ratio instead, except in
        // preview mode, where a fixed aspect ratio was chosen explicitly.
        if (this.displayScene != null && this.displayScene!!.isEffectType && this.displayScene != null && (this.displayScene!!.needCrop && !isPreviewMode)) {
            targetRatio = ((this.displayScene!!.effectUserMaterialCropWidth).toFloat() / this.displayScene!!.effectUserMaterialCropHeight.toFloat())
        }

        val constraintSet = ConstraintSet()

        // Clones the container's current constraints so that only the video view's size changes.
        constraintSet.clone(this.binding.topContainer)
        // A target wider than the container fills the width and derives the height. Otherwise the
        // height is filled and the width derived. Example: a 1080×1500 container has a ratio of
        // 0.72; a target of 0.5625 is not wider, so the height stays MATCH_PARENT and the width
        // becomes 1500×0.5625 = 843 px.
        if ((targetRatio) > this.binding.topContainer.width.toFloat() / this.binding.topContainer.height.toFloat()) {
            constraintSet.constrainWidth(R.id.video, ViewGroup.LayoutParams.MATCH_PARENT)
            constraintSet.constrainHeight(R.id.video, (this.binding.topContainer.width / targetRatio).toInt())
        } else {
            constraintSet.constrainHeight(R.id.video, ViewGroup.LayoutParams.MATCH_PARENT)
            constraintSet.constrainWidth(R.id.video, ((this.binding.topContainer.height.toFloat() * (targetRatio))).toInt())
        }

        constraintSet.applyTo(this.binding.topContainer)
        // The surface renders only when dirty, so the new size shows only after this request.
        this.binding.videoView.requestRender()
    }

    /** 移除全局滤镜 → 渲染原始帧。 */
    fun removeFilterAndRender() {
        this.displayScene?.removeGlobalFilter()
        this.binding.videoView.requestRender()
    }

    /**
     * 请求截图 → 读 GL 像素 → 翻转矩阵修正方向 → 非 VIP 时右下角叠加水印 → 存 PNG → 存相册。
     *
     * @param isImageType true=保存到新的图片路径，false=保存为临时文件 temp.png 并提示
     * @param onComplete 保存完成回调
     */
    fun requestScreenshot(
        isImageType: Boolean,
        onComplete: ((String) -> Unit)?
    ) {
        // queueScreenshot calls this on the GL thread, so the clear colour is set in the GL
        // context. The pixel read is queued behind the requested render rather than done inline.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)
        this.binding.videoView.requestRender()
        this.binding.videoView.queueEvent(Runnable { this.readPixelsAndSave(isImageType, onComplete) })
    }

    /**
     * Runs on the GL thread. It draws the current frame into an offscreen framebuffer the size of
     * the view, reads it back, turns it into a flipped bitmap, optionally adds the watermark,
     * saves it as a PNG and reports the path.
     */
    fun readPixelsAndSave(isImageType: Boolean, onComplete: ((String) -> Unit)?) {
        val frameBuffersArr = GlErrorChecker.createFramebuffer(
            this.binding.videoView.width,
            this.binding.videoView.height
        )
        val renderTargets = GlErrorChecker.createRenderTargets(frameBuffersArr)
        // With no scene or renderer nothing is drawn, and the read returns whatever the new
        // framebuffer holds.
        if (this.displayScene != null && this.displayScene!!.templateRender != null) {
            this.displayScene!!.templateRender!!.drawFrame(renderTargets[0])
        }

        GLES20.glFlush()
        // Four bytes per pixel for RGBA, plus 8 spare bytes. Direct memory in native order is what
        // glReadPixels writes into.
        val byteBuf = ByteBuffer.allocateDirect(this.binding.videoView.width * this.binding.videoView.height * 4 + 8)
        byteBuf.order(ByteOrder.nativeOrder())
        byteBuf.rewind()
        GLES20.glReadPixels(
            0,
            0,
            this.binding.videoView.width,
            this.binding.videoView.height,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            byteBuf
        )
        // copyPixelsFromBuffer reads from the buffer's current position, so the buffer is rewound
        // after GL has filled it.
        byteBuf.rewind()
        // The offscreen targets are freed right after the read, because the pixels now live in
        // byteBuf.
        GlErrorChecker.releaseFramebuffer(frameBuffersArr)
        GLES20.glDeleteFramebuffers(1, renderTargets, 0)
        val bm = Bitmap.createBitmap(
            this.binding.videoView.width,
            this.binding.videoView.height,
            Bitmap.Config.ARGB_8888
        )
        bm.copyPixelsFromBuffer(byteBuf)
        // GL 读出的像素上下颠倒，需垂直翻转
        val matrix = Matrix()
        // Scaling y by −1 flips the image vertically. createBitmap with a matrix moves the
        // transformed bounds back to the origin, so the pivot only shifts the result and the
        // output is the same size, upside down relative to bm.
        matrix.postScale(
            1.0f,
            -1.0f,
            bm.width.toFloat(),
            bm.height.toFloat()
        )
        val flipped = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        // Image saves get a fresh path from FileManager. Otherwise the shot overwrites the fixed
        // temp.png.
        val imgPath = if (isImageType) FileManager.newImagePath() else FileManager.getTempFilePath("temp.png")
        // Non-VIP users get the watermark scaled to 100×100 px, drawn 20 px from the right edge
        // and 16 dp from the bottom. On a 1080×1920 bitmap its left edge is at x = 1080 − 100 − 20
        // = 960.
        if (!AppPreferences.isVip) {
            val waterMarkBitmap = BitmapFactory.decodeFile(TemplateManager.waterMarkPath)
            val outlineBitmap = Bitmap.createScaledBitmap(waterMarkBitmap, 100, 100, true)
            (Canvas(flipped)).drawBitmap(
                outlineBitmap,
                (((flipped.width - outlineBitmap.width).toFloat()) - 20.0f),
                ((flipped.height - outlineBitmap.height).toFloat() - SizeUtils.dp2px(16.0f).toFloat()),
                Paint()
            )
        }

        // The PNG is written first, and then the path is passed to copyFileContent with this
        // activity.
        BitmapHelper.saveBitmap(flipped, File(imgPath))
        copyFileContent(this, imgPath)
        if (!isImageType) {
            // This method runs on the GL thread, so the toast is posted to the UI thread.
            runOnUiThread { this.showSavedToast() }
        }

        // The callback runs on the GL thread with the saved path, which is the new image path or
        // the temp.png path.
        onComplete?.invoke(imgPath)
    }

    /**
     * Offset remembered from the last non-positive scroll value, added to later positive values in
     * onScrollOffsetChanged.
     */
    private var scrollOffset = 0

    /**
     * Close handlers follow one pattern. The value 1 resets its LiveData to 0 and then hides its
     * panel. Resetting matters because bindObservers re-observes these LiveData, and LiveData
     * hands its current value to a new observer, so a stale 1 would close the panel again.
     */
    fun onBackgroundMusicCloseRequested(value: Int?) {
        if (value == 1) {
            this.sceneViewModel.brightness.value = 0
            this.showBackgroundMusicFragment(false)
        }
    }

    /**
     * canvasViewModel.opacity carries the close signal for the adjust panel.
     */
    fun onAdjustCloseRequested(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.opacity.value = 0
            this.showAdjustFragment(false)
        }
    }

    /**
     * canvasViewModel.offsetX carries the close signal for the sticker panel.
     */
    fun onStickerCloseRequested(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.offsetX.value = 0
            this.showStickerFragment(false)
        }
    }

    /**
     * canvasViewModel.offsetY carries the close signal for the text edit panel.
     */
    fun onTextEditCloseRequested(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.offsetY.value = 0
            this.showTextEditFragment(false)
        }
    }

    /**
     * canvasViewModel.rotation carries the close signal for the effect picker.
     */
    fun onEffectCloseRequested(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.rotation.value = 0
            this.showEffectFragment(false)
        }
    }

    /**
     * canvasViewModel.alignment carries the close signal for the render list panel.
     */
    fun onRenderListCloseRequested(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.alignment.value = 0
            this.showRenderListFragment(false)
        }
    }

    /**
     * canvasViewModel.scale carries the close signal for the ratio panel.
     */
    fun onRatioCloseRequested(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.scale.value = 0
            this.showRatioFragment(false)
        }
    }

    /**
     * sceneViewModel.contrast carries the close signal for the filter panel.
     */
    fun onFilterCloseRequested(value: Int?) {
        if (value == 1) {
            this.sceneViewModel.contrast.value = 0
            this.showFilterFragment(false)
        }
    }

    /**
     * sceneViewModel.layerIndex uses the same reset-to-0 pattern, but 1 reloads the template scene
     * on the calling thread instead of closing a panel.
     */
    fun onSceneReloadRequested(value: Int?) {
        if (value == 1) {
            this.sceneViewModel.layerIndex.value = 0
            this.loadTemplateScene()
        }
    }

    /**
     * 贴纸包就绪：若属于当前模板且尚未添加，则在贴纸视图上加载该模板的贴纸资源，并标记为已添加。
     */
    fun onStickerPackReady(resource: StickerPack?) {
        if (resource != null) {
            val stickerPackResource = currentTemplate?.stickerPackResource
            if (stickerPackResource != null) {
                // createDisplayScene stamps the pack config with the current template's id, which
                // is what this comparison relies on.
                val packId = resource.id
                val currentTemplate = currentTemplate
                if (currentTemplate != null && packId == currentTemplate.id && !resource.alreadyAdd) {
                    // Posting waits until the sticker view has been laid out, because
                    // addStickerPack turns fractional positions into pixels using the view's width
                    // and height.
                    binding.stickerView.post {
                        this.addStickerPack(stickerPackResource, resource)
                    }
                    // The pack is marked before the posted work runs. A replayed LiveData value
                    // then cannot add the same pack twice.
                    resource.alreadyAdd = true
                }
            }
        }
    }

    /**
     * 滤镜强度变化 → 更新场景滤镜强度并重绘。
     */
    fun onFilterIntensityChanged(value: Float) {
        // sceneViewModel.displayScene is the same instance as displayScene, because
        // createDisplayScene assigns both. onIntensityChanged calls this on the GL thread.
        val displayScene = this.sceneViewModel.displayScene
        displayScene?.updateFilterIntensity(value)
        this.binding.videoView.requestRender()
    }

    /**
     * 画面比例切换：RANDOM → 使用场景（需裁剪时为裁剪区域）的原始比例并刷新贴纸；其他 → 按所选比例调整。
     */
    fun onAspectRatioChanged(value: AspectRatio) {
        // RANDOM means the scene's own shape: the crop rectangle when cropping is needed, for
        // example 720/960 = 0.75, otherwise the scene's width over height. Other ratios use the
        // AspectRatio size and pass preview mode, so the crop ratio does not override them.
        if (value == AspectRatio.RANDOM) {
            if (this.displayScene != null && this.displayScene!!.needCrop) {
                val aspect =
                    this.displayScene!!.effectUserMaterialCropWidth.toFloat() / this.displayScene!!.effectUserMaterialCropHeight
                        .toFloat()
                this.adjustVideoAspect((aspect), false)
            } else {
                val aspect =
                    this.displayScene!!.width.toFloat() / this.displayScene!!.height.toFloat()
                this.adjustVideoAspect((aspect), false)
            }
            // After the preview resizes, the sticker render is refreshed so overlays match the new
            // frame.
            val stickerRender: StickerRender? = if (this.displayScene == null) null else this.displayScene!!.stickerRender
            stickerRender?.refresh()
        } else {
            val widthDimensionRatio =
                value.getSize().width.toFloat() / value.getSize().height.toFloat()
            this.adjustVideoAspect((widthDimensionRatio), true)
        }
    }

    /** 根据状态更新大播放按钮与进度条的显示；特效模板下始终隐藏。 */
    fun onControlsVisibilityChanged(visible: Boolean) {
        // Static effect templates cannot play, so the big play icon and the seek bar stay hidden
        // whatever the playing state is.
        if (this.isStaticEffectTemplate()
        ) {
            this.binding.videoControlLargerIcon.visibility = View.GONE
            this.binding.videoControlLargerIcon.isSelected = true
            this.binding.seekView.visibility = View.GONE
        } else {
            this.binding.videoControlLargerIcon.visibility = View.VISIBLE
            this.binding.videoControlLargerIcon.isSelected = visible
            this.binding.seekView.visibility = View.VISIBLE
        }
    }

    /** VIP 状态变化 → 显示/隐藏 VIP 角标。 */
    fun onVipStateChanged(isVip: Boolean) {
        // The badge shows when the flag from needVipLiveData is true, or when the current template
        // has a vip value above 0.
        val vipVisible =
            isVip || (currentTemplate?.vip ?: 0) > 0
        this.binding.vipIcon.visibility = if (vipVisible) View.VISIBLE else View.GONE
        this.binding.vipLabelText.visibility = if (vipVisible) View.VISIBLE else View.GONE
    }

    /** 播放进度回调 → 格式化时间 + 计算进度比例 → 更新进度条。 */
    fun onPlaybackProgressChanged(progress: Int) {
        // Frames are converted to whole seconds by roundToInt and then to milliseconds, counting
        // progress + 1 so that the first frame is not time 0.
        val currentTimeMs =
            (((progress + 1).toFloat() / DisplayScene.FRAME_RATE).roundToInt() * 1000.0f).toInt()
        // Falls back to 1 when there is no scene or no total yet. With 50 of 200 frames the bar is
        // set to 0.25.
        val totalFrames =
            this.displayScene?.totalFrames?.value ?: 1
        TimeUtils.formatDuration(currentTimeMs)
        val progressPercent = progress.toFloat() / totalFrames.toFloat()
        this.binding.seekView.setProgress((progressPercent))
    }

    /** 文字选择回调 → 贴纸视图已有选中项时更新它；否则添加新的文字贴纸。 */
    fun onTextModelChanged(textModel: TextModel?) {
        // Null is ignored. bindObservers sets this LiveData to null before observing, so the first
        // delivery does nothing.
        if (textModel != null
        ) {
            // With a sticker selected, the text model rewrites it. Otherwise a new text sticker is
            // added at the view centre with no rotation.
            if (this.binding.stickerView.currentSticker != null) {
                this.applyTextToEditedSticker(textModel)
            } else {
                this.addStickerItem(textModel, 0.0f, 0.0f, false, 0.0f)
            }
        }
    }

    // 播放控制
    fun onPlayToggleClicked(view: View?) {
        // Play toggling is ignored for static effect templates and when no scene exists.
        if (!this.isStaticEffectTemplate()) {
            if (this.displayScene != null) {
                val videoView: GLSurfaceView = this.binding.videoView
                this.displayScene!!.togglePlayForTheme(videoView)
            }
        }
    }

    /**
     * A non-positive value is remembered as a positive offset and published as it is. A positive
     * value is published with that offset added. For example, −3 stores 3, and a later 5 publishes
     * 8.
     */
    fun onScrollOffsetChanged(i: Int, scrollX: Int) {
        if (i <= 0) {
            this.scrollOffset = -i
            this.canvasViewModel.pageIndex.value = i
        } else {
            this.canvasViewModel.pageIndex.value = i + this.scrollOffset
        }
    }

    /**
     * Playback is stopped and the render destroyed before serialising. Then renderModelList is
     * replaced with only the BitmapPathRenderModel entries, or an empty list, and the whole scene
     * is turned into JSON with Gson. The export screen starts on the UI thread.
     */
    fun releaseAndExport(imagePath: String?) {
        this.displayScene?.stopPlay()
        this.displayScene?.distoryRender()

        val scene = this.displayScene
        if (scene != null) {
            val renderModels = scene.stickerRender?.renderModels

            scene.renderModelList = renderModels?.filterIsInstance<BitmapPathRenderModel>() ?: ArrayList()
        }

        val json = Gson().toJson(this.displayScene)
        this.runOnUiThread { startExport(this, json, imagePath) }
    }



    // 场景资源准备好后，根据检测结果摆放各类对象并重新开始播放
    fun onSceneReady(scene: TransParticipateScene, pose: PoseLandmarkerResult?, bitmap: Bitmap?, face: FaceLandmarkerResult?) {
        // Without a current template the scene is neither placed nor loaded, and the loading
        // dialog stays up.
        val template = currentTemplate ?: return
        // Only scenes with an aligned object, at top level or one level down, get detection-based
        // placement. Other scenes go straight to binding and engine restart.
        if (hasAlignedObject(scene)) {
            val story = renderInfo?.story ?: ""
            if (story.endsWith("mp4")) {
                // 视频素材按时长(25帧每秒)限制总帧数
                val videoInfo = VideoInfoReader.readInfo(story)
                // Example: a scene with fpsTotal 300 and an 8000 ms video gives min(300, 200), so
                // 200 frames become the total, the end frame and the time-source total.
                val fpsTotal = scene.TimeSource?.NullVideoInfo?.fpsTotal ?: 0
                val frames = minOf(fpsTotal, (videoInfo.duration / 1000.0 * 25).toInt())
                scene.totalFrame = frames
                scene.TimeSource?.FpsInfo?.endFps = frames
                scene.TimeSource?.NullVideoInfo?.fpsTotal = frames
            } else {
                // Each block below collects the objects of one alignType value and positions them
                // from the landmark results. A block is skipped when its detection result or the
                // bitmap is null, so text-only or undetected material keeps the template's default
                // transforms.
                findObjectsOfTypeTwelve(scene)?.let { list ->
                    if (list.size > 0 && pose != null && bitmap != null) {
                        for (obj in list) {
                            placeObject(
                                getChestPoint(bitmap.width, bitmap.height, pose),
                                bitmap.width, bitmap.height, obj
                            )
                        }
                    }
                }
                findObjectsOfTypeEight(scene)?.let { list ->
                    if (list.size > 0 && face != null && bitmap != null) {
                        for (obj in list) {
                            // getFaceResult returns a triple. The first value is placed as a
                            // translation, the second added as a rotation and the third as a
                            // uniform scale, each as a transform over frames 0 to 10000.
                            val transform = getFaceResult(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            addRotateTransform(transform.second, obj)
                            addScaleTransform(transform.third, obj)
                        }
                    }
                }
                findObjectsOfTypeFour(scene)?.let { list ->
                    if (list.size > 0 && pose != null && bitmap != null) {
                        for (obj in list) {
                            placeObject(
                                getHeadTopPoint(bitmap.width, bitmap.height, pose),
                                bitmap.width, bitmap.height, obj
                            )
                        }
                    }
                }
                findObjectsOfTypeTen(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            val needRotate = obj.notNeedRotate == 0
                            // The render width is the render info width, or 720 without one, times
                            // computeRenderScale. For 1080 px and a scale of 0.667 that is 720. It
                            // goes to getFaceResult together with whether the object allows
                            // rotation, which is true when notNeedRotate is 0.
                            val renderWidth = ((renderInfo?.width ?: 720) * computeRenderScale(this)).toInt()
                            val transform = getFaceResult(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0, needRotate, renderWidth
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            addRotateTransform(transform.second, obj)
                            addScaleTransform(transform.third, obj)
                        }
                    }
                }
                findObjectsOfTypeTwo(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            val transform = getForeheadResult(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            addRotateTransform(transform.second, obj)
                            addScaleTransform(transform.third, obj)
                        }
                    }
                }
                findObjectsOfTypeNine(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            val transform = getChinTransform(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            addRotateTransform(transform.second, obj)
                            addScaleTransform(transform.third, obj)
                        }
                    }
                }
                // 镜像摆放
                findObjectsOfTypeSix(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            // Passing true negates both offsets in placeObject, so the object
                            // lands at the point reflected through the scene centre.
                            placeObject(
                                getLeftEyeResult(
                                    bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                                ).first,
                                bitmap.width, bitmap.height, obj, true
                            )
                        }
                    }
                }
                findObjectsOfTypeThree(scene)?.let { list ->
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
                findObjectsOfTypeSeven(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            // addRotateTransform negates its angle again, so the stored rotation
                            // equals getFaceResult's angle itself, not its negation.
                            addRotateTransform(
                                -getFaceResult(
                                    bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 0
                                ).second,
                                obj
                            )
                        }
                    }
                }
                findObjectsOfTypeEleven(scene)?.let { list ->
                    if (list.size > 0 && bitmap != null && face != null) {
                        for (obj in list) {
                            // This type is not transformed. Its E3DTranslateScale is set to
                            // getFaceResult's scale, with an align width of 150 when none is
                            // given.
                            obj.E3DTranslateScale = getFaceResult(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 150
                            ).third
                        }
                    }
                }
                findObjectsOfTypeFive(scene)?.let { list ->
                    if (list.size > 0 && pose != null && bitmap != null) {
                        for (obj in list) {
                            placeObject(
                                getWaistPoint(bitmap.width, bitmap.height, pose),
                                bitmap.width, bitmap.height, obj
                            )
                        }
                    }
                }
                findObjectsOfTypeOne(scene)?.let { list ->
                    if (list.size > 0 && face != null && bitmap != null) {
                        for (obj in list) {
                            val transform = getFaceFullTransform(
                                bitmap.width, bitmap.height, face, obj.alignSampleWidth ?: 150
                            )
                            placeObject(transform.first, bitmap.width, bitmap.height, obj)
                            addRotateTransform(transform.second, obj)
                            addScaleTransform(transform.third, obj)
                        }
                    }
                }
            }
        }
        // Points the first installed scene at the template's resource folder so its relative
        // texture paths resolve. The assignment is skipped when installScenes is null or empty.
        scene.installScenes?.getOrNull(0)?.sceneResourceFolderPath =
            TemplateManager.getTemplateResourcePath(template)
        // Each render info is matched against each top-level object. bindRenderInfoToObject3D
        // recurses into children itself.
        canvasViewModel.renderInfos.value?.forEach { info ->
            scene.object3D?.forEach { obj ->
                bindRenderInfoToObject3D(info, obj)
            }
        }
        // Runs on the GL thread through queueTransScene. The old render is destroyed and the scene
        // list emptied before the engine is initialised, and only then is the new scene added and
        // playback started, with the crop flag.
        displayScene?.distoryRender()
        displayScene?.scenes?.clear()
        displayScene?.initEngine()
        addTransParticipateScene(scene)
        displayScene?.startPlayForThemeWithInitial(binding.videoView, displayScene?.needCrop == true)
        // Dialogs belong to the UI thread, while this method runs on the GL thread.
        runOnUiThread { onLoadFinished() }
    }

    /**
     * onMediaListLoaded passes 0 and handleSelectedMedia passes the media request code.
     * RESULT_SKIP_EFFECT, or a template that is not an effect, goes straight to loadTemplateScene.
     * Effect templates first compute the crop size, may resize the preview and refresh the
     * comparison image.
     */
    fun onEffectCheck(code: Int) {
        if (RESULT_SKIP_EFFECT != code) {
            if (currentTemplate?.isEffectType() == true) {
                isEffectTemplate = true
                displayScene?.isEffectType = true
                val templateRect = Rect(0, 0, currentTemplate?.width ?: 720, currentTemplate?.height ?: 1280)
                // The template rectangle, 720×1280 when the template gives no size, is fitted by
                // fit_center to the render info's size, which is 1×1 without a render info.
                val cropRect = templateRect.fit_center(Size(renderInfo?.width ?: 1, renderInfo?.height ?: 1))
                val safeArea = Size(
                    currentTemplate?.safe_area_width ?: 0,
                    currentTemplate?.safe_area_height ?: 0
                )
                // 裁剪区域不能小于安全区域
                var width = cropRect.width()
                var height = cropRect.height()
                // Only one side is raised. If the width is too small, the height is left alone
                // even when it is also below the safe area. Example: a 720×720 crop with a 700×900
                // safe area keeps the width, raises the height to 900 and gives a ratio of 0.8.
                if (cropRect.width() < safeArea.width) {
                    width = safeArea.width
                } else if (cropRect.height() < safeArea.height) {
                    height = safeArea.height
                }
                displayScene?.effectUserMaterialCropWidth = width
                displayScene?.effectUserMaterialCropHeight = height
                val ratio = width.toFloat() / height
                if (currentTemplate?.needCrop() == true) {
                    adjustVideoAspect(ratio, false)
                }
                // A video story, or a missing render info, asks for landmark detection on every
                // frame. An image story is detected once.
                TemplateManager.needDetectEveryFrame = renderInfo?.storyIsVideo ?: true
                updateStoryImage()
                loadTemplateScene()
                return
            }
        }
        loadTemplateScene()
    }

    // 把检测到的图片坐标换算成以画面中心为原点的渲染坐标
    fun placeObject(point: PointF, width: Int, height: Int, obj: Object3D, mirrored: Boolean = false) {
        val scale = computeRenderScale(this)
        val direction = if (mirrored) -1 else 1
        val offsetX = (point.x - width / 2) * scale
        val sign = direction.toFloat()
        addTranslateTransform((offsetX * 2f * sign).toInt(), -((point.y - height / 2) * scale * 2f * sign).toInt(), obj)
    }

    /**
     * Re-runs the comparison-image update and a full scene reload for the current material.
     */
    fun refreshEffect() {
        updateStoryImage()
        loadTemplateScene()
    }

    /**
     * Overlay stickers are cleared before the scene is rebuilt, so stickers of the old template
     * never attach to the new one. Playback is stopped and the render destroyed before
     * createDisplayScene, which keeps the renderer object for the new scene.
     */
    fun applyTemplate(template: TransitionTemplateModel) {
        // 清除sticker
        binding.stickerView.stickers.clear()
        binding.stickerView.setSelectedSticker(null)
        binding.stickerView.invalidate()
        // 清除已展示过贴纸效果弹窗的标志
        TemplateManager.alreadyShowDetectToast = false

        // 进行停止播放，销毁渲染器操作
        displayScene?.stopPlay()
        displayScene?.distoryRender()

        currentTemplate = template

        createDisplayScene()
        loadTemplateScene()

        // Called off the UI thread in some flows, so the observer rebinding is posted to the UI
        // thread.
        runOnUiThread { refreshAll() }
    }

    /**
     * One is subtracted when EXTRA_SKIP_FIRST is set and one more when no background music is set.
     * Example: 5 with skip-first and no music returns 3.
     */
    fun adjustedPendingCount(): Int {
        var count = pendingCount
        val skipFirst = intent.getBooleanExtra(EXTRA_SKIP_FIRST, false)
        val musicSelected = displayScene?.backgroundMusicInfo != null
        if (skipFirst) {
            count--
        }
        return if (!musicSelected) count - 1 else count
    }

    /**
     * The newest request is recorded before downloading. Only a model equal to it is applied, on
     * the GL thread, at full intensity, followed by a redraw.
     */
    fun applyFilter(filterModel: FilterModel) {
        this.filterModel = filterModel
        filterModel.downloadFilter { model, _ ->
            // 下载完成且仍是当前选中的滤镜时才应用
            if (model != null && model == this.filterModel) {
                binding.videoView.queueEvent {
                    displayScene?.setGlobalFilter(model, shouldUseFullIntensity = true)
                    binding.videoView.requestRender()
                }
            }
        }
    }


    /**
     * Must run after createDisplayScene because of displayScene!!. On a GLSurfaceView the client
     * version has to be set before setRenderer, and setRenderer may be called only once. That is
     * why createDisplayScene moves this renderer onto each new scene rather than installing
     * another.
     */
    fun setupRenderer() {
        displayScene?.stickerRender?.onTimeChanged = {
            // The update listener's callback is posted onto the UI thread before the stickers are
            // moved. With no scene or sticker render, the frame falls back to 0.
            this@TemplateActivity.runOnUiThread {
                moveStickersToFrame(displayScene?.stickerRender?.currentTime ?: 0)
            }
        }
        templateRender = SceneRenderer(displayScene!!)
        binding.videoView.setEGLContextClientVersion(2)
        binding.videoView.setRenderer(templateRender)
        // In when-dirty mode nothing redraws by itself, so every change in this class is followed
        // by requestRender.
        binding.videoView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)

        displayScene?.templateRender = templateRender
    }

    /**
     * Records the choice and tracks it before downloading. The callback ignores a failed download
     * and any model that is no longer the latest choice, then closes the sticker panel and adds
     * the sticker.
     */
    fun applyStickerModel(stickerModel: StickerModel) {
        selectedSticker = stickerModel
        AnalyticsTracker.trackAddSticker()
        stickerModel.downloadSticker { downloadedModel, _ ->
            downloadedModel ?: return@downloadSticker

            if (downloadedModel != selectedSticker) {
                return@downloadSticker
            }
            showStickerFragment(false)
            addStickerModel(downloadedModel)
        }
    }

    /**
     * Every observer is removed before being added again because refreshAll calls this method
     * repeatedly. Without removal each LiveData would gain one more observer per call and fire its
     * handler several times.
     */
    fun bindObservers() {
        // Posting waits for layout, so sticker positions are computed from real view sizes.
        binding.rootContainer.post { syncStickerFrame() }
        onControlsVisibilityChanged(displayScene?.isPlaying == true)
        // Sticker view callbacks keep the render in step. Drags, zooms and moves write a keyframe
        // at the current time, deletes remove the render model, and copies create a new sticker
        // plus a new render model.
        binding.stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerTouchedDown(sticker: Sticker) {
                // Tells the render which model is selected, so the preview can mark it.
                displayScene?.stickerRender?.selectedId = sticker.stickerId
                binding.videoView.requestRender()
            }

            override fun onStickerAdded(sticker: Sticker) {
            }

            override fun onStickerClicked(sticker: Sticker) {
            }

            override fun onStickerEditClicked(sticker: Sticker) {
                // Only text stickers open re-editing; isEditing is set before the text edit
                // panel is shown.
                if (sticker is TextSticker) {
                    isEditing = true
                    reEditTextSticker(sticker)
                    showTextEditFragment(true)
                }
            }

            override fun onStickerDragFinished(sticker: Sticker) {
                // Only TextSticker and DrawableSticker changes reach the render; other sticker
                // types are ignored.
                if (sticker is TextSticker || sticker is DrawableSticker) {
                    queueStickerEvent(
                        displayScene?.stickerRender?.currentTime ?: 0,
                        sticker.stickerId,
                        sticker
                    )
                }
            }

            // Both sticker types write the same keyframe at the render's current time, or frame 0
            // without a render.
            override fun onStickerZoomFinished(sticker: Sticker) {
                if (sticker is DrawableSticker) {
                    queueStickerEvent(
                        displayScene?.stickerRender?.currentTime ?: 0,
                        sticker.stickerId,
                        sticker
                    )
                } else if (sticker is TextSticker) {
                    queueStickerEvent(
                        displayScene?.stickerRender?.currentTime ?: 0,
                        sticker.stickerId,
                        sticker
                    )
                }
            }

            override fun onStickerMoved(sticker: Sticker) {
                // The view redraws before the keyframe update and the transform update both run.
                binding.videoView.requestRender()
                if (sticker is TextSticker || sticker is DrawableSticker) {
                    queueStickerEvent(
                        displayScene?.stickerRender?.currentTime ?: 0,
                        sticker.stickerId,
                        sticker
                    )
                }
                // This also pushes the new angle, scale and centre straight to the render
                // transform, so the preview follows the finger between keyframe updates.
                pushStickerToRender(sticker)
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
                // This callback behaves exactly like onStickerEditClicked.
                this.onStickerEditClicked(sticker)
            }

            // Finds the render model with the sticker's id. The selection is set to that id, or
            // emptied when nothing matches, and the model is removed from both the render and the
            // view.
            override fun onStickerDeleteClicked(sticker: Sticker) {
                var match: RenderModel? = null
                displayScene?.stickerRender?.renderModels?.let { list ->
                    match = list.firstOrNull { it.uniqueId == sticker.stickerId }
                }
                displayScene?.stickerRender?.selectedId = match?.uniqueId ?: ""
                match?.let { displayScene?.stickerRender?.removeSticker(it.uniqueId) }
                binding.videoView.requestRender()
                binding.stickerView.remove(sticker)
            }

            override fun onStickerCopyClicked(sticker: Sticker) {
                var match: RenderModel? = null
                displayScene?.stickerRender?.renderModels?.let { list ->
                    match = list.firstOrNull { it.uniqueId == sticker.stickerId }
                }
                // The cast needs a render model with this id that is a BitmapPathRenderModel. Its
                // textBitmap path becomes the copy's resource.
                val resourceId = (match as BitmapPathRenderModel).textBitmap
                when (sticker) {
                    is DrawableSticker -> {
                        val drawable =
                            ContextCompat.getDrawable(
                                this@TemplateActivity.applicationContext,
                                R.drawable.sticker_placeholder
                            )
                        // The new id joins the resource path and the current milliseconds. The
                        // copy spans frames 0 to 100 and is shifted 40 px right and down from the
                        // original.
                        val uniqueId = "unique_${resourceId}_${System.currentTimeMillis()}"

                        val newDrawableSticker = DrawableSticker(drawable)
                        newDrawableSticker.stickerId = uniqueId
                        newDrawableSticker.frameRange.x = 0
                        newDrawableSticker.frameRange.y = 100

                        // 设置匹配矩阵
                        val matrix = Matrix()
                        matrix.set(sticker.getMatrix())
                        matrix.postTranslate(40f, 40f)
                        newDrawableSticker.setMatrix(matrix)

                        binding.stickerView.addSticker(newDrawableSticker, true)
                        binding.stickerView.invalidate()
                        // The copy is added to the view first and then to the scene, so the scene
                        // reads its on-screen centre and scale.
                        addStickerToScene(uniqueId, 0..100, resourceId, newDrawableSticker)

                    }

                    is TextSticker -> {

                        // Text copies get a time-based id without the resource path, and are
                        // editable and selectable like newly created text.
                        val uniqueId = "unique_${System.currentTimeMillis()}"
                        val newTextSticker = TextSticker(this@TemplateActivity)

                        newTextSticker.stickerId = uniqueId
                        newTextSticker.setEditable(true)
                        newTextSticker.setSelectable(true)

                        // 复制文本
                        val fromJson =
                            Gson().fromJson(
                                Gson().toJson(sticker.getTextModel()),
                                TextModel::class.java
                            )
                        // The Gson round trip deep-copies the TextModel. Editing the copy later
                        // therefore leaves the original's text model untouched.
                        newTextSticker.setTextModel(fromJson)

                        newTextSticker.frameRange = Point(0, 100)
                        StringBuilder().append("addTextSticker2Screen: ").append(newTextSticker.getWidth())
                            .append("  ").append(newTextSticker.getHeight())

                        // 设置匹配矩阵
                        val matrix = Matrix()
                        matrix.set(sticker.getMatrix())
                        matrix.postTranslate(40f, 40f)
                        newTextSticker.setMatrix(matrix)

                        binding.stickerView.addSticker(newTextSticker, true)

                        addStickerToScene(uniqueId, 0..100, resourceId, newTextSticker)

                    }
                }
            }
        })

        // 如果当前模板是effect模板，则设置特效按钮
        if (currentTemplate?.isEffectType() == true) {
            // Effect templates label the button Effects and show the new tag until the effect
            // panel has been opened once. Other templates label it Edit and hide the tag.
            binding.effectOrEditButton.text = getString(R.string.effects)
            binding.effectOrEditButton.setIcon(
                iconDirect = 1,
                drawable = getDrawable(R.mipmap.icon_effects),
                iconWidth = SizeUtils.dp2px(32f),
                iconHeight = SizeUtils.dp2px(32f)
            )
            val tagNewIcon = binding.tagNewIcon
            tagNewIcon.visibility = if (AppPreferences.alreadyClickEffect) View.GONE else View.VISIBLE
        } else {
            binding.effectOrEditButton.text = getString(R.string.edit)
            binding.effectOrEditButton.setIcon(
                iconDirect = 1,
                drawable = getDrawable(R.mipmap.icon_edit),
                iconWidth = SizeUtils.dp2px(32f),
                iconHeight = SizeUtils.dp2px(32f)
            )
            binding.tagNewIcon.visibility = View.INVISIBLE
        }

        // 监听 templateViewModel 中的变化
        sceneViewModel.displayScene.backgroundMusicInfoLiveData.removeObservers(this)
        // These observe LiveData on the view model's displayScene, which createDisplayScene swaps.
        // Removing observers first drops the ones on the current object only.
        sceneViewModel.displayScene.backgroundMusicInfoLiveData.observe(this) { bean ->
            onBackgroundMusicChanged(bean)
        }

        sceneViewModel.displayScene.backgroundColorLiveData.removeObservers(this)
        sceneViewModel.displayScene.backgroundColorLiveData.observe(this) {
            onBackgroundColorChanged(it)
        }
//filterModel
        sceneViewModel.displayScene.filterModelLiveData.removeObservers(this)
        sceneViewModel.displayScene.filterModelLiveData.observe(this) {
            ignoreFilter(it)
        }

        sceneViewModel.brightness.removeObservers(this)
        sceneViewModel.brightness.observe(this) { v ->
            onBackgroundMusicCloseRequested(v)
        }

        canvasViewModel.opacity.removeObservers(this)
        canvasViewModel.opacity.observe(this) { value ->
            onAdjustCloseRequested(value)
        }

        canvasViewModel.offsetX.removeObservers(this)
        canvasViewModel.offsetX.observe(this) { value ->
            onStickerCloseRequested(value)
        }

        canvasViewModel.offsetY.removeObservers(this)
        canvasViewModel.offsetY.observe(this) { value ->
            onTextEditCloseRequested(value)
        }

        canvasViewModel.rotation.removeObservers(this)
        canvasViewModel.rotation.observe(this) { value ->
            onEffectCloseRequested(value)
        }

        canvasViewModel.alignment.removeObservers(this)
        canvasViewModel.alignment.observe(this) { value ->
            onRenderListCloseRequested(value)
        }

        canvasViewModel.scale.removeObservers(this)
        canvasViewModel.scale.observe(this) { value ->
            onRatioCloseRequested(value)
        }

        sceneViewModel.contrast.removeObservers(this)
        sceneViewModel.contrast.observe(this) { value ->
            onFilterCloseRequested(value)
        }

        sceneViewModel.layerIndex.removeObservers(this)
        sceneViewModel.layerIndex.observe(this) { value ->
            onSceneReloadRequested(value)
        }


        sceneViewModel.filterSelected.removeObservers(this)
        // Null selections are skipped, so clearing the LiveData does not touch the filter.
        sceneViewModel.filterSelected.observe(this) { value ->
            value?.let { onFilterSelected(it) }
        }

        sceneViewModel.selectedSticker.removeObservers(this)
        // 重置贴图选中
        sceneViewModel.selectedSticker.value = null
        sceneViewModel.selectedSticker.observe(this) { value ->
            onStickerSelected(value)
        }

        // Each emitted pack goes to onStickerPackReady, whose alreadyAdd flag stops a replayed
        // value from adding it twice.
        sceneViewModel.stickerPacks.removeObservers(this)
        sceneViewModel.stickerPacks.observe(this) { value ->
            onStickerPackReady(value)
        }

        sceneViewModel.removeFilterEvent.removeObservers(this)
        sceneViewModel.removeFilterEvent.observe(this) { value ->
            onRemoveFilterRequested(value)
        }
        sceneViewModel.filterIntensity.removeObservers(this)
        // Seeded from the template's filter_strength in percent before observing, so the observer
        // applies it at once. For example, 80 becomes 0.8, and a missing value becomes 1.0.
        sceneViewModel.filterIntensity.value =
            (currentTemplate?.filter_strength ?: 100) / 100f
        sceneViewModel.filterIntensity.observe(this) { value ->
            onIntensityChanged(value)
        }

        canvasViewModel.colorMode.removeObservers(this)
        // colorMode carries the aspect ratio choice. startExport also reads it with !!.
        canvasViewModel.colorMode.observe(this) { value ->
            onAspectRatioChanged(value)
        }

        displayScene?.isPlayingLiveData?.removeObservers(this)
        // These live on the scene object itself, so they are rebound whenever the scene changes.
        displayScene?.isPlayingLiveData?.observe(this) { value ->
            onControlsVisibilityChanged(value)
        }

        sceneViewModel.displayScene.needVipLiveData.removeObservers(this)
        sceneViewModel.displayScene.needVipLiveData.observe(this) { isNeed ->
            onVipStateChanged(isNeed)
        }

        displayScene?.totalFrames?.removeObservers(this)
        displayScene?.totalFrames?.observe(this) {
            onTotalFramesChanged(it)
        }

        displayScene?.currentFpsLiveData?.removeObservers(this)
        displayScene?.currentFpsLiveData?.observe(this) {
            onPlaybackProgressChanged(it)
        }

        canvasViewModel.adjustParams.removeObservers(this)
        // The native engine picks these parameters up through the callback installed in
        // createDisplayScene, which returns them as JSON.
        canvasViewModel.adjustParams.observe(this) { value ->
            onAdjustParamsChanged(value)
        }

        canvasViewModel.progress.removeObservers(this)
        // Cleared before observing for the same reason, so an old text model is not replayed into
        // onTextModelChanged.
        canvasViewModel.progress.value = null
        canvasViewModel.progress.observe(this) { value ->
            onTextModelChanged(value)
        }

        binding.videoControlLargerIcon.setOnClickListener { view ->
            onPlayToggleClicked(view)
        }
        // Each toolbar button gets its debounced listener: disabled for 500 ms after a tap.
        binding.exportLayout.setOnClickListener(ExportClickListener(binding.exportLayout, 500L, this)) //导出
        binding.filterButton.setOnClickListener(FilterClickListener(binding.filterButton, 500L, this)) //滤镜
        binding.musicButton.setOnClickListener(MusicClickListener(binding.musicButton, 500L, this)) //点击音乐
        binding.adjustButton.setOnClickListener(AdjustClickListener(binding.adjustButton, 500L, this)) //调节
        binding.settingIcon.setOnClickListener(SettingClickListener(binding.settingIcon, 500L, this)) //设置
        binding.effectOrEditButton.setOnClickListener(CropClickListener(binding.effectOrEditButton, 500L, this)) //剪辑（编辑）
        binding.canvasButton.setOnClickListener(CanvasClickListener(binding.canvasButton, 500L, this)) //画布
        binding.stickerButton.setOnClickListener(StickerClickListener(binding.stickerButton, 500L, this)) //贴图
        binding.replaceButton.setOnClickListener(ReplaceClickListener(binding.replaceButton, 500L, this)) //图集
        binding.textButton.setOnClickListener(TextClickListener(binding.textButton, 500L, this)) //文本
        binding.backIcon.setOnClickListener { view ->
            onBackClick(view)
        }
    }

    /** Drops the sticker selection and the busy flag, so no item stays selected. */
    fun resetSelection() {
        busy = false
        binding.stickerView.setSelectedSticker(null)
    }

    /**
     * Tracks the template choice only for temp-file shots. The capture is then queued on the GL
     * thread, so that requestScreenshot's GL calls run in the GL context.
     */
    fun queueScreenshot(
        isImageType: Boolean, onComplete: (String) -> Unit
    ) {
        // Template selection is tracked only when the screenshot is not saved as an image.
        if (!isImageType) {
            currentTemplate?.pname_chs?.let { AnalyticsTracker.trackChooseEffect(it) }
        }
        binding.videoView.queueEvent {
            requestScreenshot(isImageType, onComplete)
        }

    }

    fun resolveFaceResult(bitmap: Bitmap): FaceLandmarkerResult {
        // 已有缓存结果时直接使用，避免重复识别
        return cachedFaceResult ?: detectFaceLandmark(this, bitmap)
    }

    fun resolvePoseResult(bitmap: Bitmap): PoseLandmarkerResult? {
        // 已有缓存结果时直接使用，避免重复识别
        return cachedPoseResult ?: detectPoseLandmark(bitmap)
    }


    /**
     * 按照alignType收集对应的3D对象
     */
    fun collectObject3DByAlign(
        alignType: Int,
        scene: Scene?
    ): MutableList<Object3D> {
        // Collects objects with the given alignType from the top level and from direct children
        // only. Deeper descendants are not searched. A null scene or missing lists give an empty
        // list. Example: a top-level object with type 8 and a child of type 8 both appear,
        // top-level first.
        return mutableListOf<Object3D>().apply {
            scene?.object3D?.filter { it.alignType == alignType }?.let {
                this.addAll(it)
            }

            scene?.object3D?.forEach { object3D ->
                object3D.childNode?.filter { it.alignType == alignType }?.let {
                    this.addAll(it)
                }
            }
        }
    }

    fun openMediaSelect(clear: Boolean) {
        // Nothing opens when the view model reports no media slots. The slot count is passed on as
        // the selection limit.
        val mediaCount = canvasViewModel.countMediaInfos()

        if (mediaCount > 0) {
            // Effect templates pick one item, image-only when the render info is of image type.
            // Other templates allow several items.
            val mediaType = if (isEffectTemplate) {
                if (renderInfo?.type == RenderType.IMAGE.value) {
                    MediaSelectType.SINGLE_PIC
                } else {
                    MediaSelectType.SINGLE_MEDIA
                }
            } else {
                MediaSelectType.MULTI_MEDIA
            }

            val list = canvasViewModel.getMediaInfos()?.map { it.localMedia }
                ?.filterNotNull()
                ?.takeIf { it.isNotEmpty() }

            MediaSelectActivity.start(
                this@TemplateActivity,
                mediaType,
                mediaCount,
                REQUEST_CODE_SELECT_MEDIA
            )
        }
    }

    /**
     * 展示调节面板
     */
    fun showAdjustFragment(show: Boolean) {
        // show animates the panel into fragment_container; false removes it through
        // replaceFragment. The same rule holds for all show methods.
        if (show) {
            AnalyticsTracker.trackClickAdjust()
            replaceFragmentWithAnim(R.id.fragment_container, adjustFragment)
        } else {
            replaceFragment(adjustFragment)
        }
    }

    fun showRatioFragment(show: Boolean) {
        if (show) {
            replaceFragmentWithAnim(R.id.fragment_container, ratioFragment)
        } else {
            replaceFragment(ratioFragment)
        }
    }

    fun showBackgroundMusicFragment(show: Boolean) {
        if (show) {
            replaceFragmentWithAnim(R.id.fragment_container, backgroundMusicFragment)
        } else {
            replaceFragment(backgroundMusicFragment)
        }
    }

    fun showEffectFragment(show: Boolean) {
        if (show) {
            // Opening the effect panel records the click for good and hides the new tag straight
            // away.
            AppPreferences.alreadyClickEffect = true
            binding.tagNewIcon.visibility = View.GONE
            replaceFragmentWithAnim(R.id.fragment_container, effectFragment)
        } else {
            replaceFragment(effectFragment)
        }
    }

    fun showFilterFragment(show: Boolean) {
        if (show) {
            replaceFragmentWithAnim(R.id.fragment_container, filterFragment)
        } else {
            replaceFragment(filterFragment)
        }
    }

    fun showTextEditFragment(show: Boolean) {
        if (show) {
            replaceFragmentWithAnim(R.id.fragment_container, textEditFragment)
        } else {
            replaceFragment(textEditFragment)
        }
    }

    fun showDecodeSettingFragment(show: Boolean) {
        if (show) {
            replaceFragmentWithAnim(R.id.fragment_container, decodeSettingFragment)
        } else {
            replaceFragment(decodeSettingFragment)
        }
    }

    fun showStickerFragment(show: Boolean) {
        if (show) {
            replaceFragmentWithAnim(R.id.fragment_container, stickerFragment)
        } else {
            replaceFragment(stickerFragment)
        }
    }

    fun showRenderListFragment(show: Boolean) {
        if (show) {
            replaceFragmentWithAnim(R.id.fragment_container, renderListFragment)
        } else {
            replaceFragment(renderListFragment)
        }
    }

    /**
     * The comparison image only applies to image stories in effect templates. Video stories and
     * non-effect templates hide the compare icon and return.
     */
    fun updateStoryImage() {
        if (renderInfo?.storyIsVideo == true || currentTemplate?.isEffectType() == false) {
            binding.compareIcon.visibility = View.INVISIBLE
            return
        }

        binding.compareIcon.visibility = View.VISIBLE

        // Glide loads the preselected media's path if there is one, otherwise the story path.
        // runIfAlive gates the load.
        runIfAlive {
            Glide.with(this).load(if (selectedMedia != null) {
                selectedMedia?.getPath()
            } else {
                renderInfo?.story
            }).into(binding.originIcon)
        }
    }


    /**
     * Re-renders the edited text sticker and mirrors it into the scene. The sticker's flags are
     * set, the model applied and the view updated; then it is drawn to a new PNG in the cache, the
     * render model is pointed at that file, and overlays move to the current frame.
     */
    fun applyTextToEditedSticker(model: TextModel?) {
        val stickerItem = binding.stickerView.currentSticker.let {
            // Use the current sticker only if it is the one being edited; otherwise look it up by
            // currentStickerId. No match, or a sticker that is not a TextSticker, means
            // nothing happens.
            if (it?.stickerId != currentStickerId) {
                // 遍历贴纸列表，找到贴纸id等于stickerId的sticker
                binding.stickerView.stickers.firstOrNull { sticker ->
                    sticker.stickerId == currentStickerId
                }
            } else {
                binding.stickerView.currentSticker
            }
        }

        if (stickerItem is TextSticker) {
            stickerItem.setTextChanged(true)
            stickerItem.setStyleChanged(true)
            stickerItem.setSizeChanged(true)
            stickerItem.setTextModel(model)
            binding.stickerView.updateSticker(stickerItem)

            val bitmap = stickerItem.toBitmap()

            // The file name is the current milliseconds, so each edit writes a new file instead of
            // overwriting the one the render may still be reading.
            val path = FileManager.getCacheSubFile("${System.currentTimeMillis()}.png")
            BitmapHelper.saveBitmap(bitmap, File(path))

            applyStickerPath(path, stickerItem)

            runOnUiThread {
                moveStickersToFrame(displayScene?.stickerRender?.currentTime ?: 0)
            }

            displayScene?.stickerRender?.findRenderModel(currentStickerId.orEmpty())?.let {
                if (it is BitmapPathRenderModel) {
                    displayScene?.stickerRender?.updateRenderModel(it)
                }
            }
        }
    }

    /**
     * 把贴纸内容同步到视频预览中，可以看到贴纸相关的预览内容
     */
    fun pushStickerToRender(stickerItem: Sticker) {
        // The centre offset from the view centre is taken as a fraction of the view size. With a
        // 1080 px wide view and a centre x of 810, x = (810 − 540) / 1080 = 0.25. The angle is
        // negated for the render.
        val x = (stickerItem.getMappedCenterPoint().x - binding.stickerView.width / 2) / binding.stickerView.width
        val y = (stickerItem.getMappedCenterPoint().y - binding.stickerView.height / 2) / binding.stickerView.height

        displayScene?.stickerRender?.updateTransform(
            stickerItem.stickerId,
            -stickerItem.getCurrentAngle(),
            stickerItem.getCurrentScale(),
            x,
            y
        )

        binding.videoView.requestRender()
    }

    /**
     * Appends a fixed rotation about z, negated, that lasts from frame 0 to 10000. The list is
     * created if the object has none. Each load parses a fresh scene, so transforms do not pile up
     * across reloads.
     */
    fun addRotateTransform(angle: Float, it: Object3D) {
        val rotateTransform = mapOf(
            "startRotate" to "0,0,${-angle}",
            "endRotate" to "0,0,${-angle}",
            "startFps" to 0,
            "endFps" to 10000,
        )
        if (it.TransformArray == null) {
            it.TransformArray = arrayListOf(rotateTransform)
        } else {
            it.TransformArray?.add(rotateTransform)
        }
    }

    /**
     * Appends the same factor on all three axes over frames 0 to 10000, creating the list when it
     * is absent.
     */
    fun addScaleTransform(scale: Float, it: Object3D) {
        val scaleTransform = mapOf(
            "startScale" to "$scale,$scale,$scale",
            "endScale" to "$scale,$scale,$scale",
            "startFps" to 0,
            "endFps" to 10000,
        )
        if (it.TransformArray == null) {
            it.TransformArray = arrayListOf(scaleTransform)
        } else {
            it.TransformArray?.add(scaleTransform)
        }
    }


    /**
     * 将关键帧位置信息，应用到贴纸上，走到指定的位置
     */
    fun updateStickerMatrix(
        nearestKeyframe: PositionKeyframe,
        stickerItem: Sticker
    ) {
        // This is the inverse of the fractional centre used for keyframes. The matrix is scaled,
        // translated so the scaled centre lands at the view centre plus the fractional offset, and
        // then rotated about the mapped centre. Example: width 1080, translateX 0.25, centre x 100
        // and scale 2 give x = 540 + 270 − 200 = 610, so the centre ends at 810.
        val x =
            (binding.stickerView.width / 2 + nearestKeyframe.translateX * binding.stickerView.width) - stickerItem.getCenterPoint().x * nearestKeyframe.scale
        val y =
            (binding.stickerView.height / 2 + nearestKeyframe.translateY * binding.stickerView.height) - stickerItem.getCenterPoint().y * nearestKeyframe.scale
        stickerItem.getMatrix().setScale(
            /* sx = */nearestKeyframe.scale,
            /* sy = */nearestKeyframe.scale
        )
        stickerItem.getMatrix().postTranslate(x, y)
        stickerItem.getMatrix().postRotate(
            /* degrees = */-nearestKeyframe.angle,
            /* px = */stickerItem.getMappedCenterPoint().x,
            /* py = */stickerItem.getMappedCenterPoint().y
        )
    }

    /**
     * For each line, bitmap or bitmap-path model, interpolates its position keyframes at the
     * frame, converts the position with toScreenPoint and applies it to the overlay sticker with
     * the same id. Models without a matching sticker are skipped. A missing screen point becomes
     * (0, 0).
     */
    fun moveStickersToFrame(frame: Int) {
        displayScene?.stickerRender?.renderModels?.forEach { model ->
            if (model is LineRenderModel || model is BitmapRenderModel || model is BitmapPathRenderModel) {
                val keyframes = when (model) {
                    is LineRenderModel -> model.keyframes
                    is BitmapRenderModel -> model.keyframes
                    else -> (model as BitmapPathRenderModel).keyframes
                }
                interpolateKeyframe(keyframes.filterIsInstance<PositionKeyframe>(), frame).let { interpolateKeyframe ->
                    val stickerItem = binding.stickerView.stickers.find {
                        it.stickerId == model.uniqueId
                    }

                    if (stickerItem != null) {
                        val newPosition =
                            displayScene?.stickerRender?.toScreenPoint(PointF(interpolateKeyframe.translateX, interpolateKeyframe.translateY))

                        interpolateKeyframe.translateX = newPosition?.x ?: 0f
                        interpolateKeyframe.translateY = newPosition?.y ?: 0f

                        updateStickerMatrix(
                            interpolateKeyframe,
                            stickerItem
                        )
                    }
                }
            }
        }

        binding.stickerView.invalidate()
    }

    /**
     * Requires a non-null displayScene. Only a BitmapPathRenderModel is updated. With exactly one
     * keyframe, that keyframe takes the sticker's current scale, and width, height and the bitmap
     * path follow the sticker. Nothing redraws when no model has the id.
     */
    fun applyStickerPath(bitmapPath: String, stickerItem: Sticker) {

        val renderModel = displayScene!!.stickerRender?.findRenderModel(stickerItem.stickerId)
        if (renderModel != null) {
            when (renderModel) {
                is BitmapPathRenderModel -> {
                    if (renderModel.keyframes.size == 1) {
                        renderModel.keyframes.first().scale = stickerItem.getCurrentScale()
                    }

                    renderModel.width = stickerItem.getWidth()
                    renderModel.height = stickerItem.getHeight()
                    renderModel.textBitmap = bitmapPath
                    displayScene!!.stickerRender?.updateRenderModel(renderModel)
                }
            }

            binding.videoView.requestRender()
        }
    }


    /**
     * Builds a keyframe at the frame from the sticker's centre as a fraction of the view size,
     * with y negated so up is positive, and with the angle negated. Example: centre y 270 in a
     * 1080 px tall view gives −(270 − 540)/1080 = 0.25. The replacement runs on the GL thread.
     */
    fun queueStickerEvent(frame: Int, stickerId: String, stickerItem: Sticker) {
        val x = ((stickerItem.getMappedCenterPoint().x - (binding.stickerView.width / 2)) / binding.stickerView.width)
        val y = -((stickerItem.getMappedCenterPoint().y - (binding.stickerView.height / 2)) / binding.stickerView.height)

        val newKeyframe = PositionKeyframe(
            frameTime = frame,
            angle = -stickerItem.getCurrentAngle(),
            scale = stickerItem.getCurrentScale(),
            translateX = x,
            translateY = y
        )

        binding.videoView.queueEvent {
            displayScene?.stickerRender?.replaceKeyframe(
                stickerItem.stickerId,
                newKeyframe
            )
        }

        binding.videoView.requestRender()
    }


    /**
     * Any finger release anywhere on the screen hides the comparison image shown by a long press
     * or a touch on the mask. The event is still dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.originIcon.visibility = View.INVISIBLE
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 添加一个贴纸模型
     */
    fun addStickerModel(sticker: StickerModel) {
        // Placed at the view centre with zero offset and half the view width. createStickerView
        // scales by width only, so the height argument does not change the size.
        addBitmapSticker(StickerManager.findStickerPath(sticker),
            0f,
            0f,
            (binding.stickerView.width * 0.5).toInt(),
            (binding.stickerView.height * 0.5).toInt()
        )
    }

    /**
     * 添加一个贴纸包，根据贴纸包的不同，会创建不同逻辑的贴纸Model
     */
    fun addStickerPack(model: StickerPackResource, stickerPack: StickerPack) {
        // Adds each pack entry by type: 0 and 3 become bitmap stickers and 1 becomes a text
        // sticker. Other types are ignored. Positions are fractions of the view that are turned
        // into pixel offsets from the centre. For example, x 0.75 in a 1080 px view gives 810 −
        // 540 = 270.
        stickerPack.stickers.forEach {
            when (it.type) {
                0, 3 -> {
                    val stickerPackItemPath = StickerPackManager.findResourceFilePath(model, it)
                    val x = it.x * binding.stickerView.width
                    val y = it.y * binding.stickerView.height

                    // Both size arguments use the entry's width fraction. createStickerView sizes
                    // by width, so the height follows the drawable's own aspect ratio.
                    addBitmapSticker(
                        stickerPackItemPath,
                        x - binding.stickerView.width / 2f,
                        y - binding.stickerView.height / 2f,
                        (it.width * binding.stickerView.width).toInt(),
                        (it.width * binding.stickerView.width).toInt(),
                        select = false,
                        scale = it.width,
                        rotate = it.rotate,
                    )
                }
                1 -> {
                    val fontFile = StickerPackManager.findFontFilePath(model, it)
                    val x = it.x * binding.stickerView.width
                    val y = it.y * binding.stickerView.height

                    val mx = x - binding.stickerView.width / 2f
                    val my = y - binding.stickerView.height / 2f

                    // alignType 1 is normal, 2 is opposite, and 0 or any other value is centred.
                    val alignment = when (it.alignType) {
                        0 -> {
                            Layout.Alignment.ALIGN_CENTER
                        }
                        1 -> {
                            Layout.Alignment.ALIGN_NORMAL
                        }
                        2 -> {
                            Layout.Alignment.ALIGN_OPPOSITE
                        }
                        else -> {
                            Layout.Alignment.ALIGN_CENTER
                        }
                    }

                    // Color.parseColor throws IllegalArgumentException for colour strings it
                    // cannot parse, so the pack's bgColor and textColor must be valid colour
                    // strings.
                    addStickerItem(
                        TextModel(
                            bgColor = Color.parseColor(it.bgColor),
                            uiColor = Color.parseColor(it.textColor),
                            textAlignment = alignment,
                            content = it.text,
                            fontFamily = fontFile,
                            fontSize = it.textSize,
                            fontColor = Color.parseColor(it.textColor)
                        ).apply {
                            padding = Padding(
                                left = SizeUtils.dp2px(8f).toFloat(),
                                top = SizeUtils.dp2px(2f).toFloat(),
                                right = SizeUtils.dp2px(8f).toFloat(),
                                bottom = SizeUtils.dp2px(2f).toFloat()
                            )
                        },
                        mx,
                        my,
                        false,
                        it.rotate
                    )
                }
            }
        }
    }


    /**
     * Returns the first fragment, in fragment manager order, that is one of the editing panels.
     * onBackPressed removes it instead of leaving the screen.
     */
    fun findOverlayFragment(): Fragment? {
        for (f in supportFragmentManager.fragments) {
            when (f) {
                is BackgroundMusicFragment, is TextEditFragment, is FilterFragment, is DecodeSettingFragment,
                is TemplatePickerFragment, is RenderListFragment, is AdjustFragment, is StickerPanelFragment, is RatioFragment -> return f
            }
        }
        return null
    }



    /**
     * Creates a text sticker over frames 0 to 100, adds it to the view, and registers a bitmap
     * render model for it under a new id stored in currentStickerId.
     */
    fun addStickerItem(
        textModel: TextModel,
        centerX: Float,
        centerY: Float,
        select: Boolean,
        rotationDegrees: Float
    ) {
        // Each new text sticker gets a fresh id from the temp text id and the current time.
        currentStickerId = "unique_${tempTextStickerId}_${System.currentTimeMillis()}"
        val frameRange = kotlin.ranges.IntRange(0, 100)
        val sticker = createTextSticker(
            currentStickerId!!,
            frameRange,
            textModel,
            centerX,
            centerY,
            select,
            rotationDegrees
        )
        addStickerToScene(currentStickerId!!, frameRange, null, sticker)
    }

    /**
     * The sticker gets the id, the frame range as a Point, and deletable and editable flags. It is
     * translated by the offset and rotated about its own moved centre. Rotation is given in turns,
     * so 0.25 becomes 90°.
     */
    fun createTextSticker(
        id: String,
        size: kotlin.ranges.IntRange,
        bitmap: TextModel,
        centerX: Float,
        centerY: Float,
        autoFlipHorizontal: Boolean,
        rotationDegrees: Float
    ): TextSticker {
        val sticker = TextSticker(this)
        sticker.stickerId = id
        sticker.setDeletable(true)
        sticker.setEditable(true)
        sticker.setTextModel(bitmap)
        sticker.frameRange = Point(size.first, size.last)
        
        val str = "addTextSticker2Screen: ${sticker.width}  ${sticker.height}"

        val matrix = Matrix()
        matrix.postTranslate(centerX, centerY)
        matrix.postRotate(rotationDegrees * 360, sticker.centerPoint.x + centerX, sticker.centerPoint.y + centerY)
        sticker.setMatrix(matrix)
        binding.stickerView.addSticker(sticker, autoFlipHorizontal)
        
        return sticker
    }

    /**
     * Registers a sticker in the scene as one BitmapPathRenderModel with a single keyframe at
     * frame 0. Drawable stickers point at the given asset path, or an empty path. Text stickers
     * are first drawn into a cache PNG. Other sticker types only trigger a redraw.
     */
    fun addStickerToScene(
        id: String,
        sizeRange: kotlin.ranges.IntRange,
        template: String?,
        sticker: Sticker,
        rotation: Float = 0f
    ) {
        // Sticker centre relative to the view centre, as a fraction of the view size (y points up)
        val centerX = (sticker.mappedCenterPoint.x - binding.stickerView.width / 2) / binding.stickerView.width.toFloat()
        val centerY = -(sticker.mappedCenterPoint.y - binding.stickerView.height / 2) / binding.stickerView.height.toFloat()

        if (sticker is DrawableSticker) {
            val model = BitmapPathRenderModel(
                uniqueId = id,
                range = sizeRange,
                textBitmap = template ?: "",
                width = sticker.width,
                height = sticker.height,
                screenWidth = binding.stickerView.width
            )
            
            model.keyframes.add(
                PositionKeyframe(
                    0,
                    -sticker.currentAngle,
                    sticker.currentScale,
                    centerX,
                    centerY
                )
            )
            
            displayScene?.stickerRender?.addRenderModel(model)
            
        } else if (sticker is TextSticker) {
             val path = FileManager.getCacheSubFile("${System.currentTimeMillis()}.png")
             BitmapHelper.saveBitmap(sticker.toBitmap(), File(path)) // Save sticker bitmap
             val model = BitmapPathRenderModel(
                uniqueId = id,
                range = sizeRange,
                textBitmap = path,
                width = sticker.width,
                height = sticker.height,
                screenWidth = binding.stickerView.width
            )
            
            model.keyframes.add(
                PositionKeyframe(
                    0,
                    -sticker.currentAngle,
                    sticker.currentScale,
                    centerX,
                    centerY
                )
            )
            displayScene?.stickerRender?.addRenderModel(model)
        }
        
        binding.videoView.requestRender()
    }



    /**
     * True when any top-level object or direct child has a non-null, non-zero alignType. This
     * decides whether loadTemplateScene runs landmark detection and whether onSceneReady does
     * placement.
     */
    fun hasAlignedObject(scene: Scene): Boolean {
        val objectsToCheck: ArrayList<Object3D> = arrayListOf()
        val obj3DList = scene.object3D
        
        val validAligned = obj3DList?.filter {
            it.alignType != null && it.alignType != 0
        } ?: emptyList()
        objectsToCheck.addAll(validAligned)

        obj3DList?.forEach {
            val children = it.childNode?.filter { m -> m.alignType != null && m.alignType != 0 } ?: emptyList()
            objectsToCheck.addAll(children)
        }

        return objectsToCheck.size > 0
    }


    fun setupClickListeners() {
        // The watermark icon opens the purchase screen with the RemoveMark source.
        binding.removeWatermarkIcon.setOnClickListener {
            onRemoveWatermarkClick(it)
        }

        val ivSave = binding.saveIcon
        ivSave.setOnClickListener(DoneClickListener(ivSave, 500L, this))

        binding.maskView.setOnTouchListener { v, event ->
            onCompareTouch(this, v, event)
        }

        // A long press shows the original image only for an image story while no sticker is
        // selected. It always returns true, so the press is consumed.
        binding.videoView.setOnLongClickListener {
            val info = renderInfo
            if (info != null && !info.storyIsVideo && binding.stickerView.currentSticker == null) {
                binding.originIcon.visibility = View.VISIBLE
            }
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Any media result resets the pose cache, aspect ratio, sample media, second media
                // and the detect-toast flag, and turns the background black before the list is
                // processed.
                REQUEST_CODE_ADD_MEDIA, REQUEST_CODE_REPLACE_MEDIA, REQUEST_CODE_RESELECT_MEDIA, REQUEST_CODE_SELECT_MEDIA -> {
                    val list = data?.getParcelableArrayListExtra<LocalMedia>(EXTRA_SELECTED_MEDIA)
                    
                    // Reset state
                    cachedPoseResult = null
                    aspectRatio = null
                    isEditing = true
                    canvasViewModel.sampleMedia = null
                    secondMedia = null
                    TemplateManager.alreadyShowDetectToast = false
                    
                    // Black background for the new media
                    sceneViewModel.displayScene.backgroundColor = Color.BLACK

                    handleSelectedMedia(list, requestCode)
                }
                REQUEST_CODE_EDIT_RENDER_INFOS -> {
                    // Each returned render info replaces the entry with the same renderMapKey, in
                    // place, when the list is mutable. Infos with no match are skipped. The scene
                    // is then reloaded once.
                    val list = data?.getParcelableArrayListExtra<RenderInfo>("keyResult")
                    // Iterate indices
                    list?.forEachIndexed { index, newInfo ->
                        val currentList = canvasViewModel.renderInfos.value
                        val oldInfo = currentList?.find { it.renderMapKey == newInfo.renderMapKey }
                        val pos = canvasViewModel.renderInfos.value?.indexOf(oldInfo) ?: 0
                        if (oldInfo != null) {
                            val l = canvasViewModel.renderInfos.value
                            (l as? MutableList<RenderInfo>)?.set(pos, newInfo)
                        }
                    }
                    loadTemplateScene()
                }
                10003112 -> {
                    val musicModel = data?.getSerializableExtra("musicPath") as RemoteMusicModel
                    
                    // Analytics
                    AnalyticsTracker.trackAddMusic(musicModel.pname_chs ?: "")
                    
                    val sourceFilePath = Ref.ObjectRef<String>()
                    // The destination is built from the music's path and the scene, and created
                    // empty before copying. Copying and checking run on a new thread, and the
                    // result is handled on the main thread.
                    sourceFilePath.element = VideoPathBuilder.buildVideoPath(musicModel.getRemoteMusicInfoPath(), displayScene!!)
                    FileUtils.createOrExistsFile(sourceFilePath.element)
                    showProgressDialog()
                    
                    Observable.create<String> { 
                        prepareRemoteMusic(musicModel, musicModel, sourceFilePath, it) 
                    }
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { s -> onMusicPrepared(this, musicModel, musicModel, s) },
                        { e -> onMusicError(this, e) },
                        { doNothing() }
                    )
                }
                REQUEST_CODE_INPUT_TEXT -> {
                    // Only the story of the entry with the same renderMapKey is replaced, with an
                    // empty string when the result has none. The list adapter is refreshed before
                    // the scene reloads.
                    val newInfo = data?.getParcelableExtra<RenderInfo>(InputTextActivity.resultKey)
                    val list = canvasViewModel.renderInfos.value
                    val target = list?.find { it.renderMapKey == newInfo?.renderMapKey }
                    target?.story = newInfo?.story ?: ""
                    
                    renderListFragment.refreshAdapter()
                    loadTemplateScene()
                }
                WorkplaceActivity.REQUEST_FILTER_SCENE -> {
                    // Looks the id up across all filter categories. A missing id defaults to 0,
                    // and no match changes nothing.
                    val filterId = data?.getIntExtra(AllFilterActivity.keyExtraId, 0)
                    val filterList = sceneViewModel.filterCategories.value
                    val allFilters = filterList?.flatMap { it.filter_list }
                    val targetFilter = allFilters?.find { it.id == filterId }
                    if(targetFilter != null) {
                        applyFilter(targetFilter)
                    }
                }
            }
        } else if ((requestCode == REQUEST_CODE_SELECT_MEDIA || requestCode == REQUEST_CODE_ADD_MEDIA
                    || requestCode == REQUEST_CODE_REPLACE_MEDIA || requestCode == REQUEST_CODE_RESELECT_MEDIA)
            && !isEditing
        ) {
            finish()
        }
    }

    /**
     * Back first closes an open editing panel. Only when no panel is attached does the activity
     * handle back normally.
     */
    override fun onBackPressed() {
        val child = findOverlayFragment()
        if (child != null) {
            replaceFragment(child)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance finishes at once instead of rebuilding its GL and scene state.
        if (isRestored()) {
            finish()
            return
        }
        
        ActivityHelper.applyDefault(this)
        
        mainViewModel = appViewModels<HomeViewModel>().value
        
        // Intent Processing
        @Suppress("DEPRECATION")
        currentTemplate = intent.getSerializableExtra(EXTRA_TRANSITION_TEMPLATE) as? TransitionTemplateModel
        currentPosition = intent.getIntExtra(EXTRA_INDEX, 0)
        pendingTemplate = currentTemplate
        isEffectTemplate = currentTemplate?.isEffectType() ?: false
        @Suppress("DEPRECATION")
        val media = intent.getParcelableExtra<Parcelable>(EXTRA_MEDIA) as? LocalMedia
        selectedMedia = media
        media?.let {
            // A video as the first media asks for landmark detection on every frame.
            TemplateManager.needDetectEveryFrame = MimeTypes.isVideo(it.mimeType)
        }


        @Suppress("DEPRECATION")
        secondMedia = intent.getParcelableExtra<Parcelable>(EXTRA_SECOND_MEDIA) as? LocalMedia


        canvasViewModel.currentMedia = selectedMedia
        canvasViewModel.sampleMedia = secondMedia

        
        // Initialize Effect Fragment
        val fragment = TemplatePickerFragment(currentPosition)
        // Tapping the template already shown, when it has adjust parameters, toggles the parameter
        // panel and its tinted background instead of reloading.
        fragment.onTemplateSelected = setOnTemplateSelected@{ template ->
            if (template == currentTemplate && canvasViewModel.adjustParams.value != null) {
                val shaderParams = canvasViewModel.adjustParams.value
                if ((shaderParams?.adjustParams?.size ?: 0) > 0) {
                    fragment.binding.llParams.visibility = 
                        if (fragment.binding.llParams.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    if (fragment.binding.llParams.visibility == View.VISIBLE) {
                         AnalyticsTracker.trackAdjustParam(template?.pname_chs ?: "")
                         fragment.binding.root.setBackgroundColor(fragment.resources.getColor(R.color.content_alpha))
                    } else {
                         fragment.binding.root.setBackgroundColor(Color.TRANSPARENT)
                    }
                     return@setOnTemplateSelected 
                }
            }

            // Analytics
             val t = currentTemplate
             if (t != null && t.isEffectType()) {
                 AnalyticsTracker.trackChooseEffect(template?.pname_chs ?: "")
             }
            
            // Check Video Limitations
            val info = renderInfo
            // Templates needing at least one user picture are refused while a video story is shown
            // in an effect template.
            if (info?.storyIsVideo == true && isEffectTemplate && (template?.user_pic ?: 0) >= 1) {
                 toast(fragment.getString(R.string.video_cant_use_to_only_pic))
                 return@setOnTemplateSelected
            }
            
            // VIP templates open the purchase screen for non-VIP users. Otherwise the template
            // becomes pending and its download starts with a TemplateLoadCallback.
            if ((template?.vip ?: 0) > 0 && !AppPreferences.isVip) {
                PurchaseActivity.start(this, "UnlockContent", currentTemplate?.pname_chs ?: "", toPurchaseSource(currentTemplate))
            } else {
                pendingTemplate = template
                
                // Download logic
                val start = System.currentTimeMillis()
                template?.downloadTemplate(TemplateLoadCallback(this))
            }
        }
        fragment.onCloseCallback = {
            binding.videoView.requestRender()
        }
        effectFragment = fragment
        
        // OpenCV is initialised before the scene and renderer are built.
        OpenCVLoader.initDebug()


        // Order matters. The template state comes first because createDisplayScene reads
        // aspectRatio. The scene must exist before observers and the renderer. Observing the
        // render infos starts media loading, so it comes last among these.
        initTransitionState()
        createDisplayScene()
        bindObservers()
        setupRenderer()
        observeRenderInfos()
        
        setupClickListeners()
        
        // Extras from intent
        if (intent.getBooleanExtra(EXTRA_OPEN_ADJUST_PANEL, false)) {
            showEffectFragment(true)
        }
        
        if (intent.getBooleanExtra(EXTRA_FROM_TRANSITION, false)) {
            binding.replaceButton.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        displayScene?.stickerRender?.releaseResources()

        // The render is destroyed on the GL thread where its resources live. If queueing throws,
        // it is destroyed directly on this thread.
        try {
            binding?.videoView?.queueEvent {
                destroyRender()
            }
        } catch (e: Exception) {
            displayScene?.distoryRender()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only an intent carrying a template applies it. The current media is cleared so the new
        // template does not rebind the old media.
        currentTemplate =
            intent?.getSerializableExtra(EXTRA_TRANSITION_TEMPLATE) as? TransitionTemplateModel

        currentTemplate?.let { nonNullTemplate ->
            canvasViewModel.currentMedia = null
            applyTemplate(nonNullTemplate)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so the icon disappears as soon as a purchase makes the user
        // VIP.
        binding.removeWatermarkIcon.visibility =
            if (AppPreferences.isVip) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Reads the hardware decoding preference before any decode. An engine that is not
        // initialised is rebuilt from frame 0.
        MediaCodecDecode.enabled = AppPreferences.useHardCodec
        if(displayScene?.isInited() == false){
            displayScene?.templateRender?.frameIndex = 0
            displayScene?.currentFps = 0
            displayScene?.initEngine()
        }
        binding.videoView.requestRender()
    }

    override fun onStop() {
        super.onStop()
        // Stops playback while the screen is hidden. onStart re-initialises the engine only when
        // it is no longer initialised.
        displayScene?.stopPlayForTheme()
    }

    /**
     * Builds a drawable sticker in the view and registers it in the scene over frames 0 to 100.
     * The id joins the asset path and the current milliseconds.
     */
    fun addBitmapSticker(
        assetPath: String,
        translationX: Float,
        translationY: Float,
        width: Int,
        height: Int,
        select: Boolean = true,
        scale: Float = 1f,
        rotate: Float = 0f
    ) {
        // 生成唯一key
        val key = "unique_${assetPath}_${System.currentTimeMillis()}"
        val position = IntRange(0, 100)

        // 创建贴纸并添加到场景
        addStickerToScene(
            key,
            position,
            assetPath,
            createStickerView(key, position, translationX, translationY, width, height, select, rotate),
            scale
        )
    }

    fun createStickerView(
        key: String,
        position: IntRange,
        translationX: Float, // 屏幕X坐标
        translationY: Float, // 屏幕Y坐标
        targetWidth: Int, // 目标宽度（像素）
        targetHeight: Int, // 目标高度（像素）
        select: Boolean,
        rotationTurns: Float // 旋转量，以圈计（0.25 = 90°）
    ): Sticker {
        val placeholder = ContextCompat.getDrawable(
            applicationContext,
            R.drawable.sticker_placeholder
        )

        // A placeholder drawable stands in on the overlay. The preview draws the real bitmap from
        // the render model's path.
        val drawable = DrawableSticker(placeholder).apply {
            this.stickerId = key
            this.frameRange.x = position.start
            this.frameRange.y = position.endInclusive
        }

        // 计算缩放比例
        val matrix = Matrix().apply {
            // Uniform scaling by the width ratio keeps the drawable's aspect ratio. For example, a
            // target of 540 px on a 200 px drawable scales by 2.7 about its centre, then rotates
            // about that same centre, then translates.
            val widthScaleRatio = targetWidth.toFloat() / drawable.width

            postScale(widthScaleRatio, widthScaleRatio,
                drawable.width / 2f, drawable.height / 2f)

            postRotate(rotationTurns * 360, drawable.width / 2f, drawable.height / 2f)
            postTranslate(translationX, translationY)
        }

        drawable.setMatrix(matrix)

        binding.stickerView.addSticker(drawable, select)
        binding.stickerView.invalidate()

        return drawable
    }

    fun initTransitionState() {
        // postValue delivers the template to observers asynchronously, on the main thread.
        canvasViewModel.templateModel.postValue(currentTemplate)
        isEffectTemplate = when (currentTemplate?.isEffectType()) {
            true -> true
            else -> false
        }
        // RANDOM is an enum constant, so setting its width and height changes it for every user of
        // RANDOM, including createDisplayScene's fallback and onAspectRatioChanged.
        aspectRatio = AspectRatio.RANDOM.apply {
            width = currentTemplate?.width ?: 1
            height = currentTemplate?.height ?: 1
        }
    }

    /**
     * Parses the template's scene JSON on the calling thread. For aligned scenes with an image
     * story it also loads the story bitmap and gets pose and face results, cached when available.
     * The scene is then handed to the GL thread.
     */
    fun loadTemplateScene() {
        val sceneJson = VideoNative.stringFromFile(
            TemplateManager.getSingleGroupFile(currentTemplate!!).absolutePath
        )
        val scene = SceneTemplates.parseScene(sceneJson)

        // Video stories skip detection here and are handled by the frame cap in onSceneReady.
        val isNeedCrop =
            hasAlignedObject(scene) && renderInfo?.storyIsVideo != true

        if (isNeedCrop) {
            val story = renderInfo?.story ?: ""

            var bitmap = BitmapHelper.loadSampledBitmap(story, 2)
            val poseResult = resolvePoseResult(bitmap)

            var faceResult = resolveFaceResult(bitmap)
            queueTransScene(scene, poseResult, bitmap, faceResult)
            return
        }
        queueTransScene(scene, null, null)
    }

    /**
     * Appends a constant translation from frame 0 to 10000, creating the transform list when it is
     * absent.
     */
    fun addTranslateTransform(
        x: Int,
        y: Int,
        object3D: Object3D
    ) {
        val transformArray = mutableMapOf<String, Any>(
            "startTranslate" to "$x,$y,0",
            "endTranslate" to "$x,$y,0",
            "startFps" to 0,
            "endFps" to 10000
        )
        if (object3D.TransformArray == null) {
            object3D.TransformArray = mutableListOf(transformArray)
        } else {
            object3D.TransformArray?.add(transformArray)
        }
    }


    /**
     * Builds a new scene that keeps the previous one's renderer, ready callback, crop size and
     * effect flag. The crop size defaults to 720×1280 on the first build. It applies the
     * template's filter, sticker pack, crop flag and bundled music, publishes the scene to the
     * view model, initialises the engine and installs the native callback.
     */
    fun createDisplayScene() {
        val path = VideoPathBuilder.workplaceFolder()
        val existingScene = displayScene
        val sceneRenderer = existingScene?.templateRender
        displayScene = DisplayScene().apply {
            stickerRender?.onReady = existingScene?.stickerRender?.onReady
            val size = (aspectRatio ?: AspectRatio.RANDOM).getSize()
            width = size.width
            height = size.height
            effectUserMaterialCropHeight = existingScene?.effectUserMaterialCropHeight ?: 1280
            effectUserMaterialCropWidth = existingScene?.effectUserMaterialCropWidth ?: 720
            existingScene?.let { isEffectType = it.isEffectType }
            workplaceFolder = path
            currentTemplate?.let { nonNullTemplate ->
                filterModel = nonNullTemplate.sub_filter
                nonNullTemplate.stickerPackResource?.let {
                    // The pack id is set to the template id so that onStickerPackReady accepts
                    // this pack for the current template.
                    StickerPackManager.readStickerPackConfig(it)?.apply {
                        id = currentTemplate?.id ?: 0
                        sceneViewModel.selectStickerPack(this)
                    }
                }
                needCrop = nonNullTemplate.needCrop()
                var musicPath = TemplateManager.getMusicPath(nonNullTemplate)
                // A bundled music file that does not exist becomes an empty path. The music info
                // is still built with the template's duration.
                if(!FileUtils.isFileExists(musicPath)){
                    musicPath = ""
                }
                val remoteMusicModel = RemoteMusicModel(
                    id = musicPath.hashCode(),
                    pname_en = musicPath,
                    music_url = musicPath,
                    duration = nonNullTemplate.getDurationSecond(),
                    type = MusicType.FROM_VIDEO.ordinal
                )
                // The duration is in seconds and is converted to milliseconds, with 1 s when
                // missing. For example, 15.5 gives 15500.
                backgroundMusicInfo = BackgroundMusicInfo(
                    path = musicPath,
                    start = 0,
                    duration = ((remoteMusicModel.duration
                        ?: 1f) * 1000).toInt(),
                    volume = 100,
                    musicModel = remoteMusicModel
                )
            }
        }
        // The renderer installed in setupRenderer is kept and pointed at the new scene, because a
        // GLSurfaceView cannot take a second renderer.
        sceneRenderer?.let {
            displayScene?.templateRender = sceneRenderer
            sceneRenderer.displayScene = displayScene!!
        }
        sceneViewModel.displayScene = displayScene!!
        displayScene?.initEngine()

        displayScene?.mNative?.setNativeCallBack(object : VideoNative.NativeCallBack {
            override fun onEvent(what: Int, roadkill: String): String {
                // The engine asks for the adjust parameters with this event, and they are answered
                // as JSON. Every other event, and a missing parameter set, gets an empty JSON
                // object.
                if (what == VideoNative.ENGINE_EVENT_ADJUST_SHADER_PARAM) {
                    val adjust = canvasViewModel.adjustParams.value
                    adjust?.let {
                        return Gson().toJson(it)
                    }
                }
                return "{}"
            }

            override fun getAdjustConfig(id: String?): String {
                return ""
            }

            override fun getScenePath(name: String?): String {
                return ""
            }
        })
    }

    /**
     * Loads the picked media into the view model and, once that completes, moves on to
     * onEffectCheck with the request code. A null list only dismisses the AI dialog.
     */
    fun handleSelectedMedia(
        medias: MutableList<LocalMedia>?,
        requestCode: Int
    ) {
        if (medias != null) {
            // The AI dialog shows only on first load, with no media yet and no effect template.
            // Otherwise the progress dialog shows.
            if (canvasViewModel.currentMedia == null && !isEffectTemplate) {
                showAiDialog()
            } else {
                showProgressDialog()
            }

            val mainMedia = medias.getOrNull(0)

            // 检查主要素材是否发生变化
            if (isEffectTemplate) {
                // In effect templates a different first media clears the view-model state before
                // binding.
                val currentMainMediaId = renderInfo?.localMedia?.id
                if (currentMainMediaId != mainMedia?.id) {
                    canvasViewModel.resetState()
                }
            }

            var mediaObservable: Observable<Any>? = null

            // These request codes load only the first media into the existing renderInfo. With
            // no renderInfo nothing loads and the dialog is dismissed.
            if (requestCode == FLAG_SQUARE || requestCode == NO_REQUEST_CODE) {
                renderInfo?.let { info ->
                    medias.getOrNull(0)?.let { media ->
                        mediaObservable = canvasViewModel.bindMedia(media, info)
                    }
                }
                if (renderInfo == null) {
                    dismissAiDialog()
                }
            } else {
                mediaObservable = canvasViewModel.buildMediaObservable(medias)
            }

            // 订阅处理
            mediaObservable?.let { observable ->
                observable.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { ignoreResult(it) },
                        { error -> onLoadError(error) },
                        { onEffectCheck(requestCode) }  // 处理完成回调
                    )
            }
        }

        if (medias == null) {
            dismissAiDialog()
        }
    }

    /**
     * The old list is emptied in place before loading materials for the current template. A replay
     * of the old list then finds it empty rather than with stale entries.
     */
    fun observeRenderInfos() {
        canvasViewModel.renderInfos.removeObservers(this)
        (canvasViewModel.renderInfos.value as? MutableList)?.clear()
        canvasViewModel.loadMaterialsFor(currentTemplate)
        canvasViewModel.renderInfos.observe(this) {
            onMediaListLoaded(this, it)
        }
    }

    /**
     * Copies a render info onto every object whose texture, text string or first material texture
     * equals its renderMapKey, then recurses into the children. Text entries set the text string,
     * with the app name when the story is empty. Other entries set the texture path and video
     * info, and effect templates also size the quad to the scene.
     */
    fun bindRenderInfoToObject3D(
        info: RenderInfo,
        object3D: Object3D
    ) {
        val mapKey = info.renderMapKey

        val textureInfo = object3D.TextureInfo
        val firstMaterial = object3D.RendererInfo
            ?.materialInfo?.getOrNull(0)

        if (mapKey == textureInfo?.texture ||
            mapKey == textureInfo?.textString ||
            firstMaterial?.texture == info.renderMapKey) {
            if (info.type == RenderType.TEXT.value) {
                val text = if (info.story.isNullOrEmpty()) {
                    getString(R.string.app_name)
                } else {
                    info.story
                }

                object3D.TextureInfo?.textString = text
                object3D.RendererInfo?.materialInfo?.getOrNull(0)?.textString = text
            } else {
                if (isEffectTemplate) {
                    val effectWidth = displayScene?.width ?: 1
                    val effectHeight = displayScene?.height ?: 1
                    val fullScreenRect = Rect(0, 0, effectWidth, effectHeight)


                    // The quad takes the render info fitted into the scene rectangle. A scale
                    // factor then raises one side up to the safe area, or to a fixed 720×1280 when
                    // no crop is needed. Example: a 720×540 fit with a 720×900 safe area gives
                    // 900/540 ≈ 1.67.
                    val rect = fullScreenRect.fit_center(Size(info.width, info.height))
                    if(displayScene?.needCrop == true){
                        object3D.QuadInfo?.modelWidth = rect.width()
                        object3D.QuadInfo?.modelHeight = rect.height()
                        val safeArea = Size(currentTemplate?.safe_area_width ?: 0, currentTemplate?.safe_area_height ?: 0)
                        var scaleFactor = 1f
                        if (rect.width() < safeArea.width) {
                            scaleFactor = safeArea.width.toFloat() / rect.width()
                        } else if (rect.height() < safeArea.height) {
                            scaleFactor = safeArea.height.toFloat() / rect.height()
                        }
                        addScaleTransform(scaleFactor, object3D)
                    }else{
                        object3D.QuadInfo?.modelWidth = rect.width()
                        object3D.QuadInfo?.modelHeight = rect.height()
                        val fixedArea = Size(720, 1280)
                        var scaleFactor1 = 1f
                        if (rect.width() < fixedArea.width) {
                            scaleFactor1 = fixedArea.width.toFloat() / rect.width()
                        } else if (rect.height() < fixedArea.height) {
                            scaleFactor1 = fixedArea.height.toFloat() / rect.height()
                        }
                        addScaleTransform(scaleFactor1, object3D)
                    }
                }

                object3D.RendererInfo?.materialInfo?.getOrNull(0)?.videoInfo =
                    info.videoInfo
                object3D.TextureInfo?.videoInfo = info.videoInfo
                object3D.RendererInfo?.materialInfo?.getOrNull(0)?.texturePath = info.story
                object3D.TextureInfo?.texturePath = info.story
            }
        }

        object3D.childNode?.let { children ->
            for (child in children) {
                bindRenderInfoToObject3D(info, child)
            }
        }
    }


    override fun createBinding(): TemplateBinding {
        return TemplateBinding.inflate(layoutInflater)
    }

    // Linear interpolation between the keyframes around the given frame; outside the range the nearest end is used
    fun interpolateKeyframe(keyframes: List<PositionKeyframe>, frame: Int): PositionKeyframe {
        // A single keyframe is copied to the requested frame. The general case expects keyframes
        // in ascending frameTime order. Example: keyframes at frames 0 and 10 with translateX 0
        // and 1 give 0.4 at frame 4.
        if (keyframes.size == 1) {
            return PositionKeyframe(
                frame,
                keyframes[0].angle,
                keyframes[0].scale,
                keyframes[0].translateX,
                keyframes[0].translateY
            )
        }
        val x: Float
        val y: Float
        val scale: Float
        val rotation: Float
        if (frame < keyframes[0].frameTime) {
            x = keyframes[0].translateX
            y = keyframes[0].translateY
            scale = keyframes[0].scale
            rotation = keyframes[0].angle
        } else if (frame <= keyframes.last().frameTime) {
            var index = 0
            for (i in keyframes.indices) {
                if (i == keyframes.lastIndex) {
                    return PositionKeyframe(frame, 0.0f, 0.0f, 0.0f, 0.0f)
                }
                if (keyframes[i].frameTime <= frame && keyframes[i + 1].frameTime >= frame) {
                    index = i
                    break
                }
            }
            val start = keyframes[index]
            val end = keyframes[index + 1]
            val length = end.frameTime - start.frameTime
            val progress = (frame - start.frameTime).toFloat() / length
            x = (end.translateX - start.translateX) * progress + start.translateX
            y = (end.translateY - start.translateY) * progress + start.translateY
            scale = (end.scale - start.scale) * progress + start.scale
            rotation = (end.angle - start.angle) * progress + start.angle
        } else {
            x = keyframes.last().translateX
            y = keyframes.last().translateY
            scale = keyframes.last().scale
            rotation = keyframes.last().angle
        }
        return PositionKeyframe(frame, rotation, scale, x, y)
    }

    /**
     * Stores the sticker's id for applyTextToEditedSticker, hides handles and border, and selects
     * the sticker. Publishing its text model to progress then reaches onTextModelChanged, which
     * rewrites this selected sticker.
     */
    private fun reEditTextSticker(sticker: TextSticker) {
        currentStickerId = sticker.stickerId
        sticker.setShowHandles(false)
        sticker.setShowBorder(false)
        sticker.setEditing(true)
        binding.stickerView.setSelectedSticker(sticker)
        binding.stickerView.invalidate()
        canvasViewModel.progress.value = sticker.textModel
        "reEditTextSticker: " + sticker.textModel.content
    }

    /**
     * A null music info stops music playback. A non-null one changes nothing here.
     */
    private fun onBackgroundMusicChanged(info: BackgroundMusicInfo?) {
        if (info == null) {
            displayScene?.stopPlayMusic()
        }
    }

    private fun onBackgroundColorChanged(value: Int?) {
        binding.videoView.requestRender()
    }

    private fun ignoreFilter(model: FilterModel?) {}

    private fun showSavedToast() {
        val string = getString(R.string.saved_in_your_photos)
        toast(string)
    }

    private fun onFilterSelected(model: FilterModel) {
        applyFilter(model)
    }

    private fun onStickerSelected(model: StickerModel?) {
        if (model != null) {
            applyStickerModel(model)
        }
    }

    private fun onStickerPackReady(resource: StickerPackResource, stickerPack: StickerPack) {
        addStickerPack(resource, stickerPack)
    }

    /**
     * Any emitted value removes the global filter, on the GL thread.
     */
    private fun onRemoveFilterRequested(value: Int?) {
        refresh()
    }

    /**
     * Intensity changes are applied on the GL thread, where the filter state is used.
     */
    private fun onIntensityChanged(value: Float?) {
        binding.videoView.queueEvent { value?.let { onFilterIntensityChanged(it) } }
    }

    private fun syncStickerFrame() {
        moveStickersToFrame(displayScene?.stickerRender?.currentTime ?: 0)
    }

    private fun onTotalFramesChanged(value: Int?) {
        binding.videoView.requestRender()
    }

    private fun onAdjustParamsChanged(params: AdjustShaderParams?) {
        displayScene?.adjustParams = params
    }

    private fun applyKeyframe(sticker: Sticker, keyframe: PositionKeyframe) {
        displayScene?.stickerRender?.replaceKeyframe(sticker.stickerId, keyframe)
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    private fun alwaysTrue(): Boolean {
        return true
    }

    private fun onRemoveWatermarkClick(view: View?) {
        PurchaseActivity.start(this, "RemoveMark")
    }

    private fun doNothing() {}

    private fun destroyRender() {
        displayScene?.distoryRender()
    }

    /**
     * onSceneReady runs on the GL thread because it destroys and rebuilds engine state.
     */
    private fun queueTransScene(
        scene: TransParticipateScene,
        pose: PoseLandmarkerResult?,
        bitmap: Bitmap?,
        face: FaceLandmarkerResult? = null
    ) {
        binding.videoView.queueEvent { onSceneReady(scene, pose, bitmap, face) }
    }

    fun ignoreResult(result: Any?) {}

    fun onLoadError(e: Throwable?) {
        dismissAiDialog()
    }

    private fun ignoreSaveResult(result: Any?) {}

    fun onLoadFinished() {
        dismissAiDialog()
    }

    private fun onSaveError(e: Throwable?) {
        dismissAiDialog()
    }

    fun refresh() {
        binding.videoView.queueEvent { removeFilterAndRender() }
    }

    /**
     * Each of these wrappers returns the objects, top level and direct children, whose alignType
     * equals the number in its body.
     */
    fun findObjectsOfTypeTwelve(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(12, scene)
    }

    fun findObjectsOfTypeEight(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(8, scene)
    }

    fun findObjectsOfTypeFour(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(4, scene)
    }

    fun findObjectsOfTypeTen(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(10, scene)
    }

    fun findObjectsOfTypeTwo(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(2, scene)
    }

    fun findObjectsOfTypeNine(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(9, scene)
    }

    fun findObjectsOfTypeSix(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(6, scene)
    }

    fun findObjectsOfTypeThree(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(3, scene)
    }

    fun findObjectsOfTypeSeven(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(7, scene)
    }

    fun findObjectsOfTypeEleven(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(11, scene)
    }

    fun findObjectsOfTypeFive(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(5, scene)
    }

    fun findObjectsOfTypeOne(scene: Scene): List<Object3D> {
        return collectObject3DByAlign(1, scene)
    }

    private fun reloadTemplate(path: String? = null) {
        // The template scene is reloaded on the GL thread; the path is not used.
        binding.videoView.queueEvent { loadTemplateScene() }
    }

    // True for a non-video story whose template is a static effect template
    fun isStaticEffectTemplate(): Boolean {
        if (renderInfo?.storyIsVideo != true) {
            if (currentTemplate?.is_dynamic != null) {
                if (currentTemplate?.is_dynamic == 0) {
                    if (currentTemplate?.isEffectType() == true) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The scene is added together with the story path of the current render info, or null without
     * one.
     */
    fun addTransParticipateScene(scene: TransParticipateScene) {
        displayScene?.addTransParticipateScene(scene, renderInfo?.story)
    }

    fun isOverSceneLimit(): Boolean {
        // True only beyond six scenes, so a seventh scene counts as over the limit.
        return (displayScene?.scenes?.size ?: 0) > 6
    }

    fun showProgress(progress: Float? = null, finished: Boolean = false) {
        // Posted to the UI thread. finished dismisses the dialog, anything else shows it.
        binding.topContainer.post { if (finished) dismissProgressDialog() else showProgressDialog() }
    }

    /** Shown items of the operate panel, the pinned anchor left out. */
    fun operateItemCount() = binding.operatePanel.children.count { it != binding.anchorView && it.visibility == View.VISIBLE }

    /** Items keep 66 dp when an even share of the screen width would be narrower. */
    fun useFixedItemWidth() = operateItemCount().let { it == 0 || ScreenUtils.getScreenWidth() / it < SizeUtils.dp2px(66f) }

    /**
     * Effect takes precedence over AI, and anything else is reported as template.
     */
    private fun toPurchaseSource(template: TransitionTemplateModel?) =
        if (template?.isEffectType() == true) "effect" else if (template?.isAIType() == true) "AI" else "template"

    companion object {
        /**
         * Request codes are aliased below to their named uses, such as REQUEST_CODE_SELECT_MEDIA.
         */
        const val REQUEST_CODE_100010 = 100010
        const val REQUEST_CODE_100011 = 100011
        const val REQUEST_CODE_100012 = 100012
        const val REQUEST_CODE_100013 = 100013
        const val REQUEST_CODE_100014 = 100014
        const val REQUEST_CODE_100015 = 100015
        const val REQUEST_CODE_100016 = 100016
        const val REQUEST_CODE_1000117 = 1000117
        const val ID_200001 = "200001"
        const val KEY_TEMPLATE = "key_template"
        const val KEY_CATE_ID = "key_cate_id"
        const val KEY_TEMPLATE_MATERIAL = "key_template_material"
        const val KEY_LOCAL_MEDIA = "key_local_media"
        const val KEY_LOCAL_ANIME_ORIGIN_MEDIA = "key_local_anime_origin_media"
        const val KEY_FROM_HOME = "key_from_home"
        const val KEY_FROM_ANIME = "key_from_anime"
    

        /**
         * previewPath is the story of the first effect-origin video render info in effect mode,
         * else of the first non-text one; empty string when none matches.
         */
        fun startExport(activity: TemplateActivity, displaySceneJson: String, imagePath: String?) {
            var previewPath = ""
            val categoryId: Int
            if (activity.isEffectTemplate) {
                // Effect mode looks for a video render info of effect-origin type. Template mode
                // takes the first entry that is not text.
                previewPath = activity.canvasViewModel.renderInfos.value?.find { RenderType.VIDEO.isEffectOrigin(it.type) }?.story ?: ""
                // Effect and template modes look the current template up in separate category
                // lists; categoryId stays 0 when the list is absent.
                categoryId = activity.mainViewModel.templateData.value?.cate_list?.effect_cate?.let {
                    findCategoryId(activity, it)
                } ?: 0

            } else {
                previewPath = activity.canvasViewModel.renderInfos.value?.find { it.type != RenderType.TEXT.value }?.story ?: ""
                categoryId = activity.mainViewModel.templateData.value?.cate_list?.template_cate?.let {
                    findCategoryId(activity, it)
                } ?: 0
            }
            // A non-null imagePath is passed twice: as a true flag and as the string itself, which
            // becomes empty when null.
            ExportVideoActivity.launch(
                activity,
                activity.canvasViewModel.colorMode.value!!,
                2,
                displaySceneJson,
                activity.currentTemplate,
                previewPath,
                activity.isEffectTemplate,
                categoryId,
                imagePath != null,
                imagePath ?: ""
            )
        }

        /**
         * Returns the id of the first category whose template list contains the current template's
         * id, or 0 when none does.
         */
        private fun findCategoryId(
            activity: TemplateActivity,
            list: List<TemplateCategory>
        ) = list.find { category ->
            category.template_list?.any { it.id == activity.currentTemplate?.id } == true
        }?.id ?: 0

        fun prepareRemoteMusic(
            model: RemoteMusicModel, file: RemoteMusicModel,
            path: Ref.ObjectRef<String>, emitter: ObservableEmitter<String>
        ) {
            // Library music is copied from its content URI. Any other type, including a null type,
            // is copied from the path getRemoteMusicInfoPath returns. A copy that VideoInfoReader
            // cannot read ends the stream with an error.
            val type = model.type?.equals(MusicType.FROM_LIB.ordinal)
            if (type != true) {
                FileUtils.copy(model.getRemoteMusicInfoPath(), path.element) { _, _ -> true }

            } else {
                val uri = Uri.parse(file.music_url)
                FileManager.copyUriToFile(uri, path.element)

            }
            if (VideoInfoReader.isReadable(path.element)) {
                emitter.onNext(path.element)
            } else emitter.onError(Exception("Error"))
        }

        /**
         * Called on the main thread with the copied file. The scene's background music becomes
         * that file from 0 ms for the model's duration, 1 s when missing, at volume 100, and the
         * scene is reloaded.
         */
        fun onMusicPrepared(
            activity: TemplateActivity,
            model: RemoteMusicModel,
            file: RemoteMusicModel,
            path: String
        ) {
            activity.dismissAiDialog()
            val scene = activity.displayScene!!
            val duration = model.duration ?: 1f
            val bgm = BackgroundMusicInfo(
                path,
                0, (duration * 1000).toInt(),
                100, file
            )
            scene.backgroundMusicInfo = bgm
            activity.loadTemplateScene()

        }

        /**
         * Shows an "Invalid file." toast and closes the progress dialog. The scene is left
         * unchanged.
         */
        fun onMusicError(activity: TemplateActivity, e: Throwable) {
            toast("Invalid file.")
            activity.dismissAiDialog()
        }

        // Shows the compare overlay while the finger is down.
        fun onCompareTouch(activity: TemplateActivity, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                activity.binding.originIcon.visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                activity.binding.originIcon.visibility = View.INVISIBLE
            }
            return true
        }

        // Ratio between the width the render info takes inside the scene and its own width.
        fun computeRenderScale(activity: TemplateActivity): Float {
            // Example without crop: a 720×1280 scene and a 1080×1920 render info have equal
            // ratios, so the else branch gives 1280 × 0.5625 = 720 and a scale of 720/1080 ≈
            // 0.667. It requires a render info, asserted with !!.
            val rect = Rect(0, 0, activity.displayScene?.width ?: 1, activity.displayScene?.height ?: 1)
            val width = if (activity.displayScene?.needCrop == true) {
                rect.getfit_center(Size(activity.renderInfo!!.width, activity.renderInfo!!.height)).width()
            } else if (rect.width().toFloat() / rect.height() > activity.renderInfo!!.width.toFloat() / activity.renderInfo!!.height) {
                activity.displayScene!!.width
            } else {
                (activity.displayScene?.height!!.toFloat() * (activity.renderInfo!!.width.toFloat() / activity.renderInfo!!.height)).toInt()
            }
            return width.toFloat() / activity.renderInfo!!.width
        }

        fun onMediaListLoaded(activity: TemplateActivity, list: List<*>) {
            // Operate panel items are resized after layout. An empty material list closes the
            // screen, since the template has nothing to edit.
            activity.binding.operatePanel.post { updateOperatePanelItems(activity) }
            if (list.size == 0) {
                activity.finish()
                return
            }
            if (activity.isEffectTemplate) {
                activity.renderInfo = activity.canvasViewModel.renderInfos.value?.find { RenderType.VIDEO.isEffectOrigin(it.type) }
            }
            val media = activity.canvasViewModel.currentMedia
            // An effect template with preselected media binds it to the effect render info, which
            // must exist, and continues with onEffectCheck(0). Otherwise media selection opens.
            if (activity.isEffectTemplate && media != null) {
                activity.showAiDialog()
                activity.canvasViewModel.bindMedia(media, activity.renderInfo!!)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ activity.ignoreResult(it) }, { activity.onLoadError(it) }, { activity.onEffectCheck(0) })
            } else {
                activity.openMediaSelect((activity.currentTemplate?.isDefaultTemplate() ?: false) || activity.isEffectTemplate)
            }
        }

        // Sizes every item of the operate panel except the pinned one.
        fun updateOperatePanelItems(activity: TemplateActivity) {
            val count = activity.operateItemCount()
            // Example: on a 1080 px screen with 5 items, each gets 216 px unless that is narrower
            // than 66 dp. With no items the fixed width is used, which also avoids dividing by
            // zero.
            if (activity.useFixedItemWidth()) {
                for (view in activity.binding.operatePanel.children) {
                    if (view != activity.binding.anchorView) {
                        setViewWidth(view, SizeUtils.dp2px(66f))
                    }
                }
            } else {
                for (view in activity.binding.operatePanel.children) {
                    if (view != activity.binding.anchorView) {
                        setViewWidth(view, ScreenUtils.getScreenWidth() / count)
                    }
                }
            }
        }
    

        const val REQUEST_CODE_SELECT_MEDIA = REQUEST_CODE_100010
        const val REQUEST_CODE_ADD_MEDIA = REQUEST_CODE_100011
        const val REQUEST_CODE_REPLACE_MEDIA = REQUEST_CODE_100012
        const val REQUEST_CODE_RESELECT_MEDIA = REQUEST_CODE_100013
        const val REQUEST_CODE_EDIT_RENDER_INFOS = REQUEST_CODE_100014
        const val REQUEST_CODE_INPUT_TEXT = REQUEST_CODE_100015
        const val REQUEST_CODE_PICK_EFFECT = REQUEST_CODE_100016
        const val REQUEST_CODE_PREVIEW = REQUEST_CODE_1000117

        // Request codes whose result replaces only the media of the current render info.
        const val FLAG_SQUARE = REQUEST_CODE_REPLACE_MEDIA
        const val NO_REQUEST_CODE = REQUEST_CODE_RESELECT_MEDIA

        /**
         * onEffectCheck skips the effect setup when given this code.
         */
        const val RESULT_SKIP_EFFECT = 1
        const val EXTRA_SELECTED_MEDIA = "extra_result_media"
        const val EXTRA_TRANSITION_TEMPLATE = KEY_TEMPLATE
        const val EXTRA_INDEX = KEY_CATE_ID
        const val EXTRA_MEDIA = KEY_LOCAL_MEDIA
        const val EXTRA_SECOND_MEDIA = KEY_LOCAL_ANIME_ORIGIN_MEDIA
        const val EXTRA_OPEN_ADJUST_PANEL = "key_open_adjust_panel"
        const val EXTRA_FROM_TRANSITION = "key_from_transition"
        const val EXTRA_SKIP_FIRST = "key_skip_first"

        /** Request code under which InputTextActivity returns the edited text. */
        fun requestCode() = REQUEST_CODE_INPUT_TEXT

        /**
         * Builds an explicit intent for this activity. EXTRA_MEDIA and EXTRA_SECOND_MEDIA are
         * added only when non-null, and onCreate reads their absence as no preselected media.
         */
        fun launch(
            context: Context,
            template: TransitionTemplateModel,
            media: LocalMedia? = null,
            categoryId: Int = 0,
            secondMedia: LocalMedia? = null,
            openAdjustPanel: Boolean = false,
            fromTransitionFragment: Boolean = false,
            isAIMake: Boolean = false,
            fromCreate: Boolean = false
        ) {
            val intent = Intent()
            intent.setClass(context, TemplateActivity::class.java)
            intent.putExtra(EXTRA_TRANSITION_TEMPLATE, template)
            intent.putExtra(EXTRA_INDEX, categoryId)
            intent.putExtra(EXTRA_OPEN_ADJUST_PANEL, openAdjustPanel)
            intent.putExtra(EXTRA_FROM_TRANSITION, fromTransitionFragment)
            intent.putExtra(KEY_FROM_ANIME, isAIMake)
            intent.putExtra(KEY_FROM_HOME, fromCreate)
            if (media != null) {
                intent.putExtra(EXTRA_MEDIA, media)
            }
            if (secondMedia != null) {
                intent.putExtra(EXTRA_SECOND_MEDIA, secondMedia)
            }
            // The template, index and the flags are always set; only the media extras are
            // optional.
            context.startActivity(intent)
        }
    
    }
}

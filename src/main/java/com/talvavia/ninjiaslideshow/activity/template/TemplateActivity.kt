package com.talvavia.ninjiaslideshow.activity.template

import adapter.ItemAdapter
import adjust.AdjustFragment
import adjust.RatioFragment
import adjust.RenderListFragment
import adjust.StickerFragment2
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
import control.OkController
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
import music.MusicRender
import com.luck.picture.lib.entity.LocalMedia
import app.prefs.AppPreferences
import app.prefs.isVip
import app.slideshow.scene.AspectRatio
import render3.SceneRenderer
import app.scene.SceneViewModel
import app.text.TextModel
import app.transitions.DecodeSettingFragment
import app.transitions.FilterFragment
import util.copyFileContent
import kotlin.math.roundToInt

/**
 * Template editing screen: previews the rendered [DisplayScene] in a GLSurfaceView
 * and hosts the editing panels (text, stickers, aspect ratio and more).
 */
class TemplateActivity : BaseActivity<TemplateBinding>() {

    lateinit var binding2: TemplatePickerFragment
    var effectType = false
    var isEditing = false
    lateinit var selectedMedia: LocalMedia
    lateinit var effectPlayer: LocalMedia
    var currentPosition: Int = 0
    lateinit var adapter: ItemAdapter
    lateinit var cachedMusicRender: MusicRender
    var busy = false
    var displayScene: DisplayScene? = null
    lateinit var mainViewModel: HomeViewModel
    var currentTemplate: TransitionTemplateModel? = null
    lateinit var pendingTemplate: TransitionTemplateModel
    lateinit var filterModel: FilterModel
    var selectedSticker: StickerModel? = null
    lateinit var templateRender: SceneRenderer
    lateinit var renderInfo: RenderInfo

    val sceneViewModel: SceneViewModel by viewModels()
    val canvasViewModel: RenderViewModel by viewModels()
    var aspectRatio = AspectRatio.NINE_SIXTEEN

    private val filterViewModel by lazy {
        AdjustFragment().apply {
            // Closing the adjust panel forces a redraw so the preview reflects its last values.
            setDismissAction {
                this@TemplateActivity.binding.video.requestRender()
            }
        }
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val filterFragment = FilterFragment()
    private val decodeSettingFragment = DecodeSettingFragment()
    private val ratioFragment = RatioFragment()

    // 点击文字 → 打开文字输入页
    private val textEditFragment = TextEditFragment().apply {
        setOnTextEditClick {
            InputTextActivity.start(this@TemplateActivity, it)
        }
    }

    private val bindingHelper = StickerFragment2().apply {
        // A null selection is ignored.
        setOnStickerSelected { model ->
            if (model != null) applyStickerModel(model)
        }
    }
    private val renderListFragment = RenderListFragment()
    private var panelVisibility = 8
    private val cacheDir: String = "temp_text_id"
    private var currentStickerId: String? = cacheDir
    private val okController by lazy { OkController(this) }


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
        // When no ratio is passed it falls back to the scene's width/height, or 1.0 (square) while
        // there is no scene.
        var targetRatio = aspectRatio
            ?: ((if (this.displayScene == null) 1.0f else this.displayScene!!.width.toFloat()) / (if (this.displayScene == null) 1.0f else this.displayScene!!.height.toFloat()))

        // For effect scenes that need cropping, the crop size wins over any ratio passed in,
        // except in preview mode.
        if (this.displayScene != null && this.displayScene!!.isEffectType && this.displayScene != null && (this.displayScene!!.needCrop && !isPreviewMode)) {
            targetRatio = ((this.displayScene!!.getEffectUserMaterialCropWidth()).toFloat() / this.displayScene!!.getEffectUserMaterialCropHeight().toFloat())
        }

        val constraintSet = ConstraintSet()

        constraintSet.clone(this.binding.topContainer)
        // If the target is wider than the container, the video fills the width and its height is
        // width / ratio; otherwise it fills the height and its width is height * ratio. Example:
        // in a 1080x1920 container a 1.0 ratio gives 1080x1080, and a 0.5 ratio gives 960x1920.
        if ((targetRatio) > this.binding.topContainer.width.toFloat() / this.binding.topContainer.height.toFloat()) {
            constraintSet.constrainWidth(R.id.video, ViewGroup.LayoutParams.MATCH_PARENT)
            constraintSet.constrainHeight(R.id.video, (this.binding.topContainer.width / (targetRatio).toFloat()).toInt())
        } else {
            constraintSet.constrainHeight(R.id.video, ViewGroup.LayoutParams.MATCH_PARENT)
            constraintSet.constrainWidth(R.id.video, ((this.binding.topContainer.height.toFloat() * (targetRatio))).toInt())
        }

        constraintSet.applyTo(this.binding.topContainer)
        this.binding.video.requestRender()
    }

    /** 移除全局滤镜 → 渲染原始帧。 */
    fun removeFilterAndRender() {
        this.displayScene?.removeGlobalFilter()
        this.binding.video.requestRender()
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
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)
        this.binding.video.requestRender()
        this.binding.video.queueEvent(Runnable { this.readPixelsAndSave(isImageType, onComplete) })
    }

    /**
     * When reached through requestScreenshot, this runs on the GL thread, so onComplete is called
     * there too. Only the toast is posted back to the UI thread.
     */
    fun readPixelsAndSave(isImageType: Boolean, onComplete: ((String) -> Unit)?) {
        val frameBuffersArr = GlErrorChecker.createFramebuffer(
            this.binding.video.width,
            this.binding.video.height
        )
        val renderTargets = GlErrorChecker.createRenderTargets(frameBuffersArr)
        if (this.displayScene != null && this.displayScene!!.templateRender != null) {
            this.displayScene!!.templateRender!!.drawFrame(renderTargets[0])
        }

        GLES20.glFlush()
        // RGBA at 4 bytes per pixel plus 8 spare bytes. Example: 1080x1920 needs 8,294,400 + 8
        // bytes.
        val byteBuf = ByteBuffer.allocateDirect(this.binding.video.width * this.binding.video.height * 4 + 8)
        byteBuf.order(ByteOrder.nativeOrder())
        byteBuf.rewind()
        GLES20.glReadPixels(
            0,
            0,
            this.binding.video.width,
            this.binding.video.height,
            6408,
            5121,
            byteBuf
        )
        // Rewind so that copyPixelsFromBuffer reads from the first pixel.
        byteBuf.rewind()
        // The pixels are already in byteBuf, so the offscreen framebuffer can be released before
        // the bitmap is built.
        GlErrorChecker.releaseFramebuffer(frameBuffersArr)
        GLES20.glDeleteFramebuffers(1, renderTargets, 0)
        val bm = Bitmap.createBitmap(
            this.binding.video.width,
            this.binding.video.height,
            Bitmap.Config.ARGB_8888
        )
        bm.copyPixelsFromBuffer(byteBuf)
        // GL 读出的像素上下颠倒，需垂直翻转
        val matrix = Matrix()
        // createBitmap moves the transformed bounds back to the origin, so the pivot only shifts
        // the result and the output is a plain vertical mirror.
        matrix.postScale(
            1.0f,
            -1.0f,
            bm.width.toFloat(),
            bm.height.toFloat()
        )
        val flipped = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        val imgPath = if (isImageType) FileManager.newImagePath() else FileManager.getTempFilePath("temp.png")
        // Only non-VIP users get the watermark. It is always scaled to 100x100 px and placed 20 px
        // from the right and 16 dp from the bottom. Example: on a 1080x1920 frame at density 3 it
        // lands at (960, 1772).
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

        BitmapHelper.saveBitmap(flipped, File(imgPath))
        copyFileContent(this, imgPath)
        // The toast is only shown for the temp-file case. onComplete gets the path in both cases.
        if (!isImageType) {
            runOnUiThread { this.showSavedToast() }
        }

        onComplete?.invoke(imgPath)
    }

    private var scrollOffset = 0

    /**
     * These handlers react only to the value 1, ignoring null and other values. Each resets its
     * view-model field to 0 and then hides its panel.
     */
    fun onPrimaryTimeoutChanged(value: Int?) {
        if (value == 1) {
            this.sceneViewModel.brightness.value = 0
            this.showFilterFragment(false)
        }
    }

    fun onSecondaryTimeoutChanged(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.opacity.value = 0
            this.showTemplateFragment(false)
        }
    }

    fun onStartTransitionChanged(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.offsetX.value = 0
            this.showSettingsFragment(false)
        }
    }

    fun onEndTransitionChanged(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.offsetY.value = 0
            this.showFrameFragment(false)
        }
    }

    fun onMidTransitionChanged(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.rotation.value = 0
            this.showEffectFragment(false)
        }
    }

    fun onLeftTransitionChanged(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.alignment.value = 0
            this.showTransitionFragment(false)
        }
    }

    fun onRightTransitionChanged(value: Int?) {
        if (value == 1) {
            this.canvasViewModel.scale.value = 0
            this.showStickerFragment(false)
        }
    }

    fun onTopEffectChanged(value: Int?) {
        if (value == 1) {
            this.sceneViewModel.contrast.value = 0
            this.showMusicFragment(false)
        }
    }

    /**
     * Unlike its siblings, this one reloads the template scene instead of hiding a panel.
     */
    fun onBottomEffectChanged(value: Int?) {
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
            val stickerPackResource = getTemplate()?.stickerPackResource
            if (stickerPackResource != null) {
                val packId = resource.id
                val currentTemplate = getTemplate()
                // alreadyAdd is set at once, before the posted load runs, so a repeated callback
                // for the same pack does not queue a second load.
                if (currentTemplate != null && packId == currentTemplate.id && !resource.alreadyAdd) {
                    binding.stickerView.post {
                        this.onStickerPackLoaded(stickerPackResource, resource)
                    }
                    resource.alreadyAdd = true
                }
            }
        }
    }

    /**
     * 滤镜强度变化 → 更新场景滤镜强度并重绘。
     */
    fun onFilterIntensityChanged(value: Float) {
        // This reads the scene from sceneViewModel, not from the displayScene field.
        val displayScene = this.sceneViewModel.getDisplayScene()
        displayScene?.updateFilterIntensity(value)
        this.binding.video.requestRender()
    }

    /**
     * 画面比例切换：RANDOM → 使用场景（需裁剪时为裁剪区域）的原始比例并刷新贴纸；其他 → 按所选比例调整。
     */
    fun onAspectRatioChanged(value: AspectRatio) {
        // RANDOM uses the scene's own size, or its crop size when cropping is needed. Only this
        // branch refreshes the sticker render.
        if (value == AspectRatio.RANDOM) {
            if (this.displayScene != null && this.displayScene!!.needCrop) {
                val aspect =
                    this.displayScene!!.getEffectUserMaterialCropWidth().toFloat() / this.displayScene!!.getEffectUserMaterialCropHeight()
                        .toFloat()
                this.postFloatUpdate((aspect), false)
            } else {
                val aspect =
                    this.displayScene!!.width.toFloat() / this.displayScene!!.height.toFloat()
                this.postFloatUpdate((aspect), false)
            }
            val stickerRender: StickerRender? = if (this.displayScene == null) null else this.displayScene!!.stickerRender
            stickerRender?.refresh()
        } else {
            // Other choices use the width/height of their size.
            val widthDimensionRatio =
                value.size.width.toFloat() / value.size.height.toFloat()
            this.postFloatUpdate((widthDimensionRatio), true)
        }
    }

    /** 根据状态更新大播放按钮与进度条的显示；特效模板下始终隐藏。 */
    fun onControlsVisibilityChanged(visible: Boolean) {
        if (this.canUseEffectTemplate()
        ) {
            this.binding.ivVideoControlLarger.visibility = 8
            this.binding.ivVideoControlLarger.isSelected = true
            this.binding.seekView.visibility = 8
        } else {
            this.binding.ivVideoControlLarger.visibility = View.VISIBLE
            this.binding.ivVideoControlLarger.isSelected = visible
            this.binding.seekView.visibility = View.VISIBLE
        }
    }

    /** VIP 状态变化 → 显示/隐藏 VIP 角标。 */
    fun onVipStateChanged(isVip: Boolean) {
        // A null template counts as vip 0, so the badge then depends only on isVip.
        val vipVisible =
            isVip || (currentTemplate?.vip ?: 0) > 0
        this.binding.ivVip.visibility = if (vipVisible) View.VISIBLE else View.GONE
        this.binding.tvVipLabel.visibility = if (vipVisible) View.VISIBLE else View.GONE
    }

    /** 播放进度回调 → 格式化时间 + 计算进度比例 → 更新进度条。 */
    fun onPlaybackProgressChanged(progress: Int) {
        // Frames are turned into whole seconds before scaling to ms. Example: with a frame rate of
        // 30, progress 44 gives 45/30 = 1.5, which rounds to 2, giving 2000 ms.
        val currentTimeMs =
            (((progress + 1).toFloat() / DisplayScene.FRAME_RATE).roundToInt() * 1000.0f).toInt()
        // Defaults to 1 frame without a scene. The ratio below uses progress, not progress + 1.
        val totalFrames =
            this.displayScene?.getTotalFrames()?.value ?: 1
        TimeUtils.formatDuration(currentTimeMs)
        val progressPercent = progress.toFloat() / totalFrames.toFloat()
        this.binding.seekView.setProgress((progressPercent))
    }

    /** 文字选择回调 → 贴纸视图已有选中项时更新它；否则添加新的文字贴纸。 */
    fun onMediaSelected(user: TextModel?) {
        if (user != null
        ) {
            // With an item selected the text updates that item; otherwise a new text sticker is
            // added at (0, 0).
            if (this.binding.stickerView.selectedItem != null) {
                this.applyStickerAndExport(user)
            } else {
                this.addTextSticker(user, 0.0f, 0.0f)
            }
        }
    }

    // 播放控制
    fun onPlayToggleClicked(view: View?) {
        // Has no effect for effect templates, matching the hidden play controls.
        if (!this.canUseEffectTemplate()) {
            if (this.displayScene != null) {
                val videoView: GLSurfaceView = this.binding.video
                this.displayScene!!.togglePlayForTheme(videoView)
            }
        }
    }

    fun onScrollOffsetChanged(i: Int, scrollX: Int) {
        // A non-positive index stores its magnitude as the offset. Later positive indexes are
        // shifted by it. Example: -3 stores 3, then 2 becomes page 5.
        if (i <= 0) {
            this.scrollOffset = -i
            this.canvasViewModel.pageIndex.value = i
        } else {
            this.canvasViewModel.pageIndex.value = i + this.scrollOffset
        }
    }

    fun releaseAndSave(renderPath: String) {
        // Playback is stopped and the render torn down before the sticker models are copied into
        // the scene and serialized.
        this.displayScene?.stopPlay()
        this.displayScene?.distoryRender()

        val scene = this.displayScene
        if (scene != null) {
            val renderModels = scene.stickerRender?.renderModels

            // A null sticker list is replaced with an empty one, so the serialized scene always
            // carries a list.
            scene.setRenderModelList(
                (renderModels ?: ArrayList())
            )
        }

        val json = Gson().toJson(this.displayScene)
        // startExport is posted to the UI thread, so this method can be called from another
        // thread.
        this.runOnUiThread { this.startExport(json, renderPath) }
    }

    companion object {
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
    }
}

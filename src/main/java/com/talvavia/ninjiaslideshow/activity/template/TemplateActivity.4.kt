package com.talvavia.ninjiaslideshow.activity.template

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.opengl.GLSurfaceView
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.StickerModel
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.xiaopo.flying.sticker.StickerView
import app.bootstrap.AnalyticsTracker
import app.binding.TemplateBinding
import fragment.BackgroundFragment
import fragment.CanvasFragment
import fragment.EditFragment
import fragment.MusicFragment
import fragment.TextFragment
import app.home.HomeViewModel
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import music.MusicRender
import app.transitions.FilterFragment
import panel.StickerFragment
import app.prefs.AppPreferences
import app.prefs.alreadyClickEffect
import app.slideshow.scene.AspectRatio
import render.FilterRender
import render2.BitmapPathRenderModel
import render2.RenderModel
import render3.SceneRenderer
import scroll.ScrollViewModel
import sticker.DrawableSticker
import sticker.TextSticker as SaveableSticker
import sticker.Sticker as StickerItem
import app.text.TextModel
import util.detectFaceLandmark
import util.onSingleClick
import util.detectPoseLandmark

class TemplateActivity : BaseActivity<TemplateBinding>() {

    var editFragment: EditFragment? = null
    var isEditing: Boolean = false
    var isExporting: Boolean = false
    var selectedMedia: LocalMedia? = null
    var previousMedia: LocalMedia? = null
    var currentPosition: Int = 0
    var filterRender: FilterRender? = null
    var musicRender: MusicRender? = null
    var selectedIndex: Int = 0
    var isSceneReady: Boolean = false
    var displayScene: DisplayScene? = null
    var homeViewModel: HomeViewModel? = null
    var currentTemplate: TransitionTemplateModel? = null
    var pendingTemplate: TransitionTemplateModel? = null
    var filterModel: FilterModel? = null
    var selectedSticker: StickerModel? = null
    var templateRender: SceneRenderer? = null
    var renderInfo: RenderInfo? = null
    val scrollViewModel: ScrollViewModel by viewModels()
    val editViewModel: EditViewModel by viewModels()
    var aspectRatio: AspectRatio? = null
    val templateViewModel: TemplateViewModel by viewModels()
    val canvasViewModel: CanvasViewModel by viewModels()
    val filterFragment: FilterFragment
    val stickerFragment: StickerFragment
    val backgroundFragment: BackgroundFragment
    val canvasFragment: CanvasFragment
    val textFragment: TextFragment
    val musicFragment: MusicFragment
    var frame: Int = 0
    val videoPath: String
    var faceImageJson: String = ""

    fun setupRenderer() {
        displayScene?.stickerRender?.setOnUpdateListener {
            // The update listener's callback is posted onto the UI thread before the sticker index
            // is touched. With no scene or sticker render, the index falls back to 0.
            this@TemplateActivity.runOnUiThread {
                setStickerIndexStatic(displayScene?.stickerRender?.getCurrentIndex() ?: 0)
            }
        }
        // Requires displayScene to be set; the non-null assertion throws otherwise.
        templateRender = SceneRenderer(displayScene!!)
        // GLSurfaceView requires the client version before setRenderer, and setRenderMode only
        // after it, so these three calls must stay in this order.
        binding.videoView.setEGLContextClientVersion(2)
        binding.videoView.setRenderer(templateRender)
        // In RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, which is why sticker
        // changes below call requestRender explicitly.
        binding.videoView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)

        displayScene?.setTemplateRender(templateRender)
    }

    fun applyStickerModel(stickerModel: StickerModel) {
        selectedSticker = stickerModel
        AnalyticsTracker.trackAddSticker()
        stickerModel.downloadSticker { downloadedModel, _ ->
            downloadedModel ?: return@downloadSticker

            // A download that finishes after the user has picked another sticker is dropped, so
            // only the latest choice is added. A null result is ignored the same way.
            if (downloadedModel != selectedSticker) {
                return@downloadSticker
            }
            showSettingsFragment(false)
            addStickerModel(downloadedModel)
        }
    }

    fun bindObservers() {
        // post defers cancelOperation until the root view has been attached and laid out.
        binding.rootContainer.post { cancelOperation() }
        scrollViewModel.setOnScrollListener { x, y ->
            onScrollOffsetChanged(x, y)
        }
        refreshPlayback()
        binding.stickerView.w(object : StickerView.b_2 {
            override fun a(sticker: StickerItem) {
                displayScene?.stickerRender?.setSelectedId(sticker.stickerId)
                // Selection highlight changes need an explicit redraw in when-dirty mode.
                binding.videoView.requestRender()
            }

            override fun b(sticker: StickerItem) {
            }

            override fun c(sticker: StickerItem) {
            }

            override fun d(sticker: StickerItem) {
                // Only text stickers open re-editing; isEditing is set before the frame panel is
                // shown.
                if (sticker is SaveableSticker) {
                    isEditing = true
                    reEditStickerStatic(sticker)
                    showFrameFragment(true)
                }
            }

            override fun e(sticker: StickerItem) {
                // Only SaveableSticker and DrawableSticker changes reach the render; other sticker
                // types are ignored.
                if (sticker is SaveableSticker || sticker is DrawableSticker) {
                    updateStickerAtStatic(
                        displayScene?.stickerRender?.getCurrentIndex() ?: 0,
                        sticker.stickerId,
                        sticker
                    )
                }
            }

            override fun f(sticker: StickerItem) {
                if (sticker is DrawableSticker) {
                    updateStickerAtStatic(
                        displayScene?.stickerRender?.getCurrentIndex() ?: 0,
                        sticker.stickerId,
                        sticker
                    )
                } else if (sticker is SaveableSticker) {
                    updateStickerAtStatic(
                        displayScene?.stickerRender?.getCurrentIndex() ?: 0,
                        sticker.stickerId,
                        sticker
                    )
                }
            }

            override fun g(sticker: StickerItem) {
                // The sticker render is marked dirty before the per-index update and the general
                // update both run.
                displayScene?.stickerRender?.setDirty(true)
                if (sticker is SaveableSticker || sticker is DrawableSticker) {
                    updateStickerAtStatic(
                        displayScene?.stickerRender?.getCurrentIndex() ?: 0,
                        sticker.stickerId,
                        sticker
                    )
                }
                updateStickerStatic(sticker)
            }

            override fun h(sticker: StickerItem) {
                // This callback behaves exactly like d.
                this.d(sticker)
            }

            override fun i(sticker: StickerItem) {
                var match: RenderModel? = null
                displayScene?.stickerRender?.getRenderModels()?.let { list ->
                    match = list.firstOrNull { it.uniqueId == sticker.stickerId }
                }
                // The sticker is removed from the view even when no render model carries its id.
                displayScene?.stickerRender?.setSelectedId(match?.uniqueId ?: "")
                match?.let { displayScene?.stickerRender?.removeRenderModel(it) }
                // Redraw so the removed model disappears.
                binding.videoView.requestRender()
                binding.stickerView.z(sticker)
            }

            override fun j(sticker: StickerItem) {
                var match: RenderModel? = null
                displayScene?.stickerRender?.getRenderModels()?.let { list ->
                    match = list.firstOrNull { it.uniqueId == sticker.stickerId }
                }
                // Requires a BitmapPathRenderModel whose uniqueId equals the sticker's id. The
                // duplicate reuses its textBitmap.
                val resourceId = (match as BitmapPathRenderModel).textBitmap
                when (sticker) {
                    is DrawableSticker -> {
                        val drawable =
                            ContextCompat.getDrawable(
                                this@TemplateActivity.applicationContext,
                                R.drawable.sticker_placeholder
                            )
                        // The millisecond timestamp keeps ids of successive copies distinct.
                        val uniqueId = "unique_${resourceId}_${System.currentTimeMillis()}"

                        val newDrawableSticker = DrawableSticker(drawable)
                        newDrawableSticker.stickerId = uniqueId
                        // This frame range matches the 0..100 range passed to addStickerWithTiming
                        // below.
                        newDrawableSticker.frameRange.x = 0
                        newDrawableSticker.frameRange.y = 100

                        // 设置匹配矩阵
                        val matrix = Matrix()
                        matrix.set(sticker.getMatrix())
                        // postTranslate applies after the copied transform, so the copy sits 40 px
                        // right and down of the original on screen instead of covering it.
                        matrix.postTranslate(40f, 40f)
                        newDrawableSticker.setMatrix(matrix)

                        binding.stickerView.a(newDrawableSticker, 32, true)
                        binding.stickerView.invalidate()
                        addStickerWithTiming(uniqueId, 0..100, resourceId, newDrawableSticker)

                    }

                    is SaveableSticker -> {

                        val uniqueId = "unique_${System.currentTimeMillis()}"
                        val newTextSticker = SaveableSticker(this@TemplateActivity)

                        newTextSticker.stickerId = uniqueId
                        newTextSticker.setEditable(true)
                        newTextSticker.setSelectable(true)

                        // 复制文本
                        val fromJson =
                            Gson().fromJson(
                                Gson().toJson(sticker.getTextModel()),
                                TextModel::class.java
                            )
                        newTextSticker.setTextModel(fromJson)

                        // Same 0..100 range as addStickerWithTiming below.
                        newTextSticker.frameRange = Point(0, 100)
                        StringBuilder().append("addTextSticker2Screen: ").append(newTextSticker.getWidth())
                            .append("  ").append(newTextSticker.getHeight())

                        // 设置匹配矩阵
                        val matrix = Matrix()
                        matrix.set(sticker.getMatrix())
                        // Same 40 px screen offset as for drawable copies.
                        matrix.postTranslate(40f, 40f)
                        newTextSticker.setMatrix(matrix)

                        binding.stickerView.a(newTextSticker, 32, true)

                        addStickerWithTiming(uniqueId, 0..100, resourceId, newTextSticker)

                    }
                }
            }
        })

        // 如果当前模板是effect模板，则设置特效按钮
        if (currentTemplate?.isEffectType() == true) {
            binding.btnEffectOrEdit.text = getString(R.string.effects)
            binding.btnEffectOrEdit.setIcon(
                iconDirect = 1,
                drawable = getDrawable(R.mipmap.icon_effects),
                iconWidth = SizeUtils.dp2px(32f),
                iconHeight = SizeUtils.dp2px(32f)
            )
            val tagNewIcon = binding.ivTagNew
            // The "new" tag shows until the effect button has been clicked once.
            tagNewIcon.visibility = if (AppPreferences.alreadyClickEffect) View.GONE else View.VISIBLE
        } else {
            binding.btnEffectOrEdit.text = getString(R.string.edit)
            binding.btnEffectOrEdit.setIcon(
                iconDirect = 1,
                drawable = getDrawable(R.mipmap.icon_edit),
                iconWidth = SizeUtils.dp2px(32f),
                iconHeight = SizeUtils.dp2px(32f)
            )
            // INVISIBLE keeps the tag's layout space, unlike GONE in the effect branch.
            binding.ivTagNew.visibility = View.INVISIBLE
        }

        // 监听 templateViewModel 中的变化
        templateViewModel.sceneConfig().backgroundMusicInfoLiveData.removeObservers(this)
        templateViewModel.sceneConfig().backgroundMusicInfoLiveData.observe(this) { bean ->
            onMusicInfoChanged(bean)
        }

        templateViewModel.sceneConfig().backgroundColorLiveData.removeObservers(this)
        templateViewModel.sceneConfig().backgroundColorLiveData.observe(this) {
            onRenderRequested(it)
        }
//filterModel
        templateViewModel.sceneConfig().filterModelLiveData.removeObservers(this)
        templateViewModel.sceneConfig().filterModelLiveData.observe(this) {
            doNothingWithFilter(it)
        }

        templateViewModel.primaryTimeoutLiveData().removeObservers(this)
        templateViewModel.primaryTimeoutLiveData().observe(this) { v ->
            onPrimaryTimeoutChanged(v)
        }

        editViewModel.secondaryTimeoutLiveData().removeObservers(this)
        editViewModel.secondaryTimeoutLiveData().observe(this) { value ->
            onSecondaryTimeoutChanged(value)
        }

        editViewModel.startTransitionLiveData().removeObservers(this)
        editViewModel.startTransitionLiveData().observe(this) { value ->
            onStartTransitionChanged(value)
        }

        editViewModel.endTransitionLiveData().removeObservers(this)
        editViewModel.endTransitionLiveData().observe(this) { value ->
            onEndTransitionChanged(value)
        }

        editViewModel.midTransitionLiveData().removeObservers(this)
        editViewModel.midTransitionLiveData().observe(this) { value ->
            onMidTransitionChanged(value)
        }

        editViewModel.leftTransitionLiveData().removeObservers(this)
        editViewModel.leftTransitionLiveData().observe(this) { value ->
            onLeftTransitionChanged(value)
        }

        editViewModel.rightTransitionLiveData().removeObservers(this)
        editViewModel.rightTransitionLiveData().observe(this) { value ->
            onRightTransitionChanged(value)
        }

        templateViewModel.topEffectLiveData().removeObservers(this)
        templateViewModel.topEffectLiveData().observe(this) { value ->
            onTopEffectChanged(value)
        }

        templateViewModel.bottomEffectLiveData().removeObservers(this)
        templateViewModel.bottomEffectLiveData().observe(this) { value ->
            onBottomEffectChanged(value)
        }


        templateViewModel.selectedFilterLiveData().removeObservers(this)
        templateViewModel.selectedFilterLiveData().observe(this) { value ->
            onFilterSelected(value)
        }

        templateViewModel.selectedStickerLiveData().removeObservers(this)
        // 重置贴图选中
        templateViewModel.selectedStickerLiveData().value = null
        templateViewModel.selectedStickerLiveData().observe(this) { value ->
            onStickerSelected(value)
        }

        templateViewModel.stickerPackLiveData().removeObservers(this)
        templateViewModel.stickerPackLiveData().observe(this) { value ->
            onStickerPackReady(value)
        }

        templateViewModel.refreshEventLiveData().removeObservers(this)
        templateViewModel.refreshEventLiveData().observe(this) { value ->
            refreshOnEvent(value)
        }
        templateViewModel.filterStrengthLiveData().removeObservers(this)
        // The template stores strength as a percent; 75 becomes 0.75, and a missing value becomes
        // 1.0. It is set before observe, so this is the first value queueFloatUpdate receives.
        templateViewModel.filterStrengthLiveData().value =
            (currentTemplate?.filter_strength ?: 100) / 100f
        templateViewModel.filterStrengthLiveData().observe(this) { value ->
            queueFloatUpdate(value)
        }

        editViewModel.aspectRatioLiveData().removeObservers(this)
        editViewModel.aspectRatioLiveData().observe(this) { value ->
            onAspectRatioChanged(value)
        }

        // With no displayScene, the play-state, frame-count and fps observers are not registered.
        displayScene?.isPlayingLiveData?.removeObservers(this)
        displayScene?.isPlayingLiveData?.observe(this) { value ->
            onControlsVisibilityChanged(value)
        }

        templateViewModel.sceneConfig().needVipLiveData.removeObservers(this)
        templateViewModel.sceneConfig().needVipLiveData.observe(this) { isNeed ->
            onVipStateChanged(isNeed)
        }

        displayScene?.totalFrames?.removeObservers(this)
        displayScene?.totalFrames?.observe(this) {
            requestRenderOnChange(it)
        }

        displayScene?.currentFpsLiveData?.removeObservers(this)
        displayScene?.currentFpsLiveData?.observe(this) {
            onPlaybackProgressChanged(it)
        }

        editViewModel.adjustParamsLiveData().removeObservers(this)
        editViewModel.adjustParamsLiveData().observe(this) { value ->
            applyAdjustParams(value)
        }

        editViewModel.textModelLiveData().removeObservers(this)
        // Cleared before observing for the same reason, so an old text model is not replayed into
        // onMediaSelected.
        editViewModel.textModelLiveData().value = null
        editViewModel.textModelLiveData().observe(this) { value ->
            onMediaSelected(value)
        }

        binding.videoControlLargerIcon.setOnClickListener { view ->
            onPlayToggleClicked(view)
        }
        binding.llExport.onSingleClick(500L) { //导出
            requestScreenshot()
        }
        binding.btnFilter.onSingleClick(500L) { //滤镜
            showFrameFragment(false)
        }
        binding.btnMusic.onSingleClick(500L) { //点击音乐
            // The sticker overlays and playback controls are hidden, and bottom-sheet dragging is
            // disabled, before the music panel opens.
            binding.stickerView.visibility = View.INVISIBLE
            binding.faceStickerView.visibility = View.INVISIBLE
            binding.constraintLayoutVideoControlLayout.visibility = View.INVISIBLE
            bottomSheet(R.id.coordinatorLayout)?.isDraggable = false
            binding2?.let { t2 ->
                t2.invisibleToolchain()
                // The second binding's toolchain and coordinator layout are hidden only when that
                // binding exists.
                t2.binding.coordinatorLayout.visibility = View.GONE
            }
            showMusicFragment()
        }
        binding.btnAdjust.onSingleClick(500L) { //调节
            showFrameFragment(false)
        }
        binding.ivSetting.onSingleClick(500L) { //设置
            showSettingsFragment(false)
        }
        binding.btnEffectOrEdit.onSingleClick(500L) { //剪辑（编辑）
            showEditFragment()
            trackClick("click_edit")
        }
        binding.btnCanvas.onSingleClick(500L) { //画布
            // 隐藏贴图View
            binding.stickerView.visibility = View.INVISIBLE
            binding.faceStickerView.visibility = View.INVISIBLE
            // 隐藏视频控制界面
            binding.constraintLayoutVideoControlLayout.visibility = View.INVISIBLE
            bottomSheet(R.id.coordinatorLayout)?.isDraggable = false
            binding2?.let { t2 ->
                t2.invisibleToolchain()
                t2.binding.coordinatorLayout.visibility = View.GONE
            }
            showCanvaSettingsFragment()
        }
        binding.btnSticker.onSingleClick(500L) { //贴图
            showFrameFragment(false)
            trackClick("click_sticker")
        }
        binding.btnReplace.onSingleClick(500L) { //图集
            showFrameFragment(false)
            trackClick("click_replace_photo")
        }
        binding.btnText.onSingleClick(500L) { //文本
            showFrameFragment(false)
            trackClick("click_text")
        }
        binding.backIcon.setOnClickListener { view ->
            onBackClicked(view)
        }
    }

    fun queueRenderAction(
        isVip: Boolean, onComplete: (String) -> Unit
    ) {
        // Template selection is tracked only on the non-VIP path.
        if (!isVip) {
            currentTemplate?.pname_chs?.let { AnalyticsTracker.trackChooseEffect(it) }
        }
        // queueEvent runs the screenshot on the GL renderer thread, where the GL context is
        // current.
        binding.videoView.queueEvent {
            requestScreenshot(isVip, onComplete)
        }

    }

    fun resolveBitmapMusic(bitmap: Bitmap): MusicRender {
        // 已有缓存结果时直接使用，避免重复识别
        return musicRender ?: detectFaceLandmark(this, bitmap)
    }

    fun resolveBitmapFilter(bitmap: Bitmap): FilterRender {
        // 已有缓存结果时直接使用，避免重复识别
        return filterRender ?: detectPoseLandmark(bitmap)
    }

    companion object {
        @JvmField
        val REQUEST_CODE: Int
    }
}

package com.talvavia.ninjiaslideshow.activity.template

import adjust.RatioFragment
import adjust.RenderListFragment
import adjust.StickerFragment2
import adjust.TemplatePickerFragment
import adjust.TextEditFragment
import android.graphics.Color
import android.graphics.PointF
import android.text.Layout
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.TemplateBinding
import app.bootstrap.AnalyticsTracker
import util.runIfAlive
import app.media.BitmapHelper
import app.media.FileManager
import com.luck.picture.lib.entity.LocalMedia
import mediaselect.MediaSelectType
import app.prefs.AppPreferences
import app.prefs.alreadyClickEffect
import app.selection.ObjectSelectionResult
import app.sticker.StickerManager
import app.sticker.StickerPackManager
import app.text.Padding
import sticker.TextSticker as SaveableSticker
import sticker.Sticker as StickerItem
import app.text.TextModel
import app.transitions.DecodeSettingFragment
import app.transitions.FilterFragment
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.templatemediaselect.TemplateMediaSelectActivity
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.enginemodel.Object3D
import com.talvavia.ninjiaslideshow.enginemodel.Scene
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.RenderType
import com.talvavia.ninjiaslideshow.models.StickerModel
import com.talvavia.ninjiaslideshow.models.StickerPack
import com.talvavia.ninjiaslideshow.models.StickerPackResource
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.File
import render2.BitmapPathRenderModel
import render2.BitmapRenderModel
import render2.LineRenderModel
import render2.PositionKeyframe

class TemplateActivity : BaseActivity<TemplateBinding>() {

    companion object {
        @JvmField
        val DEFAULT_FRAME_RATE: Int

        @JvmField
        val FLAG_SQUARE: Int
    }

    private var renderListFragment: RenderListFragment? = null

    private var effectType: Boolean = false

    private var selectedMedia: LocalMedia? = null

    private var busy = false

    private var displayScene: DisplayScene? = null

    private var currentTemplate: TransitionTemplateModel? = null

    private var selectedSticker: StickerModel? = null

    private var renderInfo: RenderInfo? = null

    private val adjustScreenViewModelLazy: Lazy<AdjustScreenViewModel> = lazy {
        // Created on first access and scoped to this activity.
        ViewModelProvider(this)[AdjustScreenViewModel::class.java]
    }

    private var objectSelectionResult: ObjectSelectionResult? = null

    private val stickerViewModelLazy: Lazy<StickerViewModel> = lazy {
        ViewModelProvider(this)[StickerViewModel::class.java]
    }

    private val templateBottomLazy: Lazy<TemplateBottomImpl> = lazy { TemplateBottomImpl() }

    private val 编辑Panel = FilterFragment()
    private val filterFragment = DecodeSettingFragment()
    private val backgroundFragment: RatioFragment = RatioFragment()
    private val templatePickerFragment: TemplatePickerFragment = TemplatePickerFragment()
    private val bindingHelper: StickerFragment2 = StickerFragment2()
    private val frameFragment: TextEditFragment = TextEditFragment()

    private val createTime: String = ""

    private var currentStickerId: String = ""

    /**
     * 按照alignType收集对应的3D对象
     */
    fun collectObject3DByAlign(
        alignType: Int,
        scene: Scene?
    ): MutableList<Object3D> {
        // Only top-level objects and their direct children are searched; a null scene gives an
        // empty list.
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
        val t = templateController().getMediaCount()

        // Nothing opens when the template takes no media.
        if (t > 0) {
            // Effect templates take a single item, restricted to a picture when the current render
            // is an image; other templates allow several.
            val mediaType = if (effectType) {
                if (renderInfo?.type == RenderType.IMAGE.value) {
                    MediaSelectType.SINGLE_PIC
                } else {
                    MediaSelectType.SINGLE_MEDIA
                }
            } else {
                MediaSelectType.MULTI_MEDIA
            }

            // null, not an empty list, when no render has media attached.
            val list = templateController().getRenderInfoList()?.map { it.localMedia }
                ?.filterNotNull()
                ?.takeIf { it.isNotEmpty() }

            TemplateMediaSelectActivity.start(
                this@TemplateActivity,
                mediaType,
                t,
                DEFAULT_FRAME_RATE,
                clear,
                list?.toMutableList()
            )
        }
    }

    /**
     * 展示模板相关的操作
     */
    fun showTemplateFragment(强制show: Boolean) {
        // A forced show animates the panel into fragment_container; otherwise replaceFragment is
        // used. The same rule holds for all show methods.
        if (强制show) {
            AnalyticsTracker.trackClickAdjust()
            replaceFragmentWithAnim(R.id.fragment_container, adjustFragment())
        } else {
            replaceFragment(adjustFragment())
        }
    }

    fun showStickerFragment(强制show: Boolean) {
        if (强制show) {
            replaceFragmentWithAnim(R.id.fragment_container, backgroundFragment)
        } else {
            replaceFragment(backgroundFragment)
        }
    }

    fun showFilterFragment(强制show: Boolean) {
        if (强制show) {
            replaceFragmentWithAnim(R.id.fragment_container, speedAdjustFragment())
        } else {
            replaceFragment(speedAdjustFragment())
        }
    }

    fun showEffectFragment(强制show: Boolean) {
        if (强制show) {
            // Opening the effect panel on purpose records the click and hides the "new" tag.
            AppPreferences.alreadyClickEffect = true
            binding.ivTagNew.visibility = View.GONE
            replaceFragmentWithAnim(R.id.fragment_container, effectFragment())
        } else {
            replaceFragment(effectFragment())
        }
    }

    fun showMusicFragment(强制show: Boolean) {
        if (强制show) {
            replaceFragmentWithAnim(R.id.fragment_container, 编辑Panel)
        } else {
            replaceFragment(编辑Panel)
        }
    }

    fun showFrameFragment(强制show: Boolean) {
        if (强制show) {
            replaceFragmentWithAnim(R.id.fragment_container, frameFragment)
        } else {
            replaceFragment(frameFragment)
        }
    }

    fun showTextFragment(强制show: Boolean) {
        if (强制show) {
            replaceFragmentWithAnim(R.id.fragment_container, filterFragment)
        } else {
            replaceFragment(filterFragment)
        }
    }

    fun showSettingsFragment(强制show: Boolean) {
        if (强制show) {
            replaceFragmentWithAnim(R.id.fragment_container, bindingHelper)
        } else {
            replaceFragment(bindingHelper)
        }
    }

    fun showTransitionFragment(强制show: Boolean) {
        if (强制show) {
            replaceFragmentWithAnim(R.id.fragment_container, templatePickerFragment)
        } else {
            replaceFragment(templatePickerFragment)
        }
    }

    fun updateStoryImage() {
        // A null template does not hide the icon, since only an explicit false does.
        if (renderInfo?.storyIsVideo == true || currentTemplate?.isEffectType == false) {
            binding.compareIcon.visibility = View.INVISIBLE
            return
        }

        binding.compareIcon.visibility = View.VISIBLE

        runIfAlive {
            // A newly picked local media takes precedence over the render's original story.
            Glide.with(this).load(if (currentLocalMedia() != null) {
                currentLocalMedia()?.getPath()
            } else {
                currentRenderInfo()?.story
            }).into(binding.originIcon)
        }
    }


    fun applyStickerAndExport(model: TextModel?) {
        val stickerItem = binding.stickerView.currentSticker.let {
            // Use the current sticker only if it is the one being edited; otherwise look it up by
            // currentStickerId. No match, or a sticker that is not a SaveableSticker, means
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

        if (stickerItem is SaveableSticker) {
            // All change flags are set so the sticker is fully re-laid out with the new text
            // model.
            stickerItem.setTextChanged(true)
            stickerItem.setStyleChanged(true)
            stickerItem.setSizeChanged(true)
            stickerItem.setTextModel(model)
            binding.stickerView.updateSticker(stickerItem)

            val bitmap = stickerItem.createBitmap()

            // A new timestamped file on each call gives the render model a fresh path instead of
            // overwriting the image it already holds.
            val path = FileManager.getCacheSubFile("${System.currentTimeMillis()}.png")
            BitmapHelper.saveBitmap(bitmap, File(path))

            applyStickerPath(path, stickerItem)

            runOnUiThread {
                refreshStickerIndex(this)
            }

            // applyStickerPath has already set the new path, so the bitmap is reloaded from it.
            displayScene?.stickerRender?.findRenderModel(currentStickerId)?.let {
                if (it is BitmapRenderModel) {
                    it.refreshBitmap()
                }
            }
        }
    }

    /**
     * 把贴纸内容同步到视频预览中，可以看到贴纸相关的预览内容
     */
    fun pushStickerToRender(stickerItem: StickerItem) {
        // Offset of the sticker centre from the view centre, as a fraction of the view size. With
        // width 1000 and centre x 750, x = (750 - 500) / 1000 = 0.25. y keeps screen direction
        // (down is positive); queueStickerEvent flips it.
        val x = (stickerItem.getMappedCenterPoint().x - binding.stickerView.width / 2) / binding.stickerView.width
        val y = (stickerItem.getMappedCenterPoint().y - binding.stickerView.height / 2) / binding.stickerView.height

        // The angle is negated before it reaches the render, as in queueStickerEvent and
        // updateStickerMatrix.
        displayScene?.stickerRender?.updateStickerTransform(
            stickerItem.stickerId,
            -stickerItem.getCurrentAngle(),
            stickerItem.getCurrentScale(),
            x,
            y
        )

        binding.videoView.requestRender()
    }

    fun addRotateTransform(angle: Float, it: Object3D) {
        // The rotation is constant over frames 0 to 10000. It is appended, so repeated calls stack
        // transforms rather than replace them.
        val scaleTransform = mapOf(
            "startRotate" to "0,0,${-angle}",
            "endRotate" to "0,0,${-angle}",
            "startFps" to 0,
            "endFps" to 10000,
        )
        if (it.transformArray == null) {
            it.transformArray = arrayListOf(scaleTransform)
        } else {
            it.transformArray?.add(scaleTransform)
        }
    }

    fun addScaleTransform(scale: Float, it: Object3D) {
        // The scale is uniform on all three axes over frames 0 to 10000 and is appended like the
        // rotation.
        val scaleTransform = mapOf(
            "startScale" to "$scale,$scale,$scale",
            "endScale" to "$scale,$scale,$scale",
            "startFps" to 0,
            "endFps" to 10000,
        )
        if (it.transformArray == null) {
            it.transformArray = arrayListOf(scaleTransform)
        } else {
            it.transformArray?.add(scaleTransform)
        }
    }


    /**
     * 将关键帧位置信息，应用到贴纸上，走到指定的位置
     */
    fun updateStickerMatrix(
        nearestKeyframe: PositionKeyframe,
        stickerItem: StickerItem
    ) {
        // Target offset minus the scaled local centre, so that after scaling the sticker's centre
        // lands on the keyframe point. Width 1000, translateX 0.1, centre x 50, scale 2 gives 500
        // + 100 - 100 = 500, and the mapped centre is 50 * 2 + 500 = 600.
        val x =
            (binding.stickerView.width / 2 + nearestKeyframe.translateX * binding.stickerView.width) - stickerItem.getCenterPoint().x * nearestKeyframe.scale
        val y =
            (binding.stickerView.height / 2 + nearestKeyframe.translateY * binding.stickerView.height) - stickerItem.getCenterPoint().y * nearestKeyframe.scale
        // setScale resets the matrix, so the order must stay scale, then translate, then rotate
        // about the already moved centre.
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

    fun setStickerIndex(frame: Int) {
        displayScene?.stickerRender?.getRenderModels()?.forEach { model ->
            if (model is LineRenderModel || model is BitmapRenderModel || model is BitmapPathRenderModel) {
                val keyframes = when (model) {
                    is LineRenderModel -> model.keyframes
                    is BitmapRenderModel -> model.keyframes
                    else -> (model as BitmapPathRenderModel).keyframes
                }
                // Only render models whose uniqueId matches a sticker in the view are moved; the
                // others are skipped.
                interpolateKeyframe(keyframes, frame).let { interpolateKeyframe ->
                    val stickerItem = binding.stickerView.stickers.find {
                        it.stickerId == model.uniqueId
                    }

                    if (stickerItem != null) {
                        val newPosition =
                            currentDisplayScene()?.stickerRender?.convertPosition(PointF(interpolateKeyframe.translateX, interpolateKeyframe.translateY))

                        // If the scene or its sticker render is missing, the position falls back
                        // to the view centre.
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

    fun applyStickerPath(s: String, stickerItem: StickerItem) {

        val renderModel = sceneController().getDisplayScene().stickerRender?.findRenderModel(stickerItem.stickerId)
        if (renderModel != null) {
            when (renderModel) {
                is BitmapPathRenderModel -> {
                    // A single keyframe means a static sticker, so its scale follows the view.
                    // With several keyframes each one keeps its own scale.
                    if (renderModel.keyframes.size == 1) {
                        renderModel.keyframes.first().scale = stickerItem.getCurrentScale()
                    }

                    renderModel.width = stickerItem.getWidth()
                    renderModel.height = stickerItem.getHeight()
                    renderModel.textBitmap = s
                    sceneController().getDisplayScene().stickerRender?.updateRenderModel(renderModel)
                }
            }

            // A redraw is requested whenever a model is found, even if it is not a
            // BitmapPathRenderModel.
            binding.videoView.requestRender()
        }
    }


    fun queueStickerEvent(frame: Int, model: String, stickerItem: StickerItem) {
        val x = ((stickerItem.getMappedCenterPoint().x - (binding.stickerView.width / 2)) / binding.stickerView.width)
        // y is negated so that up is positive in the keyframe, unlike the screen coordinates the
        // sticker view uses.
        val y = -((stickerItem.getMappedCenterPoint().y - (binding.stickerView.height / 2)) / binding.stickerView.height)

        val newKeyframe = PositionKeyframe(
            keyframe = frame,
            angle = -stickerItem.getCurrentAngle(),
            scale = stickerItem.getCurrentScale(),
            translateX = x,
            translateY = y
        )

        // The keyframe is written on the render thread through queueEvent; requestRender then
        // draws a frame with it.
        binding.videoView.queueEvent {
            displayScene?.stickerRender?.setStickerKeyframe(
                stickerItem.stickerId,
                newKeyframe
            )
        }

        binding.videoView.requestRender()
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Any finished or cancelled touch hides the original image; the event is still
                // dispatched normally.
                binding.originIcon.visibility = View.INVISIBLE
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 添加一个贴纸模型
     */
    fun addStickerModel(sticker: StickerModel) {
        // The sticker is placed with no offset from the view centre, at half the view width and
        // height.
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
        stickerPack.stickers.forEach {
            when (it.type) {
                // Types 0 and 3 become bitmap stickers and 1 becomes a text sticker; other types
                // are ignored.
                0, 3 -> {
                    val stickerPackItemPath = StickerPackManager.findResourceFilePath(model, it)
                    // Pack coordinates are fractions of the view. x = 0.75 on width 1000 gives
                    // 750, then an offset of 750 - 500 = 250 from the centre.
                    val x = it.x * binding.stickerView.width
                    val y = it.y * binding.stickerView.height

                    // Both sides use the width, so the bitmap sticker is square.
                    addBitmapSticker(
                        stickerPackItemPath,
                        x - binding.stickerView.width / 2f,
                        y - binding.stickerView.height / 2f,
                        (it.width * binding.stickerView.width).toInt(),
                        (it.width * binding.stickerView.width).toInt(),
                        clearOldSticker = false,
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

                    // Unknown alignType values fall back to centred text, the same as 0.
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

                    addStickerItem(
                        TextModel(
                            backgroundColor = Color.parseColor(it.bgColor),
                            color = Color.parseColor(it.textColor),
                            textAlign = alignment,
                            text = it.text,
                            typeFaceOfTxt = fontFile,
                            textSize = it.textSize,
                            textColor = Color.parseColor(it.textColor)
                        ).apply {
                            padding = Padding(
                                left = SizeUtils.dp2px(8f),
                                top = SizeUtils.dp2px(2f),
                                right = SizeUtils.dp2px(8f),
                                bottom = SizeUtils.dp2px(2f)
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
}

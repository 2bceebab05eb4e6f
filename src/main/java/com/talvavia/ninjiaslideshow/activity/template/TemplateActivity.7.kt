package com.talvavia.ninjiaslideshow.activity.template

import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.TemplateBinding
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.ralvarex.video.decode.MediaCodecDecode
import com.ralvarex.video.nativejni.VideoNative
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.enginemodel.BackgroundMusicInfo
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.enginemodel.Object3D
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.RenderType
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import filter.FilterResult
import com.luck.picture.lib.entity.LocalMedia
import app.media.BitmapHelper
import app.media.VideoPathBuilder
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.useHardCodec
import app.slideshow.scene.AspectRatio
import app.slideshow.scene.SceneTemplates
import sticker.DrawableSticker as StickerDrawable
import sticker.Sticker as StickerItem
import app.sticker.StickerPackManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.fit_center

class TemplateActivity : BaseActivity<TemplateBinding>() {
    var displayScene: DisplayScene? = null
    var currentTemplate: TransitionTemplateModel? = null
    var effectType = false
    var aspectRatio: AspectRatio? = null
    var renderInfo: RenderInfo? = null
    var isEditing = false
    var selectedMedia: LocalMedia? = null
    var adapter: FilterResult? = null
    var renderIndex: Int = 0
    var busy: Boolean = false

    /**
     * Release the controller first, then tear down the renderer on the GL thread; if queuing
     * throws, destroy it directly on this thread.
     */
    override fun onDestroy() {
        super.onDestroy()
        resourceController.release()

        try {
            binding?.videoView?.queueEvent {
                destroyDisplayRender(this)
            }
        } catch (e: Exception) {
            displayScene?.distoryRender()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A missing or mistyped extra leaves currentTemplate null, and then nothing else is
        // reapplied.
        currentTemplate =
            intent?.getSerializableExtra(EXTRA_TRANSITION_TEMPLATE) as? TransitionTemplateModel

        currentTemplate?.let { nonNullTemplate ->
            templateController.setMedia(null)
            applyTemplate(nonNullTemplate)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.ivRemoveWatermark.visibility =
            if (AppPreferences.isVip) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        MediaCodecDecode.enabled = AppPreferences.useHardCodec
        // Runs only when a scene exists and is not initialised; a null scene skips this. Frame
        // index and fps are zeroed first so playback restarts from frame 0.
        if(displayScene?.isInited == false){
            displayScene?.templateRender?.frameIndex = 0
            displayScene?.currentFps = 0
            displayScene?.initEngine()
        }
        binding.videoView.requestRender()
    }

    override fun onStop() {
        super.onStop()
        displayScene?.stopPlayForTheme()
    }

    fun addBitmapSticker(
        assetPath: String,
        translationX: Float,
        translationY: Float,
        width: Int,
        height: Int,
        isScaleToWidth: Boolean,
        alignX: Float,
        alignY: Float
    ) {
        // 生成唯一key
        val key = "unique_${assetPath}_${System.currentTimeMillis()}"
        // The range is stored as position.x = start (0) and position.y = endInclusive (100).
        val position = IntRange(0, 100)

        // 创建贴纸并添加到场景
        addStickerToScene(
            key,
            position,
            assetPath,
            createStickerView(key, position, translationX, translationY, width, height, isScaleToWidth, alignY),
            alignX
        )
    }

    fun createStickerView(
        key: String,
        position: IntRange,
        translationX: Float, // 屏幕X坐标
        translationY: Float, // 屏幕Y坐标
        targetWidth: Int, // 目标宽度（像素）
        targetHeight: Int, // 目标高度（像素）
        isScaleToWidth: Boolean,
        rotationAngle: Float // 旋转角度
    ): StickerItem {
        val placeholder = ContextCompat.getDrawable(
            applicationContext,
            R.drawable.sticker_placeholder
        )

        val drawable = StickerDrawable(placeholder).apply {
            this.key = key
            this.position.x = position.start
            this.position.y = position.endInclusive
        }

        // 计算缩放比例
        val matrix = Matrix().apply {
            // Only the width ratio is used, on both axes, so aspect is kept. Example: drawable
            // width 200, targetWidth 100 gives 0.5 on x and y.
            val widthScaleRatio = targetWidth.toFloat() / drawable.width()

            postScale(widthScaleRatio, widthScaleRatio,
                drawable.width() / 2f, drawable.height() / 2f)

            // The angle is in turns: 0.25 gives 90 degrees. Scale and rotate about the centre come
            // before translating, so the offset itself is not scaled or rotated.
            postRotate(rotationAngle * 360, drawable.width() / 2f, drawable.height() / 2f)
            postTranslate(translationX, translationY)
        }

        drawable.applyMatrix(matrix)

        binding.stickerView.addSticker(drawable, isScaleToWidth)
        binding.stickerView.invalidate()

        return drawable
    }

    fun initTransitionState() {
        templateController.templateLiveData().postValue(currentTemplate)
        // A null isEffectType counts as false.
        effectType = when (currentTemplate?.isEffectType) {
            true -> true
            else -> false
        }
        // Without a template, width and height fall back to 1.
        aspectRatio = AspectRatio.RANDOM.apply {
            width = template?.width ?: 1
            height = template?.height ?: 1
        }
    }

    fun loadTemplateScene() {
        // Requires currentTemplate to be non-null; the !! throws otherwise.
        val transition = VideoNative.stringFromFile(
            TemplateManager.getSingleGroupFile(currentTemplate!!).absolutePath
        )
        val scene = SceneTemplates.parseScene(transition)

        // A null storyIsVideo counts as not video, so cropping still applies.
        val isNeedCrop =
            hasAlignedObject(scene) && renderInfo?.storyIsVideo != true

        if (isNeedCrop) {
            // With no renderInfo the path is empty.
            val story = renderInfo?.story ?: ""

            var bitmap = BitmapHelper.loadSampledBitmap(story, 2)
            val result = resolveBitmapFilter(bitmap)

            var musicResult = resolveBitmapMusic(bitmap)
            queueScenePreview(this, scene, result, bitmap, musicResult)
            return
        }
        queueScenePreview(this, scene, null, null)
    }

    fun addTranslateTransform(
        x: Int,
        y: Int,
        object3D: Object3D
    ) {
        // Start and end translate are equal, so the object stays at (x, y, 0) for frames 0 to
        // 10000.
        val transformArray = mutableMapOf<String, Any>(
            "startTranslate" to "$x,$y,0",
            "endTranslate" to "$x,$y,0",
            "startFps" to 0,
            "endFps" to 10000
        )
        // The list is created on first use; later calls append.
        if (object3D.transformArray == null) {
            object3D.transformArray = mutableListOf(transformArray)
        } else {
            object3D.transformArray?.add(transformArray)
        }
    }


    fun createDisplayScene() {
        val path = VideoPathBuilder.workplaceFolder()
        // The old scene is captured before replacement so its callback, crop size, effect type and
        // renderer carry over.
        val existingScene = displayScene
        val sceneRenderer = existingScene?.templateRender
        displayScene = DisplayScene().apply {
            stickerRender?.refreshCallback = existingScene?.stickerRender?.refreshCallback
            val size = filterParams.getSize()
            width = size.width
            height = size.height
            // Crop size defaults to 720x1280 when there is no previous scene.
            effectUserMaterialCropHeight = existingScene?.effectUserMaterialCropHeight ?: 1280
            effectUserMaterialCropWidth = existingScene?.effectUserMaterialCropWidth ?: 720
            existingScene?.let { isEffectType = it.isEffectType }
            workplaceFolder = path
            template?.let { nonNullTemplate ->
                filterModel = nonNullTemplate.sub_filter
                nonNullTemplate.stickerPackResource?.let {
                    StickerPackManager.readStickerPackConfig(it)?.apply {
                        id = template?.id ?: 0
                        sceneViewModel.selectStickerPack(this)
                    }
                }
                needCrop = nonNullTemplate.needCrop()
                var musicPath = TemplateManager.getMusicPath(nonNullTemplate)
                // A missing music file becomes an empty path.
                if(!FileUtils.isFileExists(musicPath)){
                    musicPath = ""
                }
                val remoteMusicModel = RemoteMusicModel(
                    id = musicPath.hashCode(),
                    name = musicPath,
                    localPath = musicPath,
                    duration = nonNullTemplate.durationSecond,
                    musicType = MusicType.FROM_VIDEO.ordinal
                )
                backgroundMusicInfo = BackgroundMusicInfo(
                    filePath = musicPath,
                    musicStartTime = 0,
                    musicEndTime = ((remoteMusicModel.duration
                        ?: 1f) * 1000).toInt(),
                    musicVolume = 100,
                    musicModel = remoteMusicModel
                )
            }
        }
        // The existing renderer is kept and pointed at the new scene, in both directions.
        sceneRenderer?.let {
            displayScene?.templateRender = sceneRenderer
            sceneRenderer.displayScene = displayScene!!
        }
        // The scene is registered before initEngine runs.
        sceneViewModel.setScene(displayScene!!)
        displayScene?.initEngine()

        displayScene?.mNative?.setNativeCallBack(object : VideoNative.NativeCallBack {
            override fun onEvent(what: Int, roadkill: String): String {
                // Only the adjust-shader event gets the current adjust params as JSON. Every other
                // event, or absent params, gets "{}".
                if (what == VideoNative.ENGINE_EVENT_ADJUST_SHADER_PARAM) {
                    val adjust = templateController.adjustParams().value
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

    fun handleSelectedMedia(
        medias: MutableList<LocalMedia>?,
        slotIndex: Int
    ) {
        if (medias != null) {
            // The AI dialog shows only on first load, with no media yet and no transition running.
            // Otherwise the progress dialog shows.
            if (!templateController.hasMedia() && !isTransitionRunning) {
                showAiDialog()
            } else {
                showProgressDialog()
            }

            val mainMedia = medias.getOrNull(0)

            // 检查主要素材是否发生变化
            if (isTransitionRunning) {
                val currentMainMediaId = renderInfo?.localMedia?.id
                if (currentMainMediaId != mainMedia?.id) {
                    templateController.resetRender()
                }
            }

            var mediaObservable: Observable<Any>? = null

            // These slots load only the first media into the existing renderInfo. With no
            // renderInfo nothing loads and the dialog is dismissed.
            if (slotIndex == FLAG_SQUARE || slotIndex == NO_REQUEST_CODE) {
                renderInfo?.let { info ->
                    medias.getOrNull(0)?.let { media ->
                        mediaObservable = templateController.loadMediaInfo(media, info)
                    }
                }
                if (renderInfo == null) {
                    dismissAiDialog()
                }
            } else {
                mediaObservable = templateController.loadMedia(medias)
            }

            // 订阅处理
            mediaObservable?.let { observable ->
                observable.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { ignoreValue(it) },
                        { error -> dismissOnError(this, error) },
                        { onTemplateSizeResolved(slotIndex, this) }  // 处理完成回调
                    )
            }
        }

        // A null list only dismisses the AI dialog.
        if (medias == null) {
            dismissAiDialog()
        }
    }

    fun observeRenderInfos() {
        // Old observers are removed so repeated calls don't stack callbacks. The stale list is
        // cleared before binding the template.
        templateController.renderInfos().removeObservers(this)
        templateController.renderInfos().value?.clear()
        templateController.bindTemplate(currentTemplate)
        templateController.renderInfos().observe(this) {
            onRenderListChanged(this, it)
        }
    }

    fun bindRenderModelToObject3D(
        renderModel: RenderInfo,
        object3D: Object3D
    ) {
        val materialInfo = renderModel.renderMapKey

        val textureInfo = object3D.textureInfo
        val rendererInfo = object3D.rendererInfo
            ?.materialInfo?.getOrNull(0)

        // Matches when renderMapKey equals the texture, the text string or the first material's
        // texture.
        if (materialInfo == textureInfo?.texture ||
            materialInfo == textureInfo?.textString ||
            rendererInfo?.texture == renderModel.renderMapKey) {
            if (renderModel.type == RenderType.TEXT.value) {
                // Empty or null text falls back to the app name.
                val text = if (renderModel.story.isNullOrEmpty()) {
                    getString(R.string.app_name)
                } else {
                    renderModel.story
                }

                object3D.textureInfo?.textString = text
                object3D.rendererInfo?.materialInfo?.getOrNull(0)?.textString = text
            } else {
                if (effectType) {
                    // With no scene the fit rect is 1x1.
                    val effectWidth = displayScene?.width ?: 1
                    val effectHeight = displayScene?.height ?: 1
                    val fullScreenRect = Rect(0, 0, effectWidth, effectHeight)


                    val rect = fullScreenRect.fit_center(Size(renderModel.width, renderModel.height))
                    if(displayScene?.needCrop == true){
                        object3D.quadInfo?.modelWidth = rect.width()
                        object3D.quadInfo?.modelHeight = rect.height()
                        val safeRectRatio = Size(template?.safe_area_width ?: 0, template?.safe_area_height ?: 0)
                        var scaleFactor = 1f
                        // Scales the quad up to the safe area. Width is checked first, and height
                        // only if width is not short. Example: rect 540x960, safe 720x1280 gives
                        // 720/540 ≈ 1.33. With no template the safe area is 0x0 and the factor
                        // stays 1.
                        if (rect.width() < safeRectRatio.width) {
                            scaleFactor = safeRectRatio.width.toFloat() / rect.width()
                        } else if (rect.height() < safeRectRatio.height) {
                            scaleFactor = safeRectRatio.height.toFloat() / rect.height()
                        }
                        addScaleTransform(scaleFactor, object3D)
                    }else{
                        object3D.quadInfo?.modelWidth = rect.width()
                        object3D.quadInfo?.modelHeight = rect.height()
                        // Without cropping, a fixed 720x1280 area is used.
                        val safeRectRatio1 = Size(720, 1280)
                        var scaleFactor1 = 1f
                        if (rect.width() < safeRectRatio1.width) {
                            scaleFactor1 = safeRectRatio1.width.toFloat() / rect.width()
                        } else if (rect.height() < safeRectRatio1.height) {
                            scaleFactor1 = safeRectRatio1.height.toFloat() / rect.height()
                        }
                        addScaleTransform(scaleFactor1, object3D)
                    }
                }

                // Video info and path go to both the first material and the texture info.
                object3D.rendererInfo?.materialInfo?.getOrNull(0)?.videoInfo =
                    renderModel.videoInfo
                object3D.textureInfo?.videoInfo = renderModel.videoInfo
                object3D.rendererInfo?.materialInfo?.getOrNull(0)?.texturePath = renderModel.story
                object3D.textureInfo?.texturePath = renderModel.story
            }
        }

        // Recurses into every child whether or not this node matched, so the whole subtree is
        // bound.
        object3D.childNode?.let { children ->
            for (child in children) {
                bindRenderModelToObject3D(renderModel, child)
            }
        }
    }
}

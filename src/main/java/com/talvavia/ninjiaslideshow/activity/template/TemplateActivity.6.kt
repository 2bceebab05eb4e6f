package com.talvavia.ninjiaslideshow.activity.template

import adapter.ConfigAdapter
import app.bootstrap.AnalyticsTracker
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.media.VideoPathBuilder
import com.blankj.utilcode.util.FileUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.allfilter.AllFilterActivity
import com.talvavia.ninjiaslideshow.activity.inputext.InputTextActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.enginemodel.Object3D
import com.talvavia.ninjiaslideshow.enginemodel.Scene
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import app.binding.TemplateBinding as ActivityTemplateBinding
import app.transitions.DecodeSettingFragment
import app.transitions.FilterFragment
import adjust.TextEditFragment
import util.toast
import ext.toPurchaseSource
import app.ui.ActivityHelper
import org.opencv.android.OpenCVLoader
import panel.BackgroundFragment
import panel.FrameFragment
import panel.MusicFragment
import adjust.RatioFragment
import adjust.RenderListFragment
import adjust.TemplatePickerFragment
import app.prefs.AppPreferences
import app.prefs.isVip
import preview.PreviewHelper
import app.slideshow.scene.AspectRatio
import sticker.DrawableSticker as ImageSticker
import sticker.TextSticker as SaveableSticker
import sticker.Sticker as StickerItem
import app.text.TextModel as TextInfo
import render2.BitmapPathRenderModel
import render2.PositionKeyframe
import app.media.BitmapHelper
import app.media.FileManager
import app.media.MimeTypes
import app.home.HomeViewModel
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.luck.picture.lib.entity.LocalMedia

class TemplateActivity : BaseActivity<ActivityTemplateBinding>() {
    
    private var isEditing = false
    private var selectedMedia: LocalMedia? = null

    private var effectPlayer: LocalMedia? = null
    private var currentPosition: Int = 0


    private var adapter: ConfigAdapter? = null

    private lateinit var bindingHelper: DecodeSettingFragment

    private var aspectRatio: AspectRatio? = null
    
    private lateinit var editPanel: TemplatePickerFragment
    private var effectFragment: RenderListFragment? = null
    private lateinit var backgroundFragment: BackgroundFragment
    private lateinit var frameFragment: FrameFragment
    private lateinit var ratioFragment: RatioFragment
    private lateinit var filterFragment: FilterFragment

    private var previewHelper: PreviewHelper? = null
    
    private var currentTemplate: TransitionTemplateModel? = null
    private var pendingTemplate: TransitionTemplateModel? = null

    private lateinit var cacheDir: String

    /**
     * Returns the first open panel fragment of the listed types, or null when only the base screen
     * is showing.
     */
    fun findOverlayFragment(): Fragment? {
        for (f in supportFragmentManager.fragments) {
            when (f) {
                is MusicFragment, is TextEditFragment, is FilterFragment, is DecodeSettingFragment,
                is TemplatePickerFragment, is BackgroundFragment, is FrameFragment, is RatioFragment -> return f
            }
        }
        return null
    }

    private var sceneIndex = 0

    private var busy = false
    private var displayScene: DisplayScene? = null
    private lateinit var mainViewModel: HomeViewModel

    private var effectType = false


    fun addStickerItem(
        bitmap: TextInfo,
        centerX: Float,
        centerY: Float,
        autoFlipHorizontal: Boolean,
        rotationDegrees: Float
    ) {
        // cacheDir is lateinit and must be set before this runs, or the id build throws.
        currentStickerId = "unique_${cacheDir}_${System.currentTimeMillis()}"
        val pointF = kotlin.ranges.IntRange(0, 100)
        val sticker = createTextSticker(
            currentStickerId!!,
            pointF,
            bitmap,
            centerX,
            centerY,
            autoFlipHorizontal,
            rotationDegrees
        )
        addStickerToScene(currentStickerId!!, pointF, null, sticker)
    }

    fun createTextSticker(
        id: String,
        size: kotlin.ranges.IntRange,
        bitmap: TextInfo,
        centerX: Float,
        centerY: Float,
        autoFlipHorizontal: Boolean,
        rotationDegrees: Float
    ): SaveableSticker {
        val sticker = SaveableSticker(this)
        sticker.stickerId = id
        sticker.setDeletable(true)
        sticker.setEditable(true)
        sticker.setTextInfo(bitmap)
        // The IntRange becomes a Point of (first, last), so 0..100 is stored as (0, 100).
        sticker.timeRange = Point(size.first, size.last)
        
        val str = "addTextSticker2Screen: ${sticker.stickerWidth()}  ${sticker.stickerHeight()}"

        val matrix = Matrix()
        matrix.postTranslate(centerX, centerY)
        // The rotation value is multiplied by 360, so it is read as a fraction of a full turn:
        // 0.25 becomes 90 degrees, pivoting on the sticker's own centre.
        matrix.postRotate(rotationDegrees * 360, sticker.centerPoint().x, sticker.centerPoint().y)
        sticker.setStickerMatrix(matrix)
        binding.stickerView.addSticker(sticker, autoFlipHorizontal)
        
        return sticker
    }

    fun addStickerToScene(
        id: String,
        sizeRange: kotlin.ranges.IntRange,
        template: String?,
        sticker: StickerItem,
        rotation: Float = 0f
    ) {
        // Sticker centre relative to the view centre, as a fraction of the view size (y points up)
        val centerX = (sticker.centerPoint().x - binding.stickerView.width / 2) / binding.stickerView.width.toFloat()
        // Example: in a 1000×800 view, a sticker centred at (750, 200) gives centerX = 0.25 and
        // centerY = -(200 - 400) / 800 = 0.25, because y is flipped to point up.
        val centerY = -(sticker.centerPoint().y - binding.stickerView.height / 2) / binding.stickerView.height.toFloat()

        if (sticker is ImageSticker) {
            val model = BitmapPathRenderModel(
                stickerId = id,
                timeRange = sizeRange,
                localPath = template ?: "",
                stickerWidth = sticker.stickerWidth(),
                stickerHeight = sticker.stickerHeight(),
                viewWidth = binding.stickerView.width
            )
            
            model.keyframes.add(
                PositionKeyframe(
                    0,
                    sticker.currentAngle(),
                    sticker.currentScale(),
                    centerX,
                    centerY
                )
            )
            
            // When there is no display scene the model is dropped, but a render is still requested
            // below.
            displayScene?.stickerRender?.addSticker(model)
            
        } else if (sticker is SaveableSticker) {
             // The text sticker is rasterised to a cache PNG named by the current time, and the
             // render model refers to it only by that path.
             val path = FileManager.getCacheSubFile("${System.currentTimeMillis()}.png")
             BitmapHelper.saveBitmap(sticker.toBitmap(), File(path)) // Save sticker bitmap
             val model = BitmapPathRenderModel(
                stickerId = id,
                timeRange = sizeRange,
                localPath = path,
                stickerWidth = sticker.stickerWidth(),
                stickerHeight = sticker.stickerHeight(),
                viewWidth = binding.stickerView.width
            )
            
            model.keyframes.add(
                PositionKeyframe(
                    0,
                    -sticker.currentAngle(),
                    sticker.currentScale(),
                    centerX,
                    centerY
                )
            )
            displayScene?.stickerRender?.addSticker(model)
        }
        
        binding.videoView.requestRender()
    }



    /**
     * True when any top-level object, or any direct child of one, has a non-null, non-zero
     * alignType. Deeper descendants are not checked, and a null object list gives false.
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

    private var currentStickerId: String? = null

    fun setupClickListeners() {
        binding.ivRemoveMark.setOnClickListener {
            onRemoveMarkClicked(it)
        }

        val ivSave = binding.ivSave
        ivSave.setOnClickListener(ExportClickListener(ivSave, 500L, this))

        binding.maskView.setOnTouchListener { v, event ->
            onOperateTouch(v, event)
        }

        binding.videoView.setOnLongClickListener {
            val info = getRenderInfo()
            // The original icon shows only for a non-video story with no sticker selected.
            // Returning true consumes the long press.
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
                // Every media-picking request goes through the same reset, so old ratio, adapter
                // and second media never carry over to the new selection.
                REQUEST_CODE_ADD_MEDIA, REQUEST_CODE_REPLACE_MEDIA, REQUEST_CODE_RESELECT_MEDIA, REQUEST_CODE_SELECT_MEDIA -> {
                    val list = data?.getParcelableArrayListExtra<LocalMedia>(EXTRA_SELECTED_MEDIA)
                    
                    // Reset state
                    adapter = null
                    aspectRatio = null
                    // Once set, a later cancelled pick no longer closes the screen (see the else
                    // branch below).
                    isEditing = true
                    getTemplateViewModel().setSecondMedia(null)
                    effectPlayer = null
                    TemplateManager.setAlreadyShowDetectToast(false)
                    
                    // Black background for the new media
                    getFilterViewModel().getPreviewView().setBackgroundColor(Color.BLACK)

                    handleSelectedMedia(list, requestCode)
                }
                REQUEST_CODE_EDIT_RENDER_INFOS -> {
                    val list = data?.getParcelableArrayListExtra<RenderInfo>("keyResult")
                    // Iterate indices
                    list?.forEachIndexed { index, newInfo ->
                        val currentList = getTemplateViewModel().getRenderInfos()?.value
                        val oldInfo = currentList?.find { it.renderMapKey == newInfo.renderMapKey }
                        val pos = getTemplateViewModel().getRenderInfos()?.value?.indexOf(oldInfo) ?: 0
                        if (oldInfo != null) {
                            val l = getTemplateViewModel().getRenderInfos()?.value
                            l?.set(pos, newInfo)
                        }
                    }
                    refreshRenderInfos()
                }
                10003112 -> {
                    // This is a hard cast, so a result without the extra throws here.
                    val musicModel = data?.getSerializableExtra("musicPath") as RemoteMusicModel
                    
                    // Analytics
                    AnalyticsTracker.trackAddMusic(musicModel.pname_chs ?: "")
                    
                    // The path is held in a Ref so the lambda below shares the same holder.
                    val sourceFilePath = Ref.ObjectRef<String>()
                    // Throws if no display scene has been created yet.
                    sourceFilePath.element = VideoPathBuilder.buildVideoPath(musicModel.remoteMusicInfoPath, getDisplayScene()!!)
                    FileUtils.createOrExistsFile(sourceFilePath.element)
                    showProgressDialog()
                    
                    Observable.create<String> { 
                        prepareRemoteMusic(musicModel, musicModel, sourceFilePath, it) 
                    }
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { s -> onMusicPrepared(musicModel, musicModel, s) },
                        { e -> onMusicError(e) },
                        { doNothing() }
                    )
                }
                REQUEST_CODE_INPUT_TEXT -> {
                    val newInfo = data?.getParcelableExtra<RenderInfo>(InputTextActivity.renderInfoKey)
                    val list = getTemplateViewModel().getRenderInfos()?.value
                    // If no entry shares the key, nothing is changed. A matched entry whose new
                    // story is null gets an empty string.
                    val target = list?.find { it.renderMapKey == newInfo?.renderMapKey }
                    target?.story = newInfo?.story ?: ""
                    
                    effectFragment?.refresh()
                    refreshRenderInfos()
                }
                WorkplaceActivity.filterRequestCode -> {
                    // A missing extra yields 0, and when no filter has the requested id, nothing
                    // is applied.
                    val filterId = data?.getIntExtra(AllFilterActivity.filterIdKey, 0)
                    val filterList = getFilterViewModel().getFilterCategories().value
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

    override fun onBackPressed() {
        val child = findOverlayFragment()
        if (child != null) {
            // An open panel is closed by Back first. Only with no panel open does Back leave the
            // activity.
            replaceFragment(child)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance is closed at once instead of being rebuilt from saved state.
        if (isRestored()) {
            finish()
            return
        }
        
        ActivityHelper.applyDefault(this)
        
        mainViewModel = viewModels<HomeViewModel>().value
        
        // Intent Processing
        @Suppress("DEPRECATION")
        currentTemplate = intent.getSerializableExtra(EXTRA_TRANSITION_TEMPLATE) as? TransitionTemplateModel
        currentPosition = intent.getIntExtra(EXTRA_TEMPLATE_TYPE, 0)
        pendingTemplate = currentTemplate
        effectType = currentTemplate?.isEffectType ?: false
        @Suppress("DEPRECATION")
        val media = intent.getParcelableExtra<Parcelable>(EXTRA_TEMPLATE_JSON) as? LocalMedia
        selectedMedia = media
        media?.let {
            // Per-frame detection is switched on only when the picked media is a video.
            TemplateManager.setNeedDetectEveryFrame(MimeTypes.isVideo(it.mimeType))
        }


        @Suppress("DEPRECATION")
        effectPlayer = intent.getParcelableExtra<Parcelable>(EXTRA_SECOND_TEMPLATE_MODEL) as? LocalMedia


        getTemplateViewModel().setMedia(selectedMedia)
        getTemplateViewModel().setSecondMedia(effectPlayer)

        
        // Initialize Effect Fragment
        val fragment = TemplatePickerFragment(currentPosition)
        fragment.setOnTemplateSelected { template ->
            if (template == getTemplate() && getTemplateViewModel().getShaderParams().value != null) {
                val shaderParams = getTemplateViewModel().getShaderParams().value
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
             val t = getTemplate()
             if (t != null && t.isEffectType) {
                 AnalyticsTracker.trackChooseEffect(template?.pname_chs ?: "")
             }
            
            // Check Video Limitations
            val info = getRenderInfo()
            // Templates needing at least one user picture are refused while a video story is shown
            // during a transition.
            if (info?.storyIsVideo == true && isTransitionRunning() && (template?.user_pic ?: 0) >= 1) {
                 toast(fragment.getString(R.string.video_cant_use_to_only_pic))
                 return@setOnTemplateSelected
            }
            
            // A VIP template for a non-VIP user opens purchase and leaves the current template
            // unchanged.
            if ((template?.vip ?: 0) > 0 && !AppPreferences.isVip) {
                PurchaseActivity.start(this, "UnlockContent", getTemplate()?.pname_chs ?: "", toPurchaseSource(getTemplate()))
            } else {
                setTransitionModel(template)
                
                // Download logic
                val start = System.currentTimeMillis()
                template?.downloadTemplate(TemplateLoadCallback(this))
            }
        }
        fragment.setOnCloseCallback {
            binding.videoView.requestRender()
        }
        setEffectFragment(fragment)
        
        // The boolean result of loading OpenCV is ignored.
        OpenCVLoader.initDebug()


        initTransitionState()
        createDisplayScene()
        bindObservers()
        setupRenderer()
        observeRenderInfos()
        
        setupClickListeners()
        
        // Extras from intent
        if (intent.getBooleanExtra(EXTRA_OPEN_ADJUST_PANEL, false)) {
            // The intent can ask for the adjust panel to be open on arrival.
            showEffectFragment(true)
        }
        
        if (intent.getBooleanExtra(EXTRA_FROM_TRANSITION, false)) {
            binding.replaceButton.visibility = View.GONE
        }
    }
}

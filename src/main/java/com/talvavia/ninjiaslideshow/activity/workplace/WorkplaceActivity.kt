/*
 * Hosts the slideshow editor. It loads a project's DisplayScene, either from saved JSON or from
 * media picked on first open, and draws it on a GLSurfaceView through a BaseSceneRenderer. Each
 * scene is mirrored as a TrackLayoutClipWrapper child of the track view, so child i stands for
 * scene i, and the transition between scenes i-1 and i is addressed by position i. User actions
 * reach the code through click listeners, track callbacks and events on the shared SceneViewModel.
 * Model edits are mostly queued onto the GL thread with queueEvent, while the track view is
 * changed on the UI thread. On destroy, a scene that has frames is saved to disk and a UserProject
 * row is written on a background thread.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import app.bootstrap.AnalyticsTracker
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import com.luck.picture.lib.entity.LocalMedia
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.core.view.get
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import com.ralvarex.video.nativejni.VideoNative
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.allfilter.AllFilterActivity
import com.talvavia.ninjiaslideshow.activity.alltransition.AllTransitionActivity
import com.talvavia.ninjiaslideshow.activity.crop.CropImageActivity
import com.talvavia.ninjiaslideshow.activity.croptrimvideo.CropTrimVideoActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.database.entity.UserProject
import com.talvavia.ninjiaslideshow.enginemodel.BackgroundMusicInfo
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.enginemodel.Object3D
import com.talvavia.ninjiaslideshow.enginemodel.Scene
import com.talvavia.ninjiaslideshow.enginemodel.TransParticipateScene
import com.talvavia.ninjiaslideshow.models.CombinationModel
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.models.SlideShowModel
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvavia.ninjiaslideshow.views.Segment
import com.talvavia.ninjiaslideshow.views.TrackLayoutClipWrapper
import app.binding.ActivityWorkplaceBinding
import app.slideshow.scene.AspectRatio
import util.onSingleClick
import app.slideshow.scene.SceneTemplates
import util.toast
import fragment.PanelFragment
import mediaselect.MediaSelectType
import app.transitions.BackgroundMusicFragment
import app.transitions.TextEditorFragment
import app.transitions.SlideShowListFragment
import app.transitions.DurationFragment
import app.transitions.FilterFragment
import app.transitions.TransitionCategoryFragment
import render3.BaseSceneRenderer
import app.media.FileManager
import app.prefs.AppPreferences
import app.prefs.isVip
import app.media.TimeUtils.formatDuration
import app.media.VideoInfoReader
import app.media.VideoPathBuilder
import app.scene.SceneViewModel
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.talvavia.ninjiaslideshow.database.AppDataBase
import kotlin.jvm.internal.Ref

/**
 * Setup order matters. initData must create displayScene and hand it to viewModel before initView
 * observes LiveData on it, and the track view must keep one child per scene so that index-based
 * calls such as selectScene, scrollToClipStart and updateClipProgress reach the right clip.
 */
class WorkplaceActivity : BaseActivity<ActivityWorkplaceBinding>() {

    /**
     * Transition and music pack passed in under KEY_SLIDE. It is applied only once, when the first
     * multi-media pick (REQUEST_MULTI_MEDIA) completes in onActivityResult.
     */
    private var combination: CombinationModel? = null
    /**
     * Most recent filter asked for. applyFilter compares a finished download with this value, so a
     * slow download for an earlier choice does not override a newer one.
     */
    private var selectedFilter: FilterModel? = null
    /**
     * Transition asked for in the latest applyTransitionTemplate call. The download callback
     * compares against it and drops a result that no longer matches.
     */
    private var selectedTransition: TransitionTemplateModel? = null
    /**
     * Transition index captured when applyTransitionTemplate starts. If the user selects another
     * gap before the download finishes, the callback sees a different index and applies nothing.
     */
    private var selectedTransitionIndex: Int? = null
    /**
     * Receives displayScene and is attached to binding.video in initRenderer. The GL thread calls
     * it only when a render is requested.
     */
    private var renderer: BaseSceneRenderer? = null
    /**
     * Engine model for the whole slideshow. It is created in initData and shared with
     * viewModel.displayScene. It stays null only when initData finishes early, and in that case
     * onCreate returns before any view is set up.
     */
    private var displayScene: DisplayScene? = null
    /**
     * Read through isFullscreen(). onBackPressed and the track callbacks use it so that a tap or a
     * back press first leaves fullscreen.
     */
    private var isFullscreen = false
    /**
     * Project record from KEY_PROJECT. Its workDirectory must be non-empty or the activity
     * finishes, and its type field holds an AspectRatio ordinal.
     */
    private var project: UserProject? = null

    // 0: large, 1: HD, 2: extra HD
    var resolutionMode = 2

    /**
     * Overwritten in initData from project.type. It picks the transition catalogue, the render
     * size, the crop ratio and the combination variant in applySlideShow, and SaveProjectTask
     * stores its ordinal.
     */
    private var ratio = AspectRatio.NINE_SIXTEEN

    /**
     * Shared with the panel fragments. initData puts this activity and displayScene into it, and
     * the fragments talk back through its LiveData events.
     */
    val viewModel: SceneViewModel by viewModels()

    /**
     * Each panel fragment is created once and reused. The toggle methods show and hide the same
     * instance in R.id.fragment_container.
     */
    private var musicFragment = BackgroundMusicFragment()
    private var combinationFragment = SlideShowListFragment()
    private var transitionFragment = TransitionCategoryFragment()
    private var clipFragment = TextEditorFragment()
    private var filterFragment = FilterFragment()
    private var durationFragment = DurationFragment()
    /**
     * Zoom factor of the track. scrollToTransition multiplies the 60dp transition slot by it to
     * find the slot's half width.
     */
    var scale = 1.0f

    /**
     * Created on first use. dispatchTouchEvent passes every touch to it after normal dispatch, so
     * pinch gestures are seen even over child views that consume the touch.
     */
    val scaleDetector by lazy {
        ScaleGestureDetector(this, ScaleListener(this))
    }

    companion object {
        /**
         * Upper limit on scenes. It caps the first pick, and AddMediaClickListener subtracts the
         * current scene count from it.
         */
        val MAX_MEDIA_COUNT = 20
        val MIN_MEDIA_COUNT = 2

        /**
         * Each picker launch gets its own code so onSceneResult can route the result.
         * REQUEST_MULTI_MEDIA and REQUEST_PICK_MEDIA_EXTRA append, REQUEST_ADD_MEDIA replaces the
         * selected scene, REQUEST_SINGLE_REPLACE inserts at the selected index, and
         * REQUEST_INSERT_MEDIA inserts after it.
         */
        private val REQUEST_MULTI_MEDIA = 10000
        private val REQUEST_ADD_MEDIA = 10001
        private val REQUEST_SINGLE_REPLACE = 10002
        private val REQUEST_INSERT_MEDIA = 10003
        private val REQUEST_PICK_MEDIA_EXTRA = 10004
        private val REQUEST_REPLACE_COMBINATION = 100012
        private val REQUEST_ADD_COMBINATION = 100013
        private val REQUEST_PLACEHOLDER = 100014
        private val REQUEST_FILTER_PICK = 100015
        /**
         * Public so other screens can start AllTransitionActivity or AllFilterActivity with them.
         * Both results carry an id that is looked up in the loaded catalogues.
         */
        val REQUEST_INSERT_SCENE = 100016
        val REQUEST_FILTER_SCENE = 100017
        /**
         * Intent extra keys. Only KEY_SLIDE and KEY_PROJECT are read by this activity.
         */
        const val KEY_REQUEST_MEDIA = "key_request_media"
        const val KEY_NAME = "key_name"
        const val KEY_RATIO = "key_ratio"
        const val KEY_PROJECT = "key_project"
        const val KEY_SLIDE = "key_slide"
    }

    override fun createBinding(): ActivityWorkplaceBinding {
        return ActivityWorkplaceBinding.inflate(layoutInflater)
    }

    /**
     * A restored instance finishes at once instead of rebuilding. initData may call finish itself
     * when the project has no work directory, so the isFinishing check keeps initView from
     * touching a null displayScene.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRestored()) {
            finish()
            return
        }
        initData()
        if (isFinishing) return
        initView()
        bindListeners()
    }

    fun initData() {
        // Both casts are safe casts, so a missing or differently typed extra yields null instead
        // of throwing.
        combination = intent.getSerializableExtra(KEY_SLIDE) as? CombinationModel
        project = intent.getSerializableExtra(KEY_PROJECT) as? UserProject

        val workDirectory = project?.workDirectory
        // Without a work directory there is nowhere to keep or load the scene, so the activity
        // closes before any model or view work is done.
        if (workDirectory.isNullOrEmpty()) {
            finish()
            return
        }

        project?.let {
            // Maps the stored ordinal back to an AspectRatio. An ordinal that matches none of the
            // five falls back to 4:3. For example, a type of 99 gives FOUR_THREE.
            ratio = when (it.type) {
                AspectRatio.ONE_ONE.ordinal -> AspectRatio.ONE_ONE
                AspectRatio.NINE_SIXTEEN.ordinal -> AspectRatio.NINE_SIXTEEN
                AspectRatio.SIXTEEN_NINE.ordinal -> AspectRatio.SIXTEEN_NINE
                AspectRatio.THREE_FOUR.ordinal -> AspectRatio.THREE_FOUR
                AspectRatio.FOUR_THREE.ordinal -> AspectRatio.FOUR_THREE
                else -> AspectRatio.FOUR_THREE
            }
        }

        // The transition catalogue depends on the ratio, because templates are made per aspect
        // ratio. applyCombination and the REQUEST_INSERT_SCENE result look transitions up in this
        // value.
        val categoryViewModel = viewModel.transitionCategories
        categoryViewModel.value = when (ratio) {
            AspectRatio.SIXTEEN_NINE -> TemplateManager.sixteenNineCategoryViewModel
            AspectRatio.NINE_SIXTEEN -> TemplateManager.nineSixteenCategoryViewModel
            AspectRatio.THREE_FOUR -> TemplateManager.threeFourCategoryViewModel
            AspectRatio.FOUR_THREE -> TemplateManager.fourThreeCategoryViewModel
            AspectRatio.ONE_ONE -> TemplateManager.oneoneCategoryViewModel
            else -> TemplateManager.oneoneCategoryViewModel
        }

        // Render size in pixels for the chosen ratio. The same size drives the on-screen fit in
        // adjustVideoSize and the crop ratio.
        val videoSize = getRatio().getSize()
        displayScene = DisplayScene().apply {
            width = videoSize.width
            height = videoSize.height
            workplaceFolder = workDirectory
        }

        // Both must be set before initView, which observes viewModel.displayScene's LiveData.
        viewModel.activity = this
        viewModel.displayScene = displayScene!!

        displayScene?.initEngine()

        // isProjectNew checks whether a saved scene file exists. If it does, Gson rebuilds a
        // separate DisplayScene from that JSON, and applyDisplayScene copies its scenes,
        // transitions, music and filter into the live displayScene.
        if (!isProjectNew()) {
            val projectPath = project?.workDirectory ?: ""
            val sceneJson = FileManager.readDisplaySceneJson(projectPath)
            val saveDisplayScene = Gson().fromJson(sceneJson, DisplayScene::class.java)
            applyDisplayScene(saveDisplayScene)
        } else {
            // For a new project the picker opens at once. If the user backs out, the cancel branch
            // of onActivityResult closes the editor because there are still no frames.
            MediaSelectActivity.start(this, MediaSelectType.MULTI_MEDIA, MAX_MEDIA_COUNT, REQUEST_MULTI_MEDIA)
        }
    }

    /**
     * Waits for topContainer's next pre-draw, so its width and height are measured, and then fits
     * the GL view inside it at the project ratio. For example, a 1080×900 container with a size of
     * 1080×1920 gives scale min(1.0, 0.46875) = 0.46875, which makes the view 506×900.
     */
    fun adjustVideoSize() {
        val layout = binding.topContainer
        layout.doOnPreDraw {
            val size = getRatio().getSize()
            val videoScale = min(
                layout.width.toFloat() / size.width,
                layout.height.toFloat() / size.height
            )
            binding.video.layoutParams = binding.video.layoutParams.apply {
                width = (size.width * videoScale).toInt()
                height = (size.height * videoScale).toInt()
            }
        }
    }

    /**
     * setEGLContextClientVersion must come before setRenderer. RENDERMODE_WHEN_DIRTY draws only on
     * requestRender, which is why edits across this class end with binding.video.requestRender().
     */
    fun initRenderer() {
        renderer = BaseSceneRenderer(displayScene!!)
        binding.video.setEGLContextClientVersion(2)
        binding.video.setRenderer(renderer)
        binding.video.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
    }

    /**
     * Attaches listeners for the header, toolbar, music bar, duration seekbar, resolution sheet
     * and export button. Most take the view and a 500 ms delay. AddMediaClickListener below shows
     * how that delay is used: the view stays non-clickable until it passes.
     */
    fun bindListeners() {
        binding.video.setOnClickListener(ClickDebounceListener(binding.video, 500L))
        // Tapping the dim mask behind the resolution sheet acts like back.
        binding.resolutionMask.setOnClickListener { onBackPressed() }
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.ivGuide.setOnClickListener(GuideClickListener(binding.ivGuide, 500L, this))
        binding.btnCombination.setOnClickListener(LayoutClickListener(binding.btnCombination, 500L, this))
        binding.btnMusic.setOnClickListener(MusicClickListener(binding.btnMusic, 500L, this))
        binding.musicView.setOnClickListener(MusicSettingClickListener(binding.musicView, 500L, this))
        // Each progress value is treated as a frame count and becomes the clip length of every
        // scene through updateClipProgress.
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateClipProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.ivDuration.setOnClickListener { toggleDurationPanel(true) }
        binding.tvVipLabel.setOnClickListener(PurchaseClickListener(binding.tvVipLabel, 500L, this))
        // Opens or closes the resolution sheet. The sheet's own container passes forceHide, so
        // tapping it always closes it.
        binding.llResolution.onSingleClick(500L) {
            displayScene?.let { toggleResolutionPanel(it) }
        }
        binding.btnCreateProject.setOnClickListener(ExportClickListener(binding.btnCreateProject, 500L, this))
        binding.includeResolution.container.onSingleClick(500L) {
            displayScene?.let { toggleResolutionPanel(it, true) }
        }
        binding.btnFilter.setOnClickListener(StatsClickListener(binding.btnFilter, 500L, this))
        binding.rlFilter.setOnClickListener(SecondaryClickListener(binding.rlFilter, 500L, this))
    }

    fun initView() {
        adjustVideoSize()
        initRenderer()

        // While paused, the horizontal scroll picks the preview frame. The scrollable range is the
        // first child's width minus the screen width. For example, with a 3080 px child, a 1080 px
        // screen and x = 1000, progress is 0.5; with 250 total frames that is frame 125, clamped
        // to 0..249. During playback the scroll follows playback, so this branch is skipped.
        binding.hsvTrack.scrollListener = { _: View?, x: Int, _: Int, _: Int, _: Int ->
            val scene = getDisplayScene()
            if (scene != null && !scene.isPlaying) {
                val progress = x.toFloat() / (binding.hsvTrack[0].width - ScreenUtils.getScreenWidth())
                val frame = ((getDisplayScene()?.totalFrames?.value ?: 0) * progress).toInt()
                getDisplayScene()?.currentFps =
                    max(0, min(frame, (getDisplayScene()?.totalFrames?.value ?: 0) - 1))
                binding.video.requestRender()
            }
        }

        // Any touch on the track stops playback so the scroll listener can take over. Returning
        // false lets the scroll view still handle the touch.
        binding.hsvTrack.setOnTouchListener { _: View, _: MotionEvent ->
            displayScene?.stopPlay()
            false
        }

        binding.ivFullscreen.setOnClickListener { toggleFullscreen() }

        binding.ivControl.setOnClickListener {
            displayScene?.togglePlay(binding.video)
        }

        // In fullscreen a tap on a clip only leaves fullscreen and does not select it. The music
        // panel is closed in either case.
        binding.trackView.onSceneSelected = { index: Int ->
            if (isFullscreen()) {
                toggleFullscreen()
            } else {
                selectScene(index)
            }
            toggleMusicPanel(false)
        }

        binding.ivAdd.setOnClickListener(AddMediaClickListener(binding.ivAdd, 500L, this))

        // Tapping the line clears both scene and transition selection, which hides the clip and
        // transition panels.
        binding.line.setOnClickListener {
            selectScene(-1)
            selectTransition(-1)
        }

        // A trim changes timing, so playback stops before the clip segment is written into the
        // model.
        binding.trackView.onSceneClipInfoChange = { index: Int, clipSegment: Segment ->
            getDisplayScene()?.stopPlay()
            getDisplayScene()?.updateTransParticipateSceneClipInfo(index, clipSegment)
        }

        binding.trackView.onTransitionUIClick = { index: Int ->
            if (isFullscreen()) {
                toggleFullscreen()
            } else {
                selectTransition(index)
            }
        }

        // After a trim handle is released, the track scrolls to the edge that moved. It is posted
        // so the scroll uses the clip's new width after layout. The music bar length is then
        // checked against the new total duration.
        binding.trackView.onSceneDragStop = { isLeft: Boolean ->
            viewModel.selectedSceneIndex.value?.let { index ->
                binding.trackView.post {
                    if (isLeft) {
                        scrollToClipStart(index)
                    } else {
                        scrollToClipEnd(index)
                    }
                }
            }
            refreshDuration()
        }

        // A pair whose first value is true resets the timeline offset. Otherwise the timeline
        // shifts opposite to the track scroll by the second value in pixels, so the two stay
        // aligned.
        binding.trackView.scrollDiffLiveData.observe(this) { diff ->
            if (!diff.first) {
                binding.alTimeLine.translationX = binding.alTimeLine.translationX - diff.second.toFloat()
            } else {
                binding.alTimeLine.translationX = 0.0f
            }
        }

        displayScene?.isPlayingLiveData?.observe(this) { isPlaying ->
            binding.ivControl.isSelected = isPlaying
        }

        // The total is rounded to whole seconds before milliseconds are formed, so the label moves
        // in whole seconds. If FRAME_RATE were 25, 130 frames would give 5.2, rounded to 5, shown
        // as 5000 ms. While a clip is being dragged, the music bar and timeline are not updated.
        displayScene?.totalFrames?.observe(this) { totalFrames ->
            val totalTime = formatDuration(
                ((totalFrames.toFloat() / DisplayScene.FRAME_RATE).roundToInt() * 1000.0f).toInt()
            )
            binding.tvDuration.text = totalTime.toString()
            if (!binding.trackView.dragging) {
                refreshDuration()
                // The timeline takes its duration in microseconds: seconds × 1000 × 1000.
                val seconds = totalFrames.toFloat() / DisplayScene.FRAME_RATE
                binding.alTimeLine.setDuration((seconds * 1000 * 1000).toLong())
            }
        }

        // Uses fps + 1 so that showing the last frame reports the full length. For example, frame
        // 249 of 250 at 25 fps gives 250/25 = 10 s. While playing, the track is smooth-scrolled to
        // the same proportion of its scrollable width.
        displayScene?.currentFpsLiveData?.observe(this) { fps ->
            val currentTime = formatDuration(
                (((fps + 1).toFloat() / DisplayScene.FRAME_RATE).roundToInt() * 1000.0f).toInt()
            )
            binding.tvCurrentPosition.text = currentTime.toString()
            if (displayScene?.isPlaying == true) {
                // Divides by 1 when totalFrames has no value yet, which avoids a division by zero.
                val progress = (fps.toFloat() + 1) / (displayScene?.totalFrames?.value ?: 1).toFloat()
                val scrollX = (binding.hsvTrack[0].width - ScreenUtils.getScreenWidth()) * progress
                binding.hsvTrack.smoothScrollTo(scrollX.toInt(), 0)
            }
        }

        // Asks for a single item. Its result is inserted after the selected scene
        // (REQUEST_INSERT_MEDIA).
        viewModel.insertAfterEvent.observe(this) {
            if (viewModel.selectedSceneIndex.value != null) {
                MediaSelectActivity.start(this, MediaSelectType.SINGLE_MEDIA, 1, REQUEST_INSERT_MEDIA)
            }
        }

        // Asks for a single item. Its result is inserted at the selected index, in front of the
        // current clip (REQUEST_SINGLE_REPLACE).
        viewModel.insertBeforeEvent.observe(this) {
            if (viewModel.selectedSceneIndex.value != null) {
                MediaSelectActivity.start(this, MediaSelectType.SINGLE_MEDIA, 1, REQUEST_SINGLE_REPLACE)
            }
        }

        // Deletion is allowed only when more than two scenes exist, so at least two always remain.
        // With 3 scenes the delete leaves 2; with 2 a toast is shown instead.
        viewModel.deleteEvent.observe(this) {
            val sceneCount = displayScene?.scenes?.size ?: 0
            if (sceneCount > 2) {
                removeSelectedScene()
            } else {
                toast(getString(R.string.at_least_medias))
            }
        }

        // Its result goes to replaceScene through REQUEST_ADD_MEDIA.
        viewModel.replaceEvent.observe(this) {
            MediaSelectActivity.start(this, MediaSelectType.SINGLE_MEDIA, 1, REQUEST_ADD_MEDIA)
        }

        // A trimMediaInfo type of 0 opens the video crop and trim screen with the clip's duration,
        // rect and start. Any other type opens the image cropper with the saved matrix. The crop
        // ratio is width over height; a 1080×1920 size gives 0.5625.
        viewModel.cropEvent.observe(this) {
            AnalyticsTracker.trackClickTrim()
            val index = viewModel.selectedSceneIndex.value ?: return@observe
            val scene = getDisplayScene()?.scenes?.getOrNull(index) ?: return@observe
            val cropRatio = getRatio().getSize().width.toFloat() / getRatio().getSize().height
            if (scene.trimMediaInfo?.type == 0) {
                CropTrimVideoActivity.startActivity(
                    this,
                    scene.trimMediaInfo?.originMediaPath ?: "",
                    cropRatio,
                    scene.trimMediaInfo?.duration ?: 0,
                    scene.trimMediaInfo?.rect,
                    scene.trimMediaInfo?.start!!
                )
            } else {
                CropImageActivity.launch(
                    this,
                    scene.trimMediaInfo?.originMediaPath ?: "",
                    cropRatio,
                    scene.trimMediaInfo?.matrix
                )
            }
        }

        viewModel.duplicateEvent.observe(this) {
            duplicateScene()
        }

        // With a selected template, that template is applied. With none, every gap is cleared: for
        // n scenes, positions 1 to n-1.
        viewModel.applyTransitionEvent.observe(this) {
            val model = viewModel.selectedTransition.value
            if (model != null) {
                applyTransitionTemplate(model)
            } else {
                displayScene?.scenes?.forEachIndexed { index, _ ->
                    if (index + 1 < (getDisplayScene()?.scenes?.size ?: 0)) {
                        removeTransition(index + 1)
                    }
                }
            }
        }

        // With applyToAll, every gap's transition is removed; otherwise only the one at the
        // selected index. The selection is cleared afterwards so the panel shows no transition.
        viewModel.removeTransitionEvent.observe(this) {
            val index = viewModel.selectedTransitionIndex.value ?: return@observe
            if (viewModel.applyToAll.value == true) {
                getDisplayScene()?.scenes?.forEachIndexed { i, _ ->
                    if (i + 1 < (getDisplayScene()?.scenes?.size ?: 0)) {
                        removeTransition(i + 1)
                    }
                }
            } else {
                removeTransition(index)
            }
            viewModel.selectedTransition.value = null
        }

        // A change on brightness is used only to close the music panel.
        viewModel.brightness.observe(this) {
            toggleMusicPanel(false)
        }

        viewModel.hideCombinationEvent.observe(this) {
            toggleCombinationPanel(false)
        }

        // A change on contrast is used only to close the filter panel.
        viewModel.contrast.observe(this) {
            toggleFilterPanel(false)
        }

        // Any change restarts playback from frame 0.
        viewModel.layerIndex.observe(this) {
            displayScene?.currentFps = 0
            displayScene?.startPlay(binding.video)
        }

        viewModel.filterSelected.observe(this) { model ->
            AnalyticsTracker.trackAddFilter(model.pname_chs ?: "")
            applyFilter(model)
        }

        viewModel.removeFilterEvent.observe(this) {
            removeFilter()
        }

        // Clears any observer this activity already had on filterIntensity, so one intensity
        // change produces one GL update. The update and redraw are queued on the GL thread, where
        // the renderer's state lives.
        viewModel.filterIntensity.removeObservers(this)
        viewModel.filterIntensity.observe(this) { intensity ->
            binding.video.queueEvent {
                viewModel.displayScene?.updateFilterIntensity(intensity)
                binding.video.requestRender()
            }
        }

        // Model-side changes drive the music bar, filter bar, clip lengths and VIP label,
        // whichever code path made the change.
        viewModel.displayScene.backgroundMusicInfoLiveData.observe(this) { musicInfo ->
            onMusicInfoChanged(musicInfo)
        }

        viewModel.displayScene.filterModelLiveData.observe(this) { model ->
            onFilterModelChanged(model)
        }

        viewModel.displayScene.defaultDurationLiveData.observe(this) { duration ->
            updateClipProgress(duration)
        }

        viewModel.displayScene.needVipLiveData.observe(this) { needVip ->
            binding.tvVipLabel.visibility = if (needVip) View.VISIBLE else View.GONE
        }

        // Shows the label for the starting resolutionMode, which is 2.
        updateResolutionLabel()
    }

    /**
     * The music bar is as long as the shorter of the slideshow and the usable music: min(slideshow
     * duration, music duration - start). For example, a 12000 ms show with 30000 ms of music
     * starting at 5000 gives 12000. When a VIP badge shows, it is placed half a screen plus 2dp in
     * and the name sits 2dp after it; otherwise the name takes that offset.
     */
    private fun onMusicInfoChanged(musicInfo: BackgroundMusicInfo?) {
        if (musicInfo != null) {
            binding.musicView.duration =
                min(getDisplayScene()?.getDuration()?.toInt() ?: 0, musicInfo.duration - musicInfo.start).toLong()
            binding.tvMusicName.text = musicInfo.musicModel?.getName()
            binding.ivMusicVip.visibility = if (musicInfo.musicModel?.needVip() == true && !AppPreferences.isVip) {
                (binding.ivMusicVip.layoutParams as RelativeLayout.LayoutParams).marginStart =
                    ScreenUtils.getScreenWidth() / 2 + SizeUtils.dp2px(2.0f)
                (binding.tvMusicName.layoutParams as RelativeLayout.LayoutParams).marginStart =
                    SizeUtils.dp2px(2.0f)
                View.VISIBLE
            } else {
                (binding.tvMusicName.layoutParams as RelativeLayout.LayoutParams).marginStart =
                    ScreenUtils.getScreenWidth() / 2 + SizeUtils.dp2px(2.0f)
                View.GONE
            }
            binding.tvMusicName.requestLayout()
        }

        // No music hides the bar and stops audio. New music restarts playback from frame 0 so
        // sound and picture begin together.
        if (musicInfo == null) {
            binding.rlMusic.visibility = View.INVISIBLE
            displayScene?.stopPlayMusic()
        } else {
            "initView: " + displayScene?.currentFps
            displayScene?.currentFps = 0
            displayScene?.startPlay(binding.video)
            binding.rlMusic.visibility = View.VISIBLE
        }
    }

    /**
     * Same layout rule as the music bar. The badge or the name starts half a screen plus 2dp in,
     * and the row keeps half a screen of margin on both sides so its text lines up with the
     * centre.
     */
    private fun onFilterModelChanged(model: FilterModel?) {
        if (model != null) {
            binding.tvFilterName.text = model.getName()
            binding.ivFilterVip.visibility = if (model.needVip() && !AppPreferences.isVip) {
                (binding.ivFilterVip.layoutParams as RelativeLayout.LayoutParams).marginStart =
                    ScreenUtils.getScreenWidth() / 2 + SizeUtils.dp2px(2.0f)
                (binding.tvFilterName.layoutParams as RelativeLayout.LayoutParams).marginStart =
                    SizeUtils.dp2px(2.0f)
                View.VISIBLE
            } else {
                (binding.tvFilterName.layoutParams as RelativeLayout.LayoutParams).marginStart =
                    ScreenUtils.getScreenWidth() / 2 + SizeUtils.dp2px(2.0f)
                View.GONE
            }
            val params = binding.llFilterName.layoutParams as RelativeLayout.LayoutParams
            params.marginStart = ScreenUtils.getScreenWidth() / 2
            params.marginEnd = ScreenUtils.getScreenWidth() / 2
            binding.tvFilterName.requestLayout()
        }

        // The row is kept INVISIBLE rather than GONE while no filter is set, so the surrounding
        // layout keeps its space.
        if (model == null) {
            binding.rlFilter.visibility = View.INVISIBLE
        } else {
            binding.rlFilter.visibility = View.VISIBLE
        }
    }

    /**
     * Synchronized on the activity, so concurrent callers start playback one at a time.
     */
    @Synchronized
    fun startPreview() {
        resumePreview()
    }

    /**
     * Runs on a plain thread behind the progress dialog. All scenes are added first, so that every
     * transition position already has scenes on both sides. Scene i's trailTransition is rebuilt
     * as the transition at position i + 1. Here any customize value above 0 takes the custom path,
     * while other callers test for exactly 1.
     */
    fun applyDisplayScene(displayScene: DisplayScene) {
        showProgressDialog()
        thread {
            getDisplayScene()?.backgroundMusicInfo = displayScene.backgroundMusicInfo
            displayScene.scenes?.forEachIndexed { _, scene ->
                addScene(scene)
            }
            displayScene.scenes?.forEachIndexed { index, scene ->
                val templateModel = scene.trailTransition?.transitionTemplateModel ?: return@forEachIndexed
                if (templateModel.customize > 0) {
                    addCustomTransition(index + 1, templateModel)
                } else {
                    addTemplateTransition(index + 1, templateModel)
                }
            }
            getDisplayScene()?.backgroundMusicInfo = displayScene.backgroundMusicInfo
            displayScene.filterModel?.let {
                getDisplayScene()?.setGlobalFilter(it)
            }
            dismissProgressDialog()
        }
    }

    /**
     * Same rule as onMusicInfoChanged, applied when the slideshow length changes. With no music,
     * duration and start are both 0, so the bar length becomes min(slideshow, 0) = 0.
     */
    private fun refreshDuration() {
        val duration = viewModel.displayScene.backgroundMusicInfoLiveData.value?.duration ?: 0
        val start = viewModel.displayScene.backgroundMusicInfoLiveData.value?.start ?: 0
        binding.musicView.duration =
            min(displayScene?.getDuration() ?: 0L, (duration - start).toLong())
    }

    /**
     * The model deletion is queued on the GL thread, while the track view loses the clip at once.
     * The clips on either side lose their transition widths, since the gaps they shared with the
     * removed clip no longer exist. The selection is then cleared.
     */
    fun removeSelectedScene() {
        binding.video.queueEvent {
            viewModel.deleteSelectedScene()
        }
        val index = viewModel.selectedSceneIndex.value
        if (index != null) {
            binding.trackView.removeViewAt(index)
            val previous = index - 1
            if (previous >= 0) {
                (binding.trackView[previous] as? TrackLayoutClipWrapper)?.trailTransitionDuration = 0L
            }
            if (index < binding.trackView.childCount) {
                (binding.trackView[index] as? TrackLayoutClipWrapper)?.headTransitionDuration = 0L
            }
        }
        selectScene(-1)
        viewModel.sceneCount.value = displayScene?.scenes?.size
    }

    /**
     * position is the index of the scene after the gap. The model's transition is stored at
     * position - 1. For example, position 2 removes model transition 1 and zeroes clip 1's trail
     * and clip 2's head widths. Callers use 1 to n-1.
     */
    fun removeTransition(position: Int) {
        val scene = displayScene
        if (scene != null) {
            binding.video.queueEvent {
                scene.removeTransitionScene(position - 1)
            }
            binding.trackView.children.forEachIndexed { index, view ->
                if (index == position - 1) {
                    (view as TrackLayoutClipWrapper).trailTransitionDuration = 0L
                } else if (index == position) {
                    (view as TrackLayoutClipWrapper).headTransitionDuration = 0L
                }
            }
        }
        binding.video.queueEvent { }
    }

    /**
     * The new scene keeps the old clip length in frames: endFps = length in ms / 1000 ×
     * FRAME_RATE. For example, a 4000 ms clip at 25 fps gives 100. The track clip is refreshed
     * with the new thumbnail and segments. Nothing happens without a selected index.
     */
    fun replaceScene(scene: TransParticipateScene) {
        val index = viewModel.selectedSceneIndex.value ?: return
        val oldScene: Scene? = viewModel.displayScene.scenes.getOrNull(index)
        if (oldScene != null) {
            scene.TimeSource?.FpsInfo?.startFps = 0
            scene.TimeSource?.FpsInfo?.endFps =
                (oldScene.getClipSegment().length / 1000.0f * DisplayScene.FRAME_RATE).toInt()
            viewModel.displayScene.replaceTransParticipateScene(scene, index)
            if (index >= 0 && index < binding.trackView.childCount) {
                val wrapper = binding.trackView[index] as TrackLayoutClipWrapper
                val imagePath = scene.object3D?.getOrNull(0)?.TextureInfo?.texturePath ?: ""
                wrapper.updateClip(imagePath, scene.getClipSegment(), scene.getSegment())
            }
            binding.video.requestRender()
        }
        viewModel.sceneCount.value = getDisplayScene()?.scenes?.size
    }

    /**
     * Scrolls so the clip's right edge, measured from the track's start padding, lines up with
     * scroll position 0. Indexes out of range are ignored, and negative offsets are clamped to 0.
     */
    fun scrollToClipEnd(index: Int) {
        if (index >= 0 && index < binding.trackView.childCount) {
            val offset = (binding.trackView[index] as TrackLayoutClipWrapper).right - binding.trackView.paddingStart
            binding.hsvTrack.scrollTo(max(0, offset), 0)
        }
    }

    /**
     * Centres the transition slot before clip index. The offset subtracts half of the 60dp slot
     * scaled by scale from the clip's left edge.
     */
    fun scrollToTransition(index: Int) {
        if (index >= 0 && index < binding.trackView.childCount) {
            val offset = (binding.trackView[index] as TrackLayoutClipWrapper).left - binding.trackView.paddingStart -
                SizeUtils.dp2px(60.0f) * scale / 2.0f
            binding.hsvTrack.scrollTo(max(0, offset.toInt()), 0)
        }
    }

    fun scrollToClipStart(index: Int) {
        if (index >= 0 && index < binding.trackView.childCount) {
            val offset = (binding.trackView[index] as TrackLayoutClipWrapper).left - binding.trackView.paddingStart
            binding.hsvTrack.scrollTo(max(0, offset), 0)
        }
    }

    /**
     * Uses the combination made for the current ratio. If the slideshow has none for it, nothing
     * is applied.
     */
    fun applySlideShow(slideShowModel: SlideShowModel) {
        slideShowModel.getCombinationModelForRatio(ratio)?.let {
            AnalyticsTracker.trackAddTransitionsGroup(it.pname_chs ?: "")
            applyCombination(it)
        }
    }

    /**
     * Applies a pack: transitions from the current catalogue fill every gap, and the pack's first
     * music becomes background music. Transition downloads run on the IO scheduler and must finish
     * within 30 seconds. Music is merged in as a separate stream. The progress dialog stays up
     * until both complete or either fails.
     */
    fun applyCombination(transitionPack: CombinationModel) {
        showProgressDialog()
        displayScene?.stopPlay()
        // Keeps only pack transitions whose id exists in the catalogue for this ratio, so each one
        // can be mapped to a downloadable product below.
        val validTransitions = transitionPack.transition_list?.filter { model ->
            val id = model.id
            viewModel.transitionCategories.value
                ?.flatMap { it.products }
                ?.firstOrNull { it.id == id } != null
        }
        Observable.fromIterable(validTransitions)
            .map<TransitionTemplateModel> { transition ->
                val id = transition.id
                viewModel.transitionCategories.value
                    ?.flatMap { it.products }
                    ?.firstOrNull { it.id == id }
            }
            .flatMap { product ->
                Observable.create<TransitionTemplateModel> { emitter ->
                    product.downloadTemplate { model, _, _ ->
                        if (model == null) {
                            throw Exception("Invalid pack.")
                        }
                        emitter.onNext(model)
                        emitter.onComplete()
                    }
                }.subscribeOn(Schedulers.io())
            }
            .toList()
            .map { products ->
                var index = 0
                // count is the number of downloaded products, while the model for each gap comes
                // from the filtered pack list by index % count. For example, with 5 scenes and 2
                // transitions A and B, gaps 1 to 4 get A, B, A, B.
                val count = products.size
                val models = validTransitions ?: arrayListOf()
                binding.video.queueEvent {
                    for (scene in viewModel.displayScene.scenes) {
                        // Cycle through the downloaded transitions for every gap between scenes
                        if (count > 0 && index < viewModel.displayScene.scenes.size - 1) {
                            val model = models.getOrNull(index % count)
                            if (model != null && model.customize == 1) {
                                addCustomTransition(index + 1, models.getOrNull(index % count)!!)
                            } else {
                                addTemplateTransition(index + 1, models.getOrNull(index % count)!!)
                            }
                        }
                        index++
                    }
                }
                // Marker value, so the transition branch and the music branch emit the same type
                // for mergeWith.
                1
            }
            .toObservable()
            .timeout(30L, TimeUnit.SECONDS)
            .mergeWith(Observable.create<Int> { emitter ->
                if (transitionPack.music_list?.getOrNull(0) == null) {
                    emitter.onNext(1)
                    emitter.onComplete()
                } else {
                    transitionPack.music_list?.getOrNull(0)?.downloadMusic { musicModel, _ ->
                        if (musicModel != null) {
                            viewModel.displayScene.backgroundMusicInfo = BackgroundMusicInfo(
                                musicModel.getRemoteMusicInfoPath(),
                                0,
                                ((musicModel.duration ?: 1.0f) * 1000).toInt(),
                                100,
                                musicModel
                            )
                        }
                        emitter.onNext(1)
                        emitter.onComplete()
                    }
                }
            })
            .subscribe(
                { },
                {
                    toast("Apply Failed.")
                    dismissProgressDialog()
                },
                {
                    // The completion is queued on the GL thread behind the transition work queued
                    // above, because GL events run in order. Only then does it hop to the UI
                    // thread to close the dialog and restart playback from frame 0.
                    binding.video.queueEvent {
                        runOnUiThread {
                            dismissProgressDialog()
                            displayScene?.currentFps = 0
                            displayScene?.startPlay(binding.video)
                        }
                    }
                }
            )
    }

    /**
     * The sheet counts as open when its translationY is 0. Closing moves it up 152dp, rotates the
     * arrow back and fades the mask out; opening does the reverse. isClickable follows the open
     * state, and the option handlers check it so taps on a closed sheet do nothing. The option
     * listeners are set again on every call.
     */
    fun toggleResolutionPanel(scene: DisplayScene, forceHide: Boolean = false) {
        if (binding.includeResolution.llBottomSheet.translationY == 0f || forceHide) {
            val hideY = SizeUtils.dp2px(-152f).toFloat()
            binding.includeResolution.llBottomSheet.animate().translationY(hideY).start()
            binding.ivArrow.animate().rotation(0f).start()
            binding.resolutionMask.visibility = View.VISIBLE
            binding.resolutionMask.animate().alpha(0f).withEndAction {
                binding.resolutionMask.visibility = View.INVISIBLE
            }.start()
            binding.includeResolution.llBottomSheet.isClickable = false
        } else {
            binding.includeResolution.llBottomSheet.animate().translationY(0f).start()
            binding.ivArrow.animate().rotation(-180f).start()
            binding.resolutionMask.visibility = View.VISIBLE
            binding.resolutionMask.animate().alpha(1f).withEndAction { }.start()
            binding.includeResolution.llBottomSheet.isClickable = true
        }

        updateResolutionSelection()
        binding.includeResolution.llHdResolution.setOnClickListener(::onHdResolutionClick)
        binding.includeResolution.llExtraHdResolution.setOnClickListener(::onExtraHdResolutionClick)
        binding.includeResolution.llLargeResolution.setOnClickListener(::onLargeResolutionClick)
    }

    /**
     * Mode 1 means HD. It is ignored while the sheet is closed.
     */
    private fun onHdResolutionClick(view: View) {
        if (!binding.includeResolution.llBottomSheet.isClickable) return
        resolutionMode = 1
        updateResolutionSelection()
        updateResolutionLabel()
    }

    /**
     * Mode 2 means extra HD. It is ignored while the sheet is closed.
     */
    private fun onExtraHdResolutionClick(view: View) {
        if (!binding.includeResolution.llBottomSheet.isClickable) return
        resolutionMode = 2
        updateResolutionSelection()
        updateResolutionLabel()
    }

    /**
     * Mode 0 means large. It is ignored while the sheet is closed.
     */
    private fun onLargeResolutionClick(view: View) {
        if (!binding.includeResolution.llBottomSheet.isClickable) return
        resolutionMode = 0
        updateResolutionSelection()
        updateResolutionLabel()
    }

    /**
     * Exactly one row is selected and shows its check mark for modes 0, 1 and 2. Any other value
     * leaves all three cleared.
     */
    private fun updateResolutionSelection() {
        binding.includeResolution.llExtraHdResolution.isSelected = resolutionMode == 2
        binding.includeResolution.llHdResolution.isSelected = resolutionMode == 1
        binding.includeResolution.llLargeResolution.isSelected = resolutionMode == 0
        binding.includeResolution.ivExtraHdSelect.visibility = if (resolutionMode == 2) View.VISIBLE else View.GONE
        binding.includeResolution.ivLargeSelect.visibility = if (resolutionMode == 0) View.VISIBLE else View.GONE
        binding.includeResolution.ivHdSelect.visibility = if (resolutionMode == 1) View.VISIBLE else View.GONE
    }

    /**
     * The event goes to the normal view tree first and then to the pinch detector. Returning true
     * reports every event as handled, whatever the children did.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        super.dispatchTouchEvent(ev)
        scaleDetector.onTouchEvent(ev)
        return true
    }

    /**
     * Builds a transition scene from customize_name at the display size and stores it at model
     * index position - 1. On the UI thread, clip position - 1 gets the trail width and clip
     * position gets the head width. The model part runs on the caller's thread, which is the GL
     * thread when called from queueEvent.
     */
    fun addCustomTransition(position: Int, transitionTemplateModel: TransitionTemplateModel) {
        displayScene?.run {
            val scene = SceneTemplates.createTransitionScene(
                transitionTemplateModel.customize_name ?: "",
                width,
                height
            )
            scene.transitionTemplateModel = transitionTemplateModel
            addTransitionScene(position - 1, scene)
            runOnUiThread {
                binding.trackView.children.forEachIndexed { index, view ->
                    if (index == position - 1) {
                        (view as TrackLayoutClipWrapper).trailTransitionDuration = scene.getDuration()
                    } else if (index == position) {
                        (view as TrackLayoutClipWrapper).headTransitionDuration = scene.getDuration()
                    }
                }
            }
        }
    }

    /**
     * Appends at the end of the model and of the track, so the call order decides scene order. It
     * may run off the UI thread, as in applyDisplayScene, which is why the track clip is added
     * with runOnUiThread and sceneCount uses postValue.
     */
    fun addScene(scene: TransParticipateScene) {
        displayScene?.prepareUserYuvData(scene)
        displayScene?.addTransParticipateScene(scene)
        runOnUiThread {
            addTrackClipOnUi(scene)
        }
        viewModel.sceneCount.postValue(displayScene?.scenes?.size)
    }

    /**
     * The model insert is queued on the GL thread, while the track clip is inserted at the same
     * index right away. Both neighbours lose their transition widths because the new clip splits
     * their gap. The new clip is then selected and scrolled into view after layout. This must run
     * on the UI thread.
     */
    fun insertScene(scene: TransParticipateScene, index: Int) {
        binding.video.queueEvent {
            displayScene?.insertTransParticipateScene(index, scene)
        }
        val imagePath = scene.object3D?.getOrNull(0)?.TextureInfo?.texturePath ?: ""
        val trackViewClip: FrameLayout = TrackLayoutClipWrapper(
            this,
            imagePath,
            scene.getDuration(),
            if (scene.isImage()) "image" else "video",
            scene.getClipSegment()
        )
        val previous = index - 1
        if (previous >= 0) {
            (binding.trackView[previous] as? TrackLayoutClipWrapper)?.trailTransitionDuration = 0L
        }
        if (index < binding.trackView.childCount) {
            (binding.trackView[index] as? TrackLayoutClipWrapper)?.headTransitionDuration = 0L
        }
        trackViewClip.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.trackView.addView(trackViewClip, index)
        selectScene(index)
        binding.trackView.post {
            scrollToClipStart(index)
        }
        viewModel.sceneCount.value = displayScene?.scenes?.size
    }

    /**
     * Must run on the UI thread. The clip is appended, so it matches the scene that
     * addTransParticipateScene just appended.
     */
    fun addTrackClipOnUi(scene: TransParticipateScene) {
        val imagePath = scene.object3D?.getOrNull(0)?.TextureInfo?.texturePath.orEmpty()
        val trackViewClip: View = TrackLayoutClipWrapper(
            this,
            imagePath,
            scene.getDuration(),
            if (scene.isImage()) "image" else "video",
            scene.getClipSegment()
        )
        trackViewClip.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.trackView.addView(trackViewClip)
    }

    /**
     * Prepares the template's YUV data, reads its group file through VideoNative.stringFromFile
     * and parses it into a transition scene. The scene gets its resource folder and YUV paths and
     * is stored at model index position - 1, with the track widths updated as in
     * addCustomTransition. YUV cache files that are no longer used are cleared afterwards.
     */
    fun addTemplateTransition(position: Int, transitionTemplateModel: TransitionTemplateModel) {
        // Resolves the YUV cache paths of every .mp4 texture and mask in the node tree
        fun prepareTextureYuv(object3D: Object3D) {
            // Children are handled first, so the whole node tree is covered. texturePath is
            // preferred, and texture is used when texturePath is null or empty.
            object3D.childNode?.forEach { prepareTextureYuv(it) }
            val isVideoTexture = object3D.TextureInfo?.texturePath?.endsWith(".mp4") == true ||
                object3D.TextureInfo?.texture?.endsWith(".mp4") == true
            if (isVideoTexture) {
                var texturePath = object3D.TextureInfo?.texturePath
                if (texturePath.isNullOrEmpty()) {
                    texturePath = object3D.TextureInfo?.texture
                }
                val templateMp4RealPath =
                    TemplateManager.getTemplateMp4RealPath(texturePath ?: "", transitionTemplateModel)
                object3D.TextureInfo?.yuvTexturePath =
                    displayScene?.getYuvFilePath(transitionTemplateModel, templateMp4RealPath)
            }
            // Video masks get their own YUV path, independent of whether the texture is a video.
            if (object3D.MaskInfo?.maskTextureName?.endsWith(".mp4") == true) {
                val maskTextureName = object3D.MaskInfo?.maskTextureName
                val templateMp4RealPath =
                    TemplateManager.getTemplateMp4RealPath(maskTextureName ?: "", transitionTemplateModel)
                object3D.MaskInfo?.yuvTexturePath =
                    displayScene?.getYuvFilePath(transitionTemplateModel, templateMp4RealPath)
            }
        }

        displayScene?.run {
            prepareYuvData(transitionTemplateModel)
            val groupFile = TemplateManager.getSingleGroupFile(transitionTemplateModel).absolutePath
            val decryptJson = VideoNative.stringFromFile(groupFile)
            val scene = SceneTemplates.parseTransitionScene(decryptJson, transitionTemplateModel)
            scene?.installScenes?.getOrNull(0)?.sceneResourceFolderPath =
                TemplateManager.getTemplateResourcePath(transitionTemplateModel)
            scene?.object3D?.forEach {
                prepareTextureYuv(it)
            }
            addTransitionScene(position - 1, scene)
            runOnUiThread {
                binding.trackView.children.forEachIndexed { index, view ->
                    if (index == position - 1) {
                        (view as TrackLayoutClipWrapper).trailTransitionDuration = scene.getDuration()
                    } else if (index == position) {
                        (view as TrackLayoutClipWrapper).headTransitionDuration = scene.getDuration()
                    }
                }
            }
            getDisplayScene()?.clearNoUseYuvCache()
        }
    }

    /**
     * All panels share fragment_container, so showing one here does not hide the others; each
     * panel has its own toggle.
     */
    fun toggleFilterPanel(show: Boolean) {
        if (show) {
            showFragment(R.id.fragment_container, filterFragment)
        } else {
            hideFragment(filterFragment)
        }
    }

    /**
     * A project counts as new while no saved scene file exists in its work directory. "xx" is only
     * used when workDirectory is null.
     */
    fun isProjectNew(): Boolean {
        val displayScenePath = FileManager.getDisplayScenePath(project?.workDirectory ?: "xx")
        return !File(displayScenePath).exists()
    }

    /**
     * Opening the music panel clears the scene selection and highlights the music bar; closing
     * removes the highlight.
     */
    fun toggleMusicPanel(show: Boolean) {
        if (show) {
            selectScene(-1)
            showFragment(R.id.fragment_container, musicFragment)
            binding.musicView.highlightMode = true
        } else {
            binding.musicView.highlightMode = false
            hideFragment(musicFragment)
        }
    }

    /**
     * Opening clears the scene selection so the clip panel does not stay visible.
     */
    fun toggleCombinationPanel(show: Boolean) {
        if (show) {
            selectScene(-1)
            showFragment(R.id.fragment_container, combinationFragment)
        } else {
            hideFragment(combinationFragment)
        }
    }

    /**
     * Sets each clip to min(frames, its own totalFrame) frames, converted at 25 fps into a segment
     * from 0. For example, 75 frames on a 200-frame clip gives 0..3000 ms, and on a 50-frame clip
     * gives 0..2000 ms. Each track clip takes the model's new segment and is laid out again.
     */
    fun updateClipProgress(frames: Int) {
        displayScene?.scenes?.forEach { scene ->
            val index = getDisplayScene()?.scenes?.indexOf(scene) ?: 0
            val totalFrame = scene?.totalFrame ?: (0 - (scene?.TimeSource?.FpsInfo?.startFps ?: 0))
            val clipFrames = min(frames, totalFrame)
            getDisplayScene()?.updateTransParticipateSceneClipInfo(
                index,
                Segment(0L, (clipFrames / 25.0f * 1000).toLong())
            )
            (binding.trackView[index] as TrackLayoutClipWrapper).clipSegment = scene?.getClipSegment()!!
            (binding.trackView[index] as TrackLayoutClipWrapper).requestLayout()
        }
        binding.trackView.requestLayout()
    }

    fun toggleDurationPanel(show: Boolean) {
        if (show) {
            showFragment(R.id.fragment_container, durationFragment)
        } else {
            hideFragment(durationFragment)
        }
    }

    /**
     * Successful picker results become scenes; crop, music, transition and filter results update
     * the selected scene or the whole show. A cancelled or failed result on a project that is
     * still new and empty closes the editor, so backing out of the first picker leaves the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MULTI_MEDIA || requestCode == REQUEST_ADD_MEDIA ||
                requestCode == REQUEST_SINGLE_REPLACE || requestCode == REQUEST_INSERT_MEDIA ||
                requestCode == REQUEST_PICK_MEDIA_EXTRA
            ) {
                // Scenes are built on the IO scheduler and delivered one at a time on the main
                // thread to onSceneResult. When the first load completes, the pack from KEY_SLIDE
                // is applied.
                val list = data?.getParcelableArrayListExtra<LocalMedia>("extra_result_media")
                if (list != null) {
                    showProgressDialog()
                    var observable: Observable<TransParticipateScene>? = null
                    if (requestCode != REQUEST_FILTER_PICK && requestCode != REQUEST_ADD_COMBINATION) {
                        observable = viewModel.createScenes(list)
                    }
                    observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        { scene -> onSceneResult(requestCode, scene) },
                        { dismissProgressDialog() },
                        {
                            if (requestCode == REQUEST_MULTI_MEDIA) {
                                combination?.let { applyCombination(it) }
                            }
                            dismissProgressDialog()
                        }
                    )
                }
                if (list == null) {
                    dismissProgressDialog()
                }
            } else if (requestCode == CropTrimVideoActivity.REQUEST_CODE) {
                // Results arrive without a selection if the index was cleared meanwhile. In that
                // case, or if the scene is gone, the result is dropped.
                val index = viewModel.selectedSceneIndex.value ?: return
                val scene = getDisplayScene()?.scenes?.getOrNull(index) ?: return
                var resultPath = ""
                var rect: Rect? = null
                var start = 0
                var originPath = ""
                data?.getParcelableExtra<Rect>(CropTrimVideoActivity.EXTRA_RECT)?.let { rect = it }
                data?.getParcelableExtra<Rect>(CropTrimVideoActivity.EXTRA_MEDIA_RECT)?.let { }
                data?.getStringExtra(CropTrimVideoActivity.EXTRA_CUT_PATH)?.let { resultPath = it }
                data?.getStringExtra(CropTrimVideoActivity.EXTRA_ORIGIN_PATH)?.let { originPath = it }
                data?.let { start = it.getIntExtra(CropTrimVideoActivity.EXTRA_START_MS, 0) }
                showProgressDialog()
                // The copy gets the new rect, start, source path and trimmed file. Its YUV path is
                // cleared because it belonged to the old texture. The swap runs on the UI thread:
                // the old scene is removed and the copy goes in at the same index.
                thread {
                    val newScene = scene.copy()
                    newScene.trimMediaInfo?.rect = rect
                    newScene.trimMediaInfo?.start = start
                    newScene.trimMediaInfo?.originMediaPath = originPath
                    newScene.object3D?.getOrNull(0)?.TextureInfo?.texturePath = resultPath
                    newScene.object3D?.getOrNull(0)?.TextureInfo?.yuvTexturePath = ""
                    runOnUiThread {
                        removeSelectedScene()
                        insertScene(newScene, index)
                        dismissProgressDialog()
                    }
                }
            } else if (requestCode == CropImageActivity.getRequestCode()) {
                // The cropped file's path comes from the output Uri extra. The matrix is kept on
                // the copy so the cropper can reopen with the same framing.
                var resultPath: String? = null
                data?.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")?.let {
                    resultPath = it.path
                }
                val matrix = data?.getFloatArrayExtra(CropImageActivity.getMatrixKey())
                val index = viewModel.selectedSceneIndex.value ?: return
                val scene = getDisplayScene()?.scenes?.getOrNull(index)
                if (scene != null) {
                    showProgressDialog()
                    val newScene = scene.copy()
                    newScene.trimMediaInfo?.matrix = matrix
                    // The crop file name is built from the rect, a 0 and the matrix.
                    // FileUtils.move's listener returns true, so an existing file at cropPath is
                    // replaced.
                    val cropKey = "${newScene.trimMediaInfo?.rect}0$matrix"
                    val cropPath = VideoPathBuilder.buildImagePath(cropKey, getDisplayScene()!!)
                    FileUtils.move(resultPath, cropPath) { _, _ -> true }
                    newScene.object3D?.getOrNull(0)?.TextureInfo?.texturePath = cropPath
                    newScene.object3D?.getOrNull(0)?.TextureInfo?.yuvTexturePath = ""
                    runOnUiThread {
                        removeSelectedScene()
                        insertScene(newScene, index)
                        // The old clip's transitions were dropped by removeSelectedScene. They are
                        // rebuilt here: the head at the new clip's index and the trail at index +
                        // 1. insertScene has already set the selection to that index. They are
                        // queued on the GL thread, after the queued delete and insert.
                        newScene.headTransition?.transitionTemplateModel?.let { model ->
                            viewModel.selectedSceneIndex.value?.let { position ->
                                binding.video.queueEvent {
                                    if (model.customize == 1) {
                                        addCustomTransition(position, model)
                                    } else {
                                        addTemplateTransition(position, model)
                                    }
                                }
                                viewModel.selectedTransition.value = model
                            }
                        }
                        newScene.trailTransition?.transitionTemplateModel?.let { model ->
                            viewModel.selectedSceneIndex.value?.let { position ->
                                binding.video.queueEvent {
                                    if (model.customize == 1) {
                                        addCustomTransition(position + 1, model)
                                    } else {
                                        addTemplateTransition(position + 1, model)
                                    }
                                }
                                viewModel.selectedTransition.value = model
                            }
                        }
                        // The cropper's temporary output is removed once the copy points at
                        // cropPath.
                        FileUtils.delete(resultPath)
                    }
                }
                dismissProgressDialog()
            } else if (requestCode == 10003112) {
                // The selected track arrives as a RemoteMusicModel under "musicPath". It is copied
                // into the project's music path: by file path for non-library items, and from its
                // content Uri for FROM_LIB.
                val musicFileModel = data?.getSerializableExtra("musicPath") as RemoteMusicModel
                val fileModel = musicFileModel
                AnalyticsTracker.trackAddMusic(musicFileModel.pname_chs ?: "")
                val sourceFilePath = FileManager.getMusicPath(musicFileModel.getRemoteMusicInfoPath(), getDisplayScene()!!)
                FileUtils.createOrExistsFile(sourceFilePath)
                showProgressDialog()
                Observable.create<String> { emitter ->
                    if (musicFileModel.type != MusicType.FROM_LIB.ordinal) {
                        FileUtils.copy(musicFileModel.getRemoteMusicInfoPath(), sourceFilePath) { _, _ -> true }
                    } else {
                        FileManager.copyUriToFile(Uri.parse(fileModel.music_url), sourceFilePath)
                    }
                    // Only a file that VideoInfoReader can read becomes background music. Any
                    // other file reports an error and shows "Invalid file.".
                    if (VideoInfoReader.isReadable(sourceFilePath)) {
                        emitter.onNext(sourceFilePath)
                    } else {
                        emitter.onError(Exception("Error"))
                    }
                }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { path ->
                        dismissProgressDialog()
                        // Setting backgroundMusicInfo fires backgroundMusicInfoLiveData, and
                        // onMusicInfoChanged then lays out the bar and restarts playback.
                        viewModel.displayScene.backgroundMusicInfo = BackgroundMusicInfo(
                            path,
                            0,
                            ((fileModel.duration ?: 1.0f) * 1000).toInt(),
                            100,
                            musicFileModel
                        )
                    },
                    {
                        toast("Invalid file.")
                        dismissProgressDialog()
                    },
                    { }
                )
            } else if (requestCode == REQUEST_INSERT_SCENE) {
                // The id defaults to 0 when the extra is missing. An id that matches no catalogue
                // product is ignored.
                val id = data?.getIntExtra(AllTransitionActivity.keyExtraId, 0)
                val model = viewModel.transitionCategories.value
                    ?.flatMap { it.products }
                    ?.firstOrNull { it.id == id }
                if (model != null) {
                    applyTransitionTemplate(model)
                }
            } else if (requestCode == REQUEST_FILTER_SCENE) {
                // Looks the id up across every filter category. An unknown id changes nothing.
                val id = data?.getIntExtra(AllFilterActivity.keyExtraId, 0)
                val model = viewModel.filterCategories.value
                    ?.flatMap { it.filter_list }
                    ?.firstOrNull { it.id == id }
                if (model != null) {
                    applyFilter(model)
                }
            }
        } else if (isProjectNew() && !hasFrames()) {
            finish()
        }
    }

    /**
     * onActivityResult calls this once per scene the picker produced. For multi-item picks the
     * scenes arrive in order, so they are appended in order.
     */
    private fun onSceneResult(requestCode: Int, scene: TransParticipateScene) {
        when (requestCode) {
            REQUEST_MULTI_MEDIA -> {
                addScene(scene)
            }
            REQUEST_ADD_MEDIA -> {
                if (viewModel.selectedSceneIndex.value != null) {
                    // Replacing needs a selected index; replaceScene reads it again.
                    replaceScene(scene)
                    binding.video.queueEvent { }
                }
            }
            REQUEST_SINGLE_REPLACE -> {
                viewModel.selectedSceneIndex.value?.let { position ->
                    insertScene(scene, position)
                }
            }
            REQUEST_INSERT_MEDIA -> {
                viewModel.selectedSceneIndex.value?.let { position ->
                    insertScene(scene, position + 1)
                }
            }
            REQUEST_PICK_MEDIA_EXTRA -> {
                addScene(scene)
            }
        }
        // The view renders only on demand, so each new scene is drawn explicitly.
        binding.video.requestRender()
    }

    /**
     * Back closes a visible editor panel first, then leaves fullscreen, and only then leaves the
     * activity.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.fragments.firstOrNull {
            (it is BackgroundMusicFragment || it is SlideShowListFragment || it is PanelFragment<*> ||
                it is FilterFragment || it is DurationFragment) && it.isVisible
        }
        if (fragment != null) {
            hideFragment(fragment)
        } else if (isFullscreen) {
            toggleFullscreen()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only a slideshow with frames is saved. The scene is written to disk first, and then the
     * database row is written on a background thread with the first scene's texture as cover.
     * Caches are cleared and the renderer is torn down in every case.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (hasFrames()) {
            displayScene?.let { scene ->
                FileManager.saveDisplayScene(scene)
                val coverPath = scene.scenes.getOrNull(0)?.object3D?.getOrNull(0)?.TextureInfo?.texturePath ?: ""
                val currentTimeMillis = System.currentTimeMillis()
                val duration = scene.getDuration().toInt()
                thread(block = SaveProjectTask(scene, this, coverPath, duration, currentTimeMillis))
                scene.clearNoUseResource()
            }
        }
        displayScene?.clearYuvCache()
        displayScene?.distoryRender()
    }

    override fun onResume() {
        super.onResume()
        // The VIP state may have changed on another screen, such as a purchase, so badges are
        // recalculated on each return.
        viewModel.displayScene.refreshVipState()
    }

    override fun onStart() {
        super.onStart()
        // Starts the engine again if it is no longer initialised.
        if (displayScene?.isInited() == false) {
            displayScene?.initEngine()
        }
    }

    override fun onStop() {
        super.onStop()
        // Playback is paused whenever the screen is no longer visible.
        pausePreview()
    }

    /**
     * Records the choice before downloading. When the download ends, the filter is applied on the
     * GL thread only if it is still the selected one.
     */
    fun applyFilter(filterModel: FilterModel) {
        selectedFilter = filterModel
        filterModel.downloadFilter { model: FilterModel?, _: Int ->
            if (model != null && getSelectedFilter() == model) {
                binding.video.queueEvent {
                    getDisplayScene()?.setGlobalFilter(model, false, true)
                    binding.video.requestRender()
                }
            }
        }
    }

    /**
     * Fullscreen hides every editing control and grows topContainer to 633dp. Leaving it restores
     * the controls and the 345dp height, and shows the filter and music bars only if a filter or
     * music is set. adjustVideoSize runs after each change to refit the GL view.
     */
    fun toggleFullscreen() {
        if (!isFullscreen) {
            isFullscreen = true
            binding.clHeader.visibility = View.GONE
            binding.llTools.visibility = View.GONE
            binding.rlFilter.visibility = View.GONE
            binding.rlMusic.visibility = View.GONE
            binding.fullscreenBar.visibility = View.VISIBLE
            binding.ivAdd.visibility = View.GONE
            binding.llTime.visibility = View.INVISIBLE
            binding.topContainer.layoutParams.height = SizeUtils.dp2px(633.0f)
            binding.topContainer.requestLayout()
            binding.ivFullscreen.isSelected = true
            binding.flTrackTools.visibility = View.GONE
            binding.ivDuration.visibility = View.GONE
            binding.btnFilter.visibility = View.GONE
            binding.btnMusic.visibility = View.GONE
            binding.btnCombination.visibility = View.GONE
            binding.includeResolution.root.visibility = View.GONE
            adjustVideoSize()
        } else {
            binding.ivFullscreen.isSelected = false
            isFullscreen = false
            binding.ivAdd.visibility = View.VISIBLE
            binding.clHeader.visibility = View.VISIBLE
            binding.llTools.visibility = View.VISIBLE
            if (viewModel.displayScene.filterModel != null) {
                binding.rlFilter.visibility = View.VISIBLE
            }
            if (viewModel.displayScene.backgroundMusicInfo != null) {
                binding.rlMusic.visibility = View.VISIBLE
            }
            binding.llTime.visibility = View.VISIBLE
            binding.fullscreenBar.visibility = View.INVISIBLE
            binding.flTrackTools.visibility = View.VISIBLE
            binding.ivDuration.visibility = View.VISIBLE
            binding.btnFilter.visibility = View.VISIBLE
            binding.btnMusic.visibility = View.VISIBLE
            binding.btnCombination.visibility = View.VISIBLE
            binding.includeResolution.root.visibility = View.VISIBLE
            binding.topContainer.layoutParams.height = SizeUtils.dp2px(345.0f)
            binding.topContainer.requestLayout()
            adjustVideoSize()
        }
    }

    /**
     * Stops playback and downloads the template. A result is used only if both the template and
     * the selected gap are unchanged; a mismatch returns before the redraw and the dialog
     * dismissal. With applyToAll, every gap 1 to n-1 gets the transition; otherwise only the
     * selected position. Preview then restarts after scrolling to the start or to that transition.
     */
    fun applyTransitionTemplate(transitionTemplateModel: TransitionTemplateModel) {
        selectedTransition = transitionTemplateModel
        selectedTransitionIndex = viewModel.selectedTransitionIndex.value
        displayScene?.stopPlay()
        System.currentTimeMillis()
        transitionTemplateModel.downloadTemplate { model, _, _ ->
            System.currentTimeMillis()
            if (model != null) {
                if (getSelectedTransition() != model ||
                    getSelectedTransitionIndex() != viewModel.selectedTransitionIndex.value
                ) {
                    return@downloadTemplate
                }
                if (viewModel.applyToAll.value == true) {
                    getDisplayScene()?.scenes?.forEachIndexed { index, _ ->
                        if (index + 1 < (getDisplayScene()?.scenes?.size ?: 0)) {
                            if (model.customize == 1) {
                                addCustomTransition(index + 1, model)
                            } else {
                                addTemplateTransition(index + 1, model)
                            }
                            viewModel.selectedTransition.value = model
                        }
                    }
                } else {
                    viewModel.selectedTransitionIndex.value?.let { position ->
                        if (model.customize == 1) {
                            addCustomTransition(position, model)
                        } else {
                            addTemplateTransition(position, model)
                        }
                        viewModel.selectedTransition.value = model
                    }
                }
                viewModel.selectedTransitionIndex.value?.let { position ->
                    if (position >= 0 && position < binding.trackView.childCount) {
                        if (viewModel.applyToAll.value == true) {
                            binding.trackView.post {
                                scrollToClipStart(0)
                                startPreview()
                            }
                        } else {
                            binding.trackView.post {
                                scrollToTransition(position)
                                startPreview()
                            }
                        }
                    }
                }
            }
            System.currentTimeMillis()
            binding.video.requestRender()
            dismissProgressDialog()
        }
    }

    /**
     * Copies the text of the option row matching resolutionMode into the toolbar label. Values
     * other than 0, 1 and 2 leave the label unchanged.
     */
    fun updateResolutionLabel() {
        when (resolutionMode) {
            0 -> binding.tvResolution.text = binding.includeResolution.tvLarge.text
            1 -> binding.tvResolution.text = binding.includeResolution.tvHd.text
            2 -> binding.tvResolution.text = binding.includeResolution.tvExtraHd.text
        }
    }

    /**
     * The copy starts without head or trail transitions and is inserted right after the original,
     * which insertScene then selects.
     */
    fun duplicateScene() {
        val index = viewModel.selectedSceneIndex.value
        if (index != null) {
            viewModel.displayScene.scenes.getOrNull(index)?.let { sceneTemplate ->
                val newScene = sceneTemplate.copy()
                newScene.headTransition = null
                newScene.trailTransition = null
                insertScene(newScene, index + 1)
            }
        }
        viewModel.sceneCount.value = displayScene?.scenes?.size
    }

    /**
     * -1 clears the scene selection and hides the clip panel. Any other index selects that track
     * child and shows the panel. Both paths clear the transition selection.
     */
    fun selectScene(index: Int) {
        if (index == -1) {
            binding.trackView.selectedChildView = null
        } else {
            binding.trackView.selectedChildView = binding.trackView[index] as? TrackLayoutClipWrapper
        }
        binding.trackView.selectedTransitionIndex = -1
        viewModel.selectedTransitionIndex.value = -1
        if (index >= 0) {
            showFragment(R.id.fragment_container, clipFragment)
            viewModel.selectedSceneIndex.value = index
        } else {
            hideFragment(clipFragment)
            viewModel.selectedSceneIndex.value = -1
        }
    }

    /**
     * Only positions above 0 are gaps, because transition k sits before scene k. The panel is
     * preloaded with scene k's head transition, and applyToAll is reset to false so edits hit just
     * this gap.
     */
    fun selectTransition(index: Int) {
        if (index > 0) {
            binding.trackView.selectedChildView = null
            viewModel.selectedSceneIndex.value = -1
            viewModel.selectedTransitionIndex.value = index
            binding.trackView.selectedTransitionIndex = index
            viewModel.applyToAll.value = false
            viewModel.selectedTransition.value =
                displayScene?.scenes?.getOrNull(index)?.headTransition?.transitionTemplateModel
            showFragment(R.id.fragment_container, transitionFragment)
        } else {
            binding.trackView.selectedTransitionIndex = -1
            hideFragment(transitionFragment)
        }
    }

    fun pausePreview() {
        displayScene?.stopPlay()
    }

    fun removeFilter() {
        binding.video.queueEvent {
            displayScene?.removeGlobalFilter()
            binding.video.requestRender()
        }
    }

    fun resumePreview() {
        displayScene?.startPlay(binding.video)
    }

    fun isFullscreen(): Boolean = isFullscreen

    /**
     * The model has frames once at least one scene exists. Both saving and the decision to close
     * on cancel depend on this.
     */
    fun hasFrames(): Boolean = (displayScene?.totalFrames?.value ?: 0) > 0

    fun getDisplayScene(): DisplayScene? {
        return displayScene
    }

    fun getSelectedFilter(): FilterModel? {
        return selectedFilter
    }

    fun getSelectedTransition(): TransitionTemplateModel? {
        return selectedTransition
    }

    fun getSelectedTransitionIndex(): Int? {
        return selectedTransitionIndex
    }

    fun getProject(): UserProject? {
        return project
    }

    fun getRatio(): AspectRatio = ratio

    /**
     * Writes the project row, with the work folder passed in two argument positions. It keeps the
     * project's original createTime and falls back to updatedTime when there is none. The ratio
     * ordinal stored here is what initData maps back to an AspectRatio.
     */
    class SaveProjectTask(
        private val scene: DisplayScene,
        private val activity: WorkplaceActivity,
        private val previewPath: String,
        private val duration: Int,
        private val updatedTime: Long
    ) : () -> kotlin.Unit {
        override fun invoke() {
            AppDataBase.getInstance().userProjectDao().insert(
                UserProject(
                    scene.workplaceFolder,
                    activity.project?.name ?: "unknown",
                    previewPath,
                    duration,
                    activity.project?.createTime ?: updatedTime,
                    updatedTime,
                    activity.ratio.ordinal,
                    scene.workplaceFolder
                )
            )
        }
    }

    /**
     * Applies a trimmed video to a copy of the scene and swaps that copy in on the UI thread.
     */
    class CutVideoTask(
        private val scene: TransParticipateScene,
        private val cutPath: Ref.ObjectRef<String>,
        private val activity: WorkplaceActivity,
        private val rect: Ref.ObjectRef<Rect>,
        private val startMs: Ref.LongRef,
        private val videoInfo: Ref.ObjectRef<String>,
        private val sceneIndex: Int
    ) : () -> kotlin.Unit {
        /**
         * Copies the scene and applies the new rect and start. If the cut file's info can be read,
         * the file is moved to a path built from the rect, a 0 and the duration, and the texture
         * and YUV paths are pointed at it. The scene is then swapped in on the UI thread, its head
         * and trail transitions are re-added at the new index and index + 1, and the cut file is
         * deleted. The dialog is dismissed whether or not the info was readable.
         */
        override fun invoke() {
            val copy = scene.copy()
            copy.trimMediaInfo?.apply {
                rect = this@CutVideoTask.rect.element
                start = startMs.element.toInt()
            }
            val info = VideoInfoReader.readInfo(cutPath.element, activity)
            info?.apply {
                // Evaluated but not used.
                copy.object3D?.getOrNull(0)?.QuadInfo?.modelWidth
                size.width
                copy.object3D?.getOrNull(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DTransformGroup
                    ?.Element3DAnchorPoint?.get(0)
                // The duration in the file name comes from the read video info, so trims of the
                // same rect with different lengths get different files.
                val lastPath = VideoPathBuilder.buildVideoPath("${copy.trimMediaInfo?.rect}" + "0" + "${duration}", activity.displayScene!!)
                FileUtils.move(cutPath.element, lastPath) { _, _ -> true }

                copy.object3D?.getOrNull(0)?.TextureInfo?.videoInfo = videoInfo.element
                copy.object3D?.getOrNull(0)?.TextureInfo?.texturePath = lastPath
                // YUV data is prepared for the moved file before the copy's YUV path is set to
                // match it.
                activity.displayScene?.prepareUserYuvData(copy)
                copy.object3D?.getOrNull(0)?.TextureInfo?.yuvTexturePath = activity.displayScene?.getUserYuvFilePath(lastPath ?: "")
                activity.runOnUiThread {
                    activity.removeSelectedScene()
                    activity.insertScene(copy, sceneIndex)
                    copy.headTransition?.transitionTemplateModel?.let {
                        activity.viewModel.selectedSceneIndex.value
                            ?.apply {
                                if (it.customize == 1)
                                    activity.addCustomTransition(
                                        this,
                                        it
                                    )
                                else activity.addTemplateTransition(
                                    this,
                                    it
                                )
                                activity.viewModel.selectedTransition.value = it
                            }
                    }
                    copy.trailTransition?.transitionTemplateModel?.let {
                        activity.viewModel.selectedSceneIndex.value
                            ?.apply {
                                if (it.customize == 1)
                                    activity.addCustomTransition(
                                        this + 1,
                                        it
                                    )
                                else
                                    activity.addTemplateTransition(
                                        this + 1,
                                        it
                                    )
                                activity.viewModel.selectedTransition.value = it
                            }
                    }
                    FileUtils.delete(cutPath.element)
                    (activity.binding as ActivityWorkplaceBinding).video.queueEvent {
                    }
                }
            }
            activity.runOnUiThread {
                activity.dismissProgressDialog()
            }
        }
    }



    /**
     * Lets the user add as many items as still fit under MAX_MEDIA_COUNT. For example, 18 scenes
     * leave room for 2, and 20 scenes show "Up to Limits." instead. The button stays unclickable
     * for delay milliseconds after each tap, which stops double launches.
     */
    class AddMediaClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: WorkplaceActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            val count: Int = MAX_MEDIA_COUNT - (activity.displayScene?.scenes?.size ?: 0)
            if (count > 0) {
                MediaSelectActivity.start(
                    activity,
                    MediaSelectType.MULTI_MEDIA,
                    count,
                    REQUEST_PICK_MEDIA_EXTRA
                )
            } else toast("Up to Limits.")
            view.postDelayed(ViewEnableRunnable(view), delay)
        }

        /**
         * Posted with the delay to make the view clickable again.
         */
        class ViewEnableRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }
}

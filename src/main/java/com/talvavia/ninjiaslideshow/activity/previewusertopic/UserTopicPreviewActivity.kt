/*
 * Shows one user topic as a vertically paged list of materials, plays each material's preview
 * video in an ExoPlayer, and lets the user download, buy or open the template behind it. The
 * intent gives a topic id and a start index. When HomeViewModel.userTopics arrives, the matching
 * topic fills the adapter. The chosen material is then pushed into HomeViewModel.userTopic and
 * FavoriteViewModel.favoriteItem, whose observers load the video and set up the download button.
 * Each snap to a new page repeats that push, and the mediaPrepared and playbackRequested flags
 * coordinate scrolling, player readiness and lifecycle, so a video plays only once its page
 * settles and the activity is started.
 */
package com.talvavia.ninjiaslideshow.activity.previewusertopic

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.anime.AnimeTaskManager
import app.anime.TaskState
import app.binding.ActivityUserTopicPreviewBinding
import com.blankj.utilcode.util.FileUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.activity.report.ReportActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.models.UserTopicItem
import com.talvavia.ninjiaslideshow.templatemanager.DownloadState
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TemplateType
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvavia.ninjiaslideshow.views.SnapPositionListener
import com.talvavia.ninjiaslideshow.views.SnapScrollListener
import com.talvavia.ninjiaslideshow.views.UiMode
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import com.yalantis.ucrop.util.BitmapLoadUtils
import ui.favorite.FavoriteViewModel
import app.media.FileManager
import app.media.BitmapHelper
import app.home.HomeViewModel
import java.io.File
import kotlin.concurrent.thread
import com.luck.picture.lib.entity.LocalMedia
import mediaselect.MediaSelectType
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.showSwipeUpGuide
import snap.PageSnapHelper
import app.topic.TopicAdapter
import app.ui.ActivityHelper
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import util.cropToMultipleOf64
import util.scaleBitmap
import util.showChangeFaceLaterDialog
import util.toast

/**
 * Also serves as the touch listener of the player view, so swipes that land on the video still
 * page the list.
 */
class UserTopicPreviewActivity :
    BaseActivity<ActivityUserTopicPreviewBinding>(),
    View.OnTouchListener {

    private var player: ExoPlayer? = null
    private var dataSourceFactory: ProgressiveMediaSource.Factory? = null
    /**
     * Raised by loadPreviewVideo and cleared by the player listener at the first STATE_READY seen
     * while started; while it is raised, snapping leaves starting playback to that listener.
     */
    private var mediaPrepared = false
    /**
     * True while a settled page wants to play; onScrollStarted clears it, and every delayed or
     * ready-state start checks it before playing.
     */
    private var playbackRequested = false
    /**
     * The previous action seen by onTouch, used to tell a plain tap (DOWN directly followed by UP)
     * from a drag.
     */
    private var lastTouchAction = 0
    private var pulseAnimator: ObjectAnimator? = null
    private var shakeAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null
    private val adapter by lazy { TopicAdapter() }
    lateinit var viewModel: HomeViewModel
    val templateViewModel by viewModels<FavoriteViewModel>()
    private var sourcePage = "unknown"
    /**
     * Topic id from the TOPIC_ID extra, used to pick the topic out of userTopics; it is 0 when the
     * extra is missing.
     */
    var requestedId = 0
        private set
    /**
     * Index into the selected topic's material_list; it starts from the TOPIC_BEAN extra and then
     * follows each snap.
     */
    var currentIndex = 0

    override fun createBinding(): ActivityUserTopicPreviewBinding =
        ActivityUserTopicPreviewBinding.inflate(layoutInflater)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results of the picker opened by openMediaSelect are handled here.
        if (resultCode == RESULT_OK && requestCode == AI_SELECT_MEDIA_REQUEST) {
            val mediaList = data?.getParcelableArrayListExtra<LocalMedia>(TemplateActivity.EXTRA_SELECTED_MEDIA)
            // Only the first picked item is used; a missing or empty list does nothing and shows
            // no dialog.
            mediaList?.getOrNull(0)?.let { media ->
                showAiDialog()
                val cropTempFile = TemplateManager.getTemplateMaterialFile()
                // The decoded bitmap comes back through the callback; the template material file
                // is only the loader's output target and is deleted once the bitmap is in memory.
                BitmapLoadUtils.decodeBitmapInBackground(
                    CommonApplication.requireContext(),
                    Uri.parse(media.path),
                    Uri.fromFile(cropTempFile),
                    10244,
                    10244,
                    object : BitmapLoadCallback {
                        override fun onBitmapLoaded(
                            bitmap: Bitmap,
                            exifInfo: ExifInfo,
                            imageInputPath: String,
                            imageOutputPath: String?
                        ) {
                            // Scaling, encoding and saving run on a new thread instead of inside
                            // the callback.
                            thread {
                                FileUtils.delete(cropTempFile)
                                // The width and height later handed to the AI task are those of
                                // this processed bitmap, not of the picked image.
                                val scaledBitmap = cropToMultipleOf64(scaleBitmap(1024, bitmap))
                                // A timestamped name gives each run its own PNG under the temp
                                // path.
                                val outputFile = File(FileManager.getTempFilePath("${System.currentTimeMillis()}.png"))
                                BitmapHelper.saveBitmap(scaledBitmap, outputFile)
                                // If no template is selected by now, the image is still saved but
                                // no task starts; the dialog is dismissed either way.
                                templateViewModel.favoriteItem.value?.let { model ->
                                    AnimeTaskManager.startAiTask(
                                        this@UserTopicPreviewActivity,
                                        model,
                                        outputFile.absolutePath,
                                        scaledBitmap.width,
                                        scaledBitmap.height
                                    )
                                }
                                dismissAiDialog()
                            }
                        }

                        // A decode failure only closes the progress dialog, with no other feedback
                        // here.
                        override fun onFailure(bitmapWorkerException: Exception) {
                            dismissAiDialog()
                        }
                    }
                )
            }
        }
    }

    private fun openMediaSelect() {
        // Asks for a single picture; the result comes back to onActivityResult under
        // AI_SELECT_MEDIA_REQUEST.
        MediaSelectActivity.start(this, MediaSelectType.SINGLE_PIC, 1, AI_SELECT_MEDIA_REQUEST, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance closes at once instead of rebuilding; onSaveInstanceState also
        // stores nothing.
        if (isRestored()) {
            finish()
            return
        }
        ActivityHelper.apply(this, true)
        initRecycler()
        initViewModels()
        setupClickListeners()
        // LiveData delivers to the observers registered in initViewModels only once the activity
        // is started, so the player built here already exists before the first loadPreviewVideo.
        initPlayer()

        binding.groupGuide.visibility = View.INVISIBLE
        binding.replaceMask.visibility = View.INVISIBLE
    }



    fun setupClickListeners() {
        binding.ivBack.setOnClickListener { onBackPressed() }

        binding.ivReport.apply {
            setOnClickListener {
                // The button is disabled for 500 ms so that quick repeat taps can't open several
                // report screens; with no template selected, an empty id is sent.
                isClickable = false
                val templateModel = templateViewModel.favoriteItem.value
                ReportActivity.start(this@UserTopicPreviewActivity, templateModel?.id?.toString() ?: "")
                postDelayed({ isClickable = true }, 500)
            }
        }

        // Touching the guide mask dismisses the swipe-up guide through onPreviewTouched.
        binding.guideMask.setOnTouchListener { view, event -> onPreviewTouched(view, event) }
        binding.downloadView.setOnClickListener { view ->
            onDownloadViewClick(view)
        }
    }

    fun initViewModels() {
        // Built through ViewModelLazy with both factories and read at once, so viewModel is set
        // before the observers below use it.
        viewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(this),
            DefaultViewModelFactory(this)
        ).value
        // Both extras default to 0 when missing.
        currentIndex = intent.getIntExtra(TOPIC_BEAN, 0)
        requestedId = intent.getIntExtra(TOPIC_ID, 0)

        viewModel.userTopic.observe(this) { item ->
            bindUserTopicItem(item)
        }

        templateViewModel.favoriteItem.observe(this) { model ->
            bindTemplateModel(model)
        }

        // Each emission of the topic list picks the requested topic again and does nothing if it
        // is absent. Example: with currentIndex 2 and five materials, material 2's template and
        // item are pushed and the list jumps to that page; with currentIndex 7, getOrNull yields
        // null and neither view model changes.
        viewModel.userTopics.observe(this) { topics ->
            val selectedSet = topics.firstOrNull { it.id == requestedId } ?: return@observe
            selectedSet.material_list.getOrNull(currentIndex)?.let { sdata ->
                templateViewModel.favoriteItem.value = sdata.template
                viewModel.userTopic.value = sdata
            }
            adapter.items = selectedSet.material_list
            binding.rvTemplateVideo.scrollToPosition(currentIndex)
        }

        // Touches on the player view reach onTouch, which hands everything but taps to the list.
        binding.effectPlayerView.setOnTouchListener(this)
    }


    private fun bindUserTopicItem(item: UserTopicItem) {
        binding.tvAuthorName.text = getString(R.string.by_who, item.author_info)
        // A missing preview video becomes an empty string passed to loadPreviewVideo.
        val previewVideo = item.preview_video ?: ""
        loadPreviewVideo(previewVideo)
    }

    private fun bindTemplateModel(model: TransitionTemplateModel) {
        // The button starts as COMPLETE when the template already exists locally, and as IDLE
        // otherwise.
        if (TemplateManager.isTemplateExist(model)) {
            binding.downloadView.setUIMode(UiMode.COMPLETE)
        } else {
            binding.downloadView.setUIMode(UiMode.IDLE)
        }
        // Each template type gets its own button label; FILTER also hides llMaterial, and any
        // other type value leaves the label and llMaterial as they are.
        when (model.template_type) {
            TemplateType.NORMAL.value -> {
                binding.downloadView.applyButtonText()
            }
            TemplateType.EFFECT.value -> {
                binding.downloadView.refreshButtonText()
            }
            TemplateType.AI.value -> {
                binding.downloadView.resetButtonText()
            }
            TemplateType.FILTER.value -> {
                binding.downloadView.updateButtonText()
                binding.llMaterial.visibility = View.INVISIBLE
            }
        }
        // Locked only when the template needs VIP (vip above 0) and the user isn't VIP, the same
        // test showTemplateOrPurchase uses.
        val isLocked = model.vip > 0 && !AppPreferences.isVip
        binding.downloadView.showVipIcon(isLocked)

        binding.downloadView.tag = model.id.hashCode()
        model.bindProgressView(binding.downloadView)
        templateViewModel.refreshFavorites()
        // The aspect ratio is set only for a positive height, and a missing width gives 0; for
        // example, 720 by 1280 gives 0.5625.
        model.height?.takeIf { it > 0 }?.let { height ->
            binding.container.setAspectRatio((model.width ?: 0).toFloat() / height)
        }

    }


    fun initPlayer() {
        player = ExoPlayer.Builder(this).setMediaSourceFactory(DefaultMediaSourceFactory(this)).build()
        player?.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
                // At the end of the media, the player rewinds to 0 and pauses with the controller
                // shown.
                if (state == Player.STATE_ENDED) {
                    player?.seekTo(0)
                    player?.playWhenReady = false
                    binding.effectPlayerView.showController()
                }
                // The first READY after a load while started clears mediaPrepared and plays only
                // if a page still wants playback. If the activity isn't started yet, the flag
                // stays raised and onResume's startPlayback covers the start.
                if (mediaPrepared && state == Player.STATE_READY && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    mediaPrepared = false
                    if (playbackRequested) {
                        startPlayback()
                    }
                }
            }

        })
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.playWhenReady = false
        binding.effectPlayerView.player = player
        binding.effectPlayerView.setControllerAutoShow(false)


        // Source factory used by loadPreviewVideo to build progressive media sources, sending
        // "Viart" in the user agent.
        val dataSourceFactory = DefaultDataSourceFactory(
            this@UserTopicPreviewActivity,
            Util.getUserAgent(this@UserTopicPreviewActivity, "Viart")
        )
        this.dataSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
    }

    // --- RecyclerView + 自动播放 ---
    fun initRecycler() {
        binding.rvTemplateVideo.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvTemplateVideo.layoutManager = linearLayoutManager
        // Snap flings use SlowSmoothScroller, so page changes animate more slowly than the
        // default.
        val snapHelper = object : PageSnapHelper() {
            override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller {
                return SlowSmoothScroller(binding.rvTemplateVideo.context)
            }
        }
        snapHelper.attachToRecyclerView(binding.rvTemplateVideo)

        binding.rvTemplateVideo.addOnScrollListener(SnapScrollListener(snapHelper, object : SnapPositionListener {
            override fun onSnapPositionChanged(position: Int) {
                // The position may be outside the list, in which case nothing is updated.
                val item = adapter.items?.getOrNull(position) ?: return
                // A settled page pushes its template and item into the view models, whose
                // observers reload the button and the video.
                templateViewModel.favoriteItem.value = item.template
                viewModel.userTopic.value = item
                currentIndex = position

            }

            // If no new media is pending, playback starts after 200 ms, provided it is still
            // requested and the activity is started; otherwise the ready-state listener starts it.
            override fun onSnapPositionScrolling(position: Int) {
                playbackRequested = true
                if (!mediaPrepared) {
                    binding.rvTemplateVideo.postDelayed({
                        if (playbackRequested && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            startPlayback()
                        }
                    }, 200)
                }
            }

            // Any new scroll cancels the request, pauses the player and hides its view so the old
            // video isn't drawn over the moving list.
            override fun onScrollStarted() {
                playbackRequested = false
                player?.playWhenReady = false
                binding.effectPlayerView.setVisibility(View.INVISIBLE)
            }
        }))

        adapter.touchGate = { false }
    }

    private fun startPlayback() {
        // This guard stops late callers (the delayed post, the ready listener, onResume) from
        // playing after a scroll has begun.
        if (!playbackRequested) return
        player?.playWhenReady = true
        binding.effectPlayerView.hideController()
        binding.effectPlayerView.setVisibility(View.VISIBLE)
    }

    private class SlowSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel, against LinearSmoothScroller's 25 per inch, so scrolling is
            // about 20% slower; at 480 dpi that is 0.0625 ms per pixel.
            return 30f / displayMetrics.densityDpi
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Resuming tries to play; startPlayback does nothing unless a page has requested playback.
        startPlayback()
        if (AppPreferences.showSwipeUpGuide) {
            binding.groupGuide.visibility = View.INVISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Stopping only pauses; the player and its media stay until onDestroy releases them.
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    fun loadPreviewVideo(previewVideoUrl: String) {
        var mediaSource: ProgressiveMediaSource? = null
        // Without the factory no source is set, but both flags are still raised.
        if (dataSourceFactory != null) {
            val proxy = CommonApplication.getProxy(CommonApplication.requireContext())
            // The player streams through the application proxy's URL instead of the raw video URL.
            val proxyUrl = proxy?.getProxyUrl(previewVideoUrl)
            val mediaItem = MediaItem.fromUri(Uri.parse(proxyUrl!!))
            mediaSource = dataSourceFactory!!.createMediaSource(mediaItem)
        }
        if (mediaSource != null) {
            player?.setMediaSource(mediaSource)
            player?.prepare()
        }
        // Raising both flags lets the ready listener start this video once it is prepared.
        mediaPrepared = true
        playbackRequested = true
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only DOWN directly followed by UP counts as a click on the player view. Example: DOWN,
        // MOVE, UP leaves MOVE as the last action, so the UP goes to the RecyclerView like the
        // rest of the drag.
        if (event != null && event.action == MotionEvent.ACTION_UP && lastTouchAction == MotionEvent.ACTION_DOWN) {
            lastTouchAction = event.action
            return binding.effectPlayerView.performClick()
        } else {
            lastTouchAction = event?.action ?: 0
            return binding.rvTemplateVideo.onTouchEvent(event)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Emptying the bundle stores no state, which fits onCreate closing any restored instance.
        outState.clear()
    }

    override fun onRestart() {
        super.onRestart()
        // Rebinds all pages when the activity comes back from being stopped.
        adapter.notifyDataSetChanged()
    }

    private fun onDownloadViewClick(view: View) {
        val model = templateViewModel.favoriteItem.value
        if (model != null) {
            showTemplateOrPurchase(model)
        }
    }
    fun showTemplateOrPurchase(model: TransitionTemplateModel) {
        // A locked template opens the purchase screen with its name and the kind label "effect",
        // "AI" or "template"; any other template goes to downloadTemplate.
        if (model.vip > 0 && !AppPreferences.isVip) {
            val cover = if (model.gif.isNullOrEmpty()) model.cover else model.gif
            PurchaseActivity.start(this, "UnlockContent", model.pname_chs ?: "",
                if (model.isEffectType()) "effect"
                else if (model.isAIType()) "AI"
                else "template"
            )
        } else {
            downloadTemplate(model)
        }
    }

    fun cancelAnimators() {
        fadeAnimator?.cancel()
        shakeAnimator?.cancel()
        pulseAnimator?.cancel()
    }
    /**
     * Any touch on the mask records the guide as seen, hides it and stops its animators; returning
     * true consumes the touch.
     */
    private fun onPreviewTouched(view: View, event: MotionEvent): Boolean {
        AppPreferences.showSwipeUpGuide = true
        binding.groupGuide.visibility = View.INVISIBLE
        cancelAnimators()
        return true
    }

    private fun downloadTemplate(model: TransitionTemplateModel) {
        // A null model in the callback means failure: the exception's message is shown if there is
        // one, and the version-check string otherwise.
        val state = model.downloadTemplate { model, progress, exception ->
            if (model == null) {
                if (exception != null) {
                    toast(exception.localizedMessage ?: "")
                } else {
                    toast(CommonApplication.requireContext().getString(R.string.template_version_check_failed))
                }
            } else {
                // Acts only if the downloaded template is still the selected one and the activity
                // isn't finishing, so swiping away during a download drops the result.
                templateViewModel.favoriteItem.value?.takeIf { it.id == model.id }?.let {
                    val templateId = if (model.template_type == TemplateType.AI.value) model.template_id else model.id
                    if (!isFinishing && templateViewModel.favoriteItem.value?.id == model.id) {
                        when (model.template_type) {
                            TemplateType.AI.value -> {
                                // While an AI task is not idle, a dialog is shown instead of the
                                // picker.
                                if (AnimeTaskManager.getState() != TaskState.IDLE) {
                                    showChangeFaceLaterDialog(this, viewModel)
                                    return@let
                                }

                                openMediaSelect()

                            }
                            TemplateType.FILTER.value -> {
                                // Filter templates open the editor with the default template from
                                // assets, carrying this model's sticker pack, sub filter and
                                // strength, not with the downloaded model itself.
                                model.apply {
                                    val resourceManager = assets
                                    val filterModel =
                                        TemplateManager.getDefaultTemplateModel(resourceManager)
                                    filterModel.stickerPackResource = stickerPackResource
                                    filterModel.sub_filter = sub_filter
                                    filterModel.filter_strength = filter_strength
                                    TemplateActivity.launch(this@UserTopicPreviewActivity, filterModel)
                                }
                            }
                            else -> {
                                TemplateActivity.launch(this@UserTopicPreviewActivity, model)
                            }
                        }


                    }
                }
            }
        }
        // The returned download state is not acted upon
        when (state) {
            DownloadState.IDLE -> {}
            DownloadState.DOWNLOADING -> {}
            DownloadState.DOWNLOADED -> {}
            else -> {}
        }
    }

    companion object {
        /**
         * Request code shared by openMediaSelect and onActivityResult.
         */
        private const val AI_SELECT_MEDIA_REQUEST = 10_001
        /**
         * Extra keys read in initViewModels; TOPIC_BEAN carries the start index, not a topic
         * object.
         */
        const val TOPIC_ID = "ID"
        const val TOPIC_BEAN = "index"

    }
}

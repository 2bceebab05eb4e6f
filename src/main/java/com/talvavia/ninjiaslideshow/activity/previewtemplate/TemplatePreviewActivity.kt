/*
 * Shows a vertically snapping list of templates and plays the preview video of the current one in
 * a single shared ExoPlayer. The current template is kept in favoriteViewModel.favoriteItem. Three
 * things set it: snapping the list, the transitionTemplates observer and the initial index from
 * the intent. Its observer then refreshes the header category, the download button, the favorite
 * state and the player source. The download button checks VIP status first and then downloads the
 * template. The result goes to an editor, or to a photo picker whose result comes back through
 * onActivityResult to start an AI task. onCreate must run setupObservers before it reads
 * viewModel, and initPlayer before any source is bound.
 */
package com.talvavia.ninjiaslideshow.activity.previewtemplate

import util.ApplicationViewModelFactory
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.anime.AnimeTaskManager
import app.anime.TaskState
import app.bootstrap.AnalyticsTracker
import app.binding.TemplatePreviewBinding
import app.home.HomeViewModel
import app.media.BitmapHelper
import app.media.FileManager
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.showSwipeUpGuide
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.activity.report.ReportActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TemplateType
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvavia.ninjiaslideshow.views.SnapPositionListener
import com.talvavia.ninjiaslideshow.views.SnapScrollListener
import com.talvavia.ninjiaslideshow.views.UiMode
import mediaselect.MediaSelectType
import com.luck.picture.lib.entity.LocalMedia
import snap.ItemSnapHelper
import template.TemplateAdapter
import ui.favorite.FavoriteViewModel
import util.cropToMultipleOf64
import logging.Logger
import util.runIfAlive
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import util.toast
import util.scaleBitmap
import util.showChangeFaceLaterDialog
import com.yalantis.ucrop.util.BitmapLoadUtils
import java.io.File
import java.util.Timer
import kotlin.concurrent.thread

/**
 * Also serves as the touch listener of the player view, so touches on the video can either act as
 * a tap or be handed to the list.
 */
class TemplatePreviewActivity : BaseActivity<TemplatePreviewBinding>(), View.OnTouchListener {
    val favoriteViewModel by viewModels<FavoriteViewModel>()
    private var player: ExoPlayer? = null
    private var progressiveFactory: ProgressiveMediaSource.Factory? = null
    /**
     * True from the moment a new source is bound until the player first reports STATE_READY while
     * started, so each source starts playback automatically at most once.
     */
    private var isVideoPrepared = false
    /**
     * Gate read by startPlayback: cleared when a scroll starts, set again when the list settles or
     * a new source is bound.
     */
    private var shouldAutoPlay = false
    /**
     * Direction of the last snap: true when the new position is smaller than the previous index,
     * which decides how the header category is chosen.
     */
    var scrollingUp = false
    var categoryId = 0
    /**
     * Position of the current item in transitionTemplates; starts from the "index" extra and is
     * updated on every snap.
     */
    var index = 0
    /**
     * Previous touch action seen by onTouch; since ACTION_DOWN is 0, an UP counts as a tap only
     * when it directly follows a DOWN.
     */
    private var lastAction = 0
    var cateName: String = "unknown"
    private var timer = Timer()

    val adapter: TemplateAdapter by lazy { TemplateAdapter() }
    /**
     * Assigned in setupObservers; any read before that call throws because the property is
     * lateinit.
     */
    lateinit var viewModel: HomeViewModel

    override fun createBinding(): TemplatePreviewBinding {
        return TemplatePreviewBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerView()
        setupObservers()
        setupClickListeners()
        initPlayer()

        // The swipe guide appears only while the preference flag is unset and the list does not
        // hold exactly one item; a null list gives a null size, which is not 1, so the guide is
        // shown.
        if (!AppPreferences.showSwipeUpGuide) {
            if (viewModel.transitionTemplates.value?.size != 1) {
                loadSwipeHint()
            } else {
                binding.groupGuide.visibility = View.INVISIBLE
            }
        } else {
            binding.groupGuide.visibility = View.INVISIBLE
        }

        binding.replaceMask.visibility = View.INVISIBLE
        viewModel.needRefresh = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 10001 are handled; that is the code pickMedia
        // passes to the media picker.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10001 -> {
                    val resultList = data?.getParcelableArrayListExtra<LocalMedia>(TemplateActivity.EXTRA_SELECTED_MEDIA)
                    // Only the first selected item is used; a null or empty result does nothing,
                    // and no dialog is shown.
                    resultList?.let { list ->
                        list.getOrNull(0)?.let { media ->
                            showAiDialog()
                            val outputFile = TemplateManager.getTemplateMaterialFile()
                            // Decodes the chosen picture on a background worker, writing into the
                            // template material file; the callback receives the decoded bitmap.
                            BitmapLoadUtils.decodeBitmapInBackground(
                                CommonApplication.requireContext(),
                                media.path.toUri(),
                                outputFile.toUri(),
                                10244,
                                10244,
                                object : BitmapLoadCallback {
                                    override fun onBitmapLoaded(
                                        bitmap: Bitmap,
                                        exifInfo: ExifInfo,
                                        imageInputPath: String,
                                        outputPath: String?
                                    ) {
                                        // The rest runs on a new thread. The intermediate output
                                        // file is deleted first because only the in-memory bitmap
                                        // is used afterwards.
                                        thread {
                                            FileUtils.delete(outputFile)
                                            var outputBitmap =
                                                scaleBitmap(720, bitmap)
                                            Logger.debug("TemplatePreviewActivity", "onBitmapLoaded: ${outputBitmap.width} ${outputBitmap.height}")
                                            // Width and height are read from this final bitmap,
                                            // after both the scaling and cropping steps, so the AI
                                            // task gets the size of the saved PNG.
                                            outputBitmap =
                                                cropToMultipleOf64(outputBitmap)
                                            val tempFile = File(
                                                FileManager.getTempFilePath(
                                                    "${System.currentTimeMillis()}.png"
                                                )
                                            )
                                            (BitmapHelper.saveBitmap(outputBitmap, tempFile))
                                            // The template is read when decoding finishes, so it
                                            // is whichever item is current at that moment. With no
                                            // current item no task starts.
                                            val template = favoriteViewModel.favoriteItem.value
                                            if (template != null) {

                                                AnimeTaskManager.startAiTask(
                                                    this@TemplatePreviewActivity,
                                                    template,
                                                    tempFile.absolutePath,
                                                    outputBitmap.width,
                                                    outputBitmap.height
                                                )
                                            }

                                            // The dialog closes whether or not a task was started.
                                            dismissAiDialog()
                                        }
                                    }

                                    // A decode failure only closes the dialog; no message is
                                    // shown.
                                    override fun onFailure(bitmapWorkerException: Exception) {
                                        dismissAiDialog()
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onRestart() {
        super.onRestart()
        // Forces every row to rebind when the activity comes back from the background, so rows
        // show any state changed on other screens.
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Hides the guide again if the flag was set while this screen was paused.
        if (AppPreferences.showSwipeUpGuide) {
            binding.groupGuide.visibility = View.INVISIBLE
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Empties the bundle after super has filled it, so a recreated activity keeps none of the
        // saved view state and rebuilds from its intent extras.
        outState.clear()
    }


    override fun onStart() {
        super.onStart()
        // Playback resumes only if shouldAutoPlay is still set, so it does not restart in the
        // middle of a scroll.
        startPlayback()
    }

    override fun onStop() {
        super.onStop()
        // Only pauses; the source stays loaded, so onStart can resume the same video.
        player?.playWhenReady = false
    }

    override fun onPause() {
        super.onPause()
    }

    // A tap on the player view clicks it; every other touch is passed on to the list so it can still be swiped
    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        // Example: DOWN(0) then UP clicks the player. DOWN, MOVE, UP leaves lastAction at MOVE, so
        // the UP goes to the list as the end of a drag.
        if (p1?.action == MotionEvent.ACTION_UP && lastAction == 0) {
            lastAction = p1.action
            return binding.effectPlayerView.performClick()
        } else {
            lastAction = p1?.action ?: 0
        }
        // Every event that is not a tap is fed straight to the RecyclerView, so the list still
        // scrolls even though the player view is on top of it.
        return binding.rvTemplateVideo.onTouchEvent(p1)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupClickListeners() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.ivReport.setOnClickListener {
            // Disabled for 500 ms to stop repeated taps from opening several report screens; an
            // empty id is passed when no item is current.
            binding.ivReport.isClickable = false


            ReportActivity.start(this, favoriteViewModel.favoriteItem.value?.id?.toString() ?: "")
            binding.ivReport.postDelayed({ binding.ivReport.isClickable = true }, 500)
        }
        // Any touch on the mask dismisses the guide for good, by storing the flag, and consumes
        // the event.
        binding.guideMask.setOnTouchListener { _, _ ->
            AppPreferences.showSwipeUpGuide = true
            binding.groupGuide.visibility = View.INVISIBLE
            cancelAnimators()
            true
        }

        binding.downloadView.setOnClickListener {
            val currentModel = favoriteViewModel.favoriteItem.value
            currentModel?.let { model ->
                handleTemplateAction(model)
            }
        }

        binding.ivFavorite.setOnClickListener {
            binding.ivFavorite.isClickable = false
            val currentModel = favoriteViewModel.favoriteItem.value

            // Tracked before the toggle, so it fires for both adding and removing.
            AnalyticsTracker.trackAddFavorite(currentModel?.pname_chs ?: "")
            currentModel?.let { model ->
                val currentList = favoriteViewModel.favoriteList.value
                // Toggles by id: if the current item is in the favorites list it is removed;
                // otherwise it gets the current time as its add time and is added.
                val existingItem = currentList?.find { it?.id == favoriteViewModel.favoriteItem.value?.id }
                if (existingItem != null) {
                    favoriteViewModel.removeFavorite(model)
                } else {
                    favoriteViewModel.favoriteItem.value?.let {
                        model.addToFavoriteTime = System.currentTimeMillis()
                        favoriteViewModel.addFavorite(model)
                    }
                }
            }
            // Re-enables the button after 500 ms as a debounce.
            binding.ivFavorite.postDelayed({ binding.ivFavorite.isClickable = true }, 500)
        }
    }

    fun setupObservers() {
        // Reading .value creates the view model now, so viewModel is set before the observers
        // below and the rest of onCreate use it.
        viewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(this),
            { defaultViewModelProviderFactory }
        ).value
        cateName = intent.getStringExtra("cate_name") ?: "unknown"
        index = intent.getIntExtra("index", 0)

        favoriteViewModel.favoriteItem.observe(this) { model ->
            val matchedCategories = mutableListOf<TemplateCategory>()
            // Only the first part of findCategory's result is used, as the ordered category list.
            // Every category whose template_list contains the model is collected.
            val templateList = viewModel.templateData.value?.findCategory(model)
            val list = templateList?.first
            for (category in list ?: listOf()) {
                if (category.template_list?.contains(model) == true) {
                    matchedCategories.add(category)
                }
            }
            // Position of the category currently in the header. It is -1 when the name is not
            // found, and 0 when the list is null.
            val cIndex = list?.indexOfFirst {
                it.getInternationName() == cateName
            } ?: 0
            // Scrolling down takes the first matching category at or after the current one and
            // stops. Scrolling up keeps looping, so the last match at or before it wins. Example:
            // categories A,B,C with B current and the model in A and C: down picks C, up picks A.
            // With no match the header keeps its name.
            for (category in matchedCategories) {
                val catIndex = list?.indexOfFirst {
                    it.getInternationName() == category.getInternationName()
                } ?: 0
                if (scrollingUp) {
                    if (catIndex <= cIndex) {
                        cateName = category.getInternationName()
                        categoryId = category.id ?: 0
                    }
                } else {
                    if (catIndex >= cIndex) {
                        cateName = category.getInternationName()
                        categoryId = category.id ?: 0
                        break
                    }
                }
            }
            Logger.debug("TemplatePreviewActivity", "initData: $categoryId")
            updateHeaderUI(cateName)

            // A template already on the device shows the button as complete; otherwise it shows as
            // idle.
            if (TemplateManager.isTemplateExist(model)) {
                binding.downloadView.setUIMode(UiMode.COMPLETE)
            } else {
                binding.downloadView.setUIMode(UiMode.IDLE)
            }

            // Only NORMAL templates show the material row. Any unlisted type leaves the row and
            // button text as set by the previous item.
            when (model.template_type) {
                TemplateType.NORMAL.value -> {
                    binding.downloadView.applyButtonText()
                    binding.llMaterial.visibility = View.VISIBLE
                }

                TemplateType.AI.value, TemplateType.FACE.value -> {
                    binding.llMaterial.visibility = View.INVISIBLE
                    binding.downloadView.resetButtonText()

                }

                TemplateType.EFFECT.value -> {
                    binding.llMaterial.visibility = View.INVISIBLE
                    binding.downloadView.refreshButtonText()
                }

                TemplateType.FILTER.value -> {
                    binding.llMaterial.visibility = View.INVISIBLE
                    binding.downloadView.updateButtonText()
                }
            }

            // Same VIP test as handleTemplateAction, so the icon appears exactly when a tap will
            // open the purchase screen.
            val shouldShowVip =
                model.vip > 0 && !AppPreferences.isVip
            binding.downloadView.showVipIcon(shouldShowVip)
            binding.downloadView.tag = model.id.hashCode()
            model.bindProgressView(binding.downloadView)

            binding.tvSecond.text = getString(R.string._15s, model.getDurationSecond().toInt().toString())
            binding.tvMaterialCount.text =
                getString(R.string._4_materials, model.getUseMediaCount().toString())
            favoriteViewModel.refreshFavorites()
            bindPlayerSource(model)

            // Width over height of the current item: 720×1280 gives 0.5625. A missing width gives
            // 0, and a missing height divides by 1.
            binding.container.setAspectRatio(
                (favoriteViewModel.favoriteItem.value?.width?.toFloat()
                    ?: 0f) / (favoriteViewModel.favoriteItem.value?.height?.toFloat()
                    ?: 1f)
            )
        }


        // Makes the item at index current, which is left unchanged if index is out of range. Then
        // fills the adapter and jumps there without animation.
        viewModel.transitionTemplates.observe(this) { models ->
            models.getOrNull(index)?.let { model ->
                favoriteViewModel.favoriteItem.value = model
            }

            adapter.setItems(models)
            binding.rvTemplateVideo.scrollToPosition(index)
        }

        // The heart is selected when any favorite has the current item's id.
        favoriteViewModel.favoriteList.observe(this) { favorites ->
            binding.ivFavorite.isSelected =
                favorites?.find { it?.id == favoriteViewModel.favoriteItem.value?.id } != null
        }

        binding.effectPlayerView.setOnTouchListener(this)
    }

    fun loadSwipeHint() {
        binding.groupGuide.visibility = View.VISIBLE
        runIfAlive {
            Glide.with(this).load(R.mipmap.huadong).into(binding.animation)
        }
    }


    /**
     * Logs only when a non-empty title actually changes; the title is always overwritten.
     */
    fun updateHeaderUI(cateName: String) {
        val oldCatName = binding.tvTitle.text
        if (!oldCatName.isNullOrEmpty() && cateName != oldCatName) {
            Logger.debug("TemplatePreviewActivity", "updateHeaderUI: $cateName  $oldCatName")
        }
        binding.tvTitle.text = cateName
    }

    /**
     * Non-VIP users on a VIP template go to the purchase screen instead. The source label checks
     * effect first, then AI, and falls back to template.
     */
    fun handleTemplateAction(model: TransitionTemplateModel) {
        val show =
            model.vip > 0 && !AppPreferences.isVip
        if (show) {
            val previewUrl = if (model.gif.isNullOrEmpty()) model.cover else model.gif
            PurchaseActivity.start(
                this,
                "UnlockContent",
                model.pname_chs ?: "",
                if (model.isEffectType()) "effect" else if (model.isAIType()) "AI" else "template"
            )
        } else {
            startDownload(model)
        }
    }

    private fun startDownload(template: TransitionTemplateModel) {
        // A null result means failure: the exception's message is shown, or a version-check
        // message when there is none. The progress argument is not used here.
        template.downloadTemplate { result, progress, e ->
            when (result) {
                null -> {
                    if (e != null) {
                        toast(e.localizedMessage ?: "")
                    } else {
                        toast(CommonApplication.requireContext().getString(R.string.template_version_check_failed))
                    }
                    return@downloadTemplate
                }

                else -> {
                    result.let { res ->
                        if (favoriteViewModel.favoriteItem.value?.id != res.id) return@let
                        // Used only for the log: AI templates are identified by template_id, the
                        // others by id.
                        val templateId = if (result.template_type == TemplateType.AI.value) {
                            res.template_id
                        } else {
                            res.id
                        }
                        Logger.debug("TemplatePreviewActivity", "processTemplate: $templateId ${res.getName()}")
                        if (!isFinishing && favoriteViewModel.favoriteItem.value?.id == res.id) {
                            when (res.template_type) {
                                TemplateType.AI.value, TemplateType.FACE.value -> {
                                    // While a task in AnimeTaskManager is not IDLE, a dialog is
                                    // shown instead of the picker, so only one face or AI task
                                    // runs at a time.
                                    if(AnimeTaskManager.getState()!= TaskState.IDLE){
                                        showChangeFaceLaterDialog(this@TemplatePreviewActivity, viewModel)
                                    }else{
                                        pickMedia()
                                    }
                                }

                                TemplateType.FILTER.value -> {
                                    // Filters open a default template loaded from assets, with
                                    // this filter's sticker pack, sub filter and strength copied
                                    // in.
                                    val dt = TemplateManager.getDefaultTemplateModel(assets)
                                    dt.stickerPackResource = res.stickerPackResource
                                    dt.sub_filter = res.sub_filter
                                    dt.filter_strength = res.filter_strength
                                    TemplateActivity.launch(this, dt)
                                }

                                else -> {
                                    // Every other type opens the editor with the downloaded model
                                    // and the category picked by the favoriteItem observer.
                                    TemplateActivity.launch(
                                        this,
                                        res,
                                        categoryId = categoryId
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for one single picture; request code 10001 is the one onActivityResult waits for.
     */
    private fun pickMedia() {
        MediaSelectActivity.start(
            this,
            MediaSelectType.SINGLE_PIC,
            1,
            10001,
            true
        )
    }

    private var guideAnimator: ObjectAnimator? = null
    private var swipeAnimator: ObjectAnimator? = null
    private var tapAnimator: ObjectAnimator? = null

    /**
     * Each animator is cancelled only if it is non-null; called when the guide is dismissed.
     */
    fun cancelAnimators() {
        tapAnimator?.cancel()
        swipeAnimator?.cancel()
        guideAnimator?.cancel()
    }


    fun setupRecyclerView() {
        binding.rvTemplateVideo.adapter = adapter
        binding.rvTemplateVideo.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Example: at 480 dpi, 30f/densityDpi gives 0.0625 ms per pixel, so a snap over 1000 px
        // takes about 62 ms.
        val snapHelper: ItemSnapHelper = object : ItemSnapHelper() {
            override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller {
                return object : LinearSmoothScroller(
                    binding.rvTemplateVideo.context
                ) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        return 30f / displayMetrics.densityDpi
                    }
                }
            }
        }
        snapHelper.attachToRecyclerView(binding.rvTemplateVideo)
        binding.rvTemplateVideo.addOnScrollListener(SnapScrollListener(snapHelper, object :
            SnapPositionListener {
            // Pauses and hides the player as soon as a drag starts, so the previous video is not
            // seen over the moving list.
            override fun onScrollStarted() {
                shouldAutoPlay = false
                player?.playWhenReady = false
                (binding.effectPlayerView).visibility = View.INVISIBLE
            }

            // The direction is computed before index is overwritten. Setting favoriteItem makes
            // its observer pick the category and bind the new video.
            override fun onSnapPositionChanged(position: Int) {
                scrollingUp = index > position
                viewModel.transitionTemplates.value?.let { models ->
                    val ts = models.getOrNull(position)
                    ts?.let { favoriteViewModel.favoriteItem.value = it }
                }
                index = position
            }

            // If the new source has already passed STATE_READY, the player listener will not start
            // it, so playback is started after 200 ms, provided autoplay is still wanted and the
            // activity is at least STARTED.
            override fun onSnapPositionScrolling(position: Int) {
                shouldAutoPlay = true
                if (!isVideoPrepared) {
                    binding.rvTemplateVideo.postDelayed({
                        if (shouldAutoPlay && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            startPlayback()
                        }
                    }, 200)
                }
            }

        }))
        adapter.enabledCheck = { false }
    }

    /**
     * Does nothing while shouldAutoPlay is false; otherwise plays and shows the view with its
     * controller hidden.
     */
    private fun startPlayback() {
        if (shouldAutoPlay) {
            player?.playWhenReady = true
            (binding.effectPlayerView).hideController()
            (binding.effectPlayerView).visibility = View.VISIBLE
        }
    }

    fun bindPlayerSource(model: TransitionTemplateModel) {
        // The preview URL goes through the application proxy. If there is no proxy or no URL,
        // Uri.EMPTY is used. No source is built if progressiveFactory is not yet set.
        val uri = progressiveFactory?.createMediaSource(
            MediaItem.fromUri(
                CommonApplication.getProxy(CommonApplication.requireContext())?.getProxyUrl(model.preview_video)?.toUri()
                    ?: Uri.EMPTY
            )
        )
        uri?.let {
            player?.setMediaSource(it)
            player?.prepare()
        }
        // Both flags are set so that the player listener starts playback once this source reaches
        // STATE_READY.
        isVideoPrepared = true
        shouldAutoPlay = true
        (binding.effectPlayerView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    /**
     * Builds the single player used for every item. It loops one item and starts paused, and the
     * listener below controls when it plays.
     */
    fun initPlayer() {
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this))
            .build().apply {
                addListener(object : Player.Listener {
                    override fun onPlayerStateChanged(
                        playWhenReady: Boolean,
                        playbackState: Int
                    ) {
                        // When the video ends it goes back to the start, pauses and shows the
                        // controller so the user can replay it.
                        if (playbackState == Player.STATE_ENDED) {
                            this@TemplatePreviewActivity.player?.seekTo(0)
                            this@TemplatePreviewActivity.player?.playWhenReady = false
                            (binding.effectPlayerView).showController()
                        }
                        // First READY after a new source while the activity is at least STARTED:
                        // the flag is cleared so later READY events do not restart playback.
                        if (isVideoPrepared && playbackState == Player.STATE_READY && lifecycle.currentState.isAtLeast(
                                Lifecycle.State.STARTED
                            )
                        ) {
                            isVideoPrepared = false
                            if (shouldAutoPlay) {
                                startPlayback()
                            }
                        }
                    }
                })
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = false
            }
        (binding.effectPlayerView).player = player
        (binding.effectPlayerView).controllerAutoShow = false
        val factory =
            DefaultDataSourceFactory(this, Util.getUserAgent(this, "Viart"))
        // Factory that bindPlayerSource uses to build each preview source; until it is set,
        // binding does nothing.
        progressiveFactory = ProgressiveMediaSource.Factory(factory)
    }

    companion object {
        /**
         * Extras are read in setupObservers. flags defaults to CLEAR_TOP; passing null leaves the
         * intent flags untouched.
         */
        fun start(context: Context, index: Int = 0, cateName: String, flags: Int? = Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            val intent = Intent(context, TemplatePreviewActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("cate_name", cateName)
            flags?.let { intent.flags = it }
            context.startActivity(intent)
        }
    }
}

/*
 * Shows the export screen. It renders a DisplayScene passed as JSON into an MP4 on worker threads,
 * or shows an image or a saved WorkData result, and then lets the user play and share the file and
 * open related templates. onCreate calls initView and then initData. initData either shows the
 * result at once or starts generateVideo, which connects a decode worker running a
 * SceneRecordingEngine to an encoder worker that writes through a VideoCrossMuxer. The shared
 * bridge's done() callback stops both, mixes in any background music and hands the final path to
 * showResult. The worker, muxer and displayScene fields are shared by generateVideo, stopWorkers
 * and onDestroy, so teardown goes through stopWorkers before distoryRender.
 */
package com.talvavia.ninjiaslideshow.activity.export

import util.appViewModels
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import transition.TransitionAdapter
import app.binding.ExportVideoBinding
import app.bootstrap.AnalyticsTracker
import com.talvavia.ninjiaslideshow.database.AppDataBase
import app.home.HomeViewModel
import app.media.FileManager
import app.media.MediaShare
import app.media.VideoTrimmer
import app.prefs.AppPreferences
import app.prefs.alreadyClickEffect
import app.prefs.alreadyShowFirstRateUs
import app.prefs.isVip
import app.render2.RenderCallback
import app.render2.SceneRecordingEngine
import app.slideshow.scene.AspectRatio
import util.stringTransitionType
import util.isChinaRegion
import util.openMarket
import util.runIfContextAlive
import util.copyVideoContent
import util.showRateUsDialog
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.ralvarex.video.decode.MediaCodecDecode
import com.ralvarex.video.nativejni.VideoNative
import com.ralvarex.videoutils.code.Bridge
import com.ralvarex.videoutils.code.VideoConfig
import com.ralvarex.videoutils.code.muxer.VideoCrossMuxer
import com.ralvarex.videoutils.code.readpix.VideoCommonDecodeWorker
import com.ralvarex.videoutils.code.readpix.VideoCommonEncoderWorker
import com.ralvarex.videoutils.code.render.EncodeEndCallback
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson

class ExportVideoActivity : BaseActivity<ExportVideoBinding>() {

    /**
     * Set by generateVideo and cleared by stopWorkers; if either worker is non-null in onDestroy,
     * an export is still running.
     */
    var encoderWorker: VideoCommonEncoderWorker? = null
    var decodeWorker: VideoCommonDecodeWorker? = null
    /**
     * True when the intent carries a finished image; then no render runs and resultPath is the
     * image path from the intent.
     */
    var isImage = false
    /**
     * The file that is shown and shared: the intent's image path, the WorkData path or the output
     * of done(); empty until one of these is set.
     */
    var resultPath = ""
    /**
     * Chooses the output size in generateVideo: 1 uses getHDSize, 2 uses getExtraHDSize, and 0 or
     * any other value uses getSize.
     */
    var sizeMode = 0
    /**
     * Image loaded into previewImage while rendering; when empty, a user texture from the first
     * scene is used instead.
     */
    var previewPath = ""
    var isEffectType  = false
    /**
     * Category whose templates fill the adapter; 0 selects the second entry of all_cate.
     */
    var cateId = 0
    /**
     * When present in the intent, initData shows its saved file without rendering, and
     * adjustPreviewSize uses its stored width and height.
     */
    var workData: WorkData? = null
    /**
     * Scene deserialized from the intent's JSON; it is read by the render engine, the music step
     * and the database inserts.
     */
    var displayScene: DisplayScene? = null
    var player: ExoPlayer? = null
    /**
     * True when a template model came with the intent; only then is a WorkData row inserted after
     * export.
     */
    var hasTemplate = false
    /**
     * Source template: it is filtered out of the related list, and its first cate_id picks the
     * category name passed to TemplatePreviewActivity.
     */
    var original: TransitionTemplateModel? = null
    /**
     * Output aspect ratio; for cropping effect scenes with RANDOM, initData writes the crop size
     * into this AspectRatio object itself, so every holder of that same object sees the new size.
     */
    var ratio: AspectRatio = AspectRatio.NINE_SIXTEEN

    val adapter = TransitionAdapter()
    lateinit var mainViewModel: HomeViewModel
    /**
     * Writes the encoded MP4 to the temp path result.mp4; stopWorkers stops it and sets it to
     * null.
     */
    var muxer: VideoCrossMuxer? = null
    override fun createBinding() = ExportVideoBinding.inflate(layoutInflater)

    /**
     * A back press reaches super only once this is false; showResult clears it, so back is ignored
     * while rendering.
     */
    var exitEnabled = true

    override fun onBackPressed() {
        if(!exitEnabled){
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored reports a recreated activity, the screen closes instead of starting a
        // new export.
        if (isRestored()) {
            finish()
            return
        }
        // Set on the class before any worker is created in initData.
        MediaCodecDecode.supported = false
        // Must be set before initData, whose observer reads templateData from it.
        mainViewModel = appViewModels<HomeViewModel>().value

        // initView runs first, so the adapter, listeners and preview sizing exist before initData
        // can show a result.
        initView()
        initData()
    }

    /**
     * The player is released first; render teardown only runs while a worker is still alive.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        if (decodeWorker != null || encoderWorker != null) {
            // The render thread ignores interrupts and runs to the scene's last frame, so the scene
            // is moved past it: the thread then ends after the frame it is on. The encoder is
            // interrupted first, so it stops without finishing the export.
            displayScene?.currentFps = Int.MAX_VALUE
            encoderWorker?.interrupt()
            stopWorkers()
            // Render resources are freed only after stopWorkers has ended the workers.
            displayScene?.distoryRender()
        }
    }

    override fun onStop() {
        super.onStop()
        // Only pauses; the player stays prepared until onDestroy releases it.
        player?.playWhenReady = false
    }

    fun initData() {
        // Reads every extra written by launch, plus workDataKey.
        isImage = intent.getBooleanExtra(imageKey, false)

        resultPath = intent.getStringExtra(imagePathKey) ?: ""
        original = intent.getSerializableExtra(templateKey) as? TransitionTemplateModel
        workData = intent.getSerializableExtra(workDataKey) as? WorkData
        hasTemplate = original != null
        sizeMode = intent.getIntExtra(isHdKey, 0)
        cateId = intent.getIntExtra(cateIdKey, 0)
        isEffectType = intent.getBooleanExtra(effectKey, false)
        // A missing scene becomes an empty string; Gson returns null for empty input, which leads
        // to finish() below.
        val sp = intent.getStringExtra(displaySceneKey)?:""
        previewPath = intent.getStringExtra(previewPathKey)?:""
        displayScene = Gson().fromJson(sp, DisplayScene::class.java)
        // Called right after deserialization, before generateVideo hands the scene to the engine.
        displayScene?.updateStickerRenders()
        // The native engine queries this callback; only the adjust-shader-param event gets data,
        // the scene's adjustParams as JSON, and other events get an empty JSON object.
        displayScene?.mNative?.setNativeCallBack( object : VideoNative.NativeCallBack{
            override fun getAdjustConfig(p0: String?): String {
                return ""
            }

            override fun getScenePath(p0: String?): String {
                return ""
            }

            override fun onEvent(event: Int, eventString: String?): String {
                return if (event == VideoNative.ENGINE_EVENT_ADJUST_SHADER_PARAM) {
                    Gson().toJson(displayScene?.adjustParams)
                }else{
                    "{}"
                }
            }
        })
        // Falls back to NINE_SIXTEEN when the extra is missing or is not an AspectRatio.
        ratio =intent.getSerializableExtra(ratioKey) as? AspectRatio ?: AspectRatio.NINE_SIXTEEN
        if(displayScene?.isEffectType == true){
            // Missing crop fields default to 100; for example, crop fields 720 and 1280 set width
            // 720 and height 1280 on the ratio.
            if(displayScene?.needCrop == true && ratio.ordinal == AspectRatio.RANDOM.ordinal){
                ratio.width = displayScene?.effectUserMaterialCropWidth?:100
                ratio.height = displayScene?.effectUserMaterialCropHeight?:100
            }
        }
        // There are three paths: a saved WorkData is shown at once; with no scene the screen
        // finishes; otherwise an image result is shown or a video render starts.
        workData?.let {
            resultPath = it.workPath ?: ""
            showResult(workData?.workPath ?: "")
        } ?: kotlin.run {
            if (displayScene == null) {
                finish()
                return
            } else {
                if (isImage) {
                    // runOnUiThread runs the block at once here, because initData is already on
                    // the main thread.
                    runOnUiThread {
                        resumeAfterGenerate()
                    }
                } else {
                    // The back button is hidden during rendering; showResult makes it visible
                    // again.
                    binding.backIcon.visibility = View.INVISIBLE
                    generateVideo()
                }
            }

        }
        // Fires on every templateData update and refills the related-template list without the
        // source template; with no source template only the dividers are hidden.
        mainViewModel.templateData.observe(this@ExportVideoActivity) { _ ->
            if (original == null) {
                binding.leftDivider.visibility = View.GONE
                binding.rightDivider.visibility = View.GONE
            } else {
                // cateId 0 uses the second entry of all_cate; otherwise the category with that id
                // is looked up among effect or template categories, depending on isEffectType.
                val list = if (cateId == 0) {
                    mainViewModel.templateData.value?.cate_list?.all_cate?.getOrNull(
                        1
                    )?.template_list
                } else {
                    if (isEffectType) {
                        mainViewModel.templateData.value?.cate_list?.effect_cate?.find { it.id == cateId }?.template_list
                    } else {
                        mainViewModel.templateData.value?.cate_list?.template_cate?.find { it.id == cateId }?.template_list
                    }
                }
                list?.let {
                    adapter.setDatas(
                        list.filter { it.id != original?.id }.toMutableList()
                    )
                    adapter.notifyDataSetChanged()
                }

            }
        }

    }

    /**
     * Output goes to the muxer's output path with software encoding at 25 fps, frame interval 8,
     * bit rate 32 × 1024 × 1024 = 33,554,432 and the chosen size.
     */
    fun buildVideoConfig(muxer: VideoCrossMuxer, width: Int, height: Int): VideoConfig {
        return VideoConfig.Builder()
            .filePath(muxer.getOutputPath())
            .softEncode(true)
            .frameRate(25)
            .frameInterval(8)
            .bitRate(32 * 1024 * 1024)
            .videoOutputWidth(width)
            .videoOutputHeight(height)
            .build()
    }


    /**
     * Intent extra keys; launch and initData must use the same strings.
     */
    companion object {

        val ratioKey = "key_ratio"
        val isHdKey = "key_is_hd"
        val templateKey = "key_is_template"
        val effectKey = "key_is_effect"
        private val workDataKey = "key_work_data"
        val displaySceneKey = "key_displaysence"
        val imageKey = "key_image"
        val previewPathKey= "key_preview_path"
        val imagePathKey = "key_image_path"
        val cateIdKey = "key_cate_id"
        /**
         * Puts every extra except workDataKey; the scene travels as a JSON string that initData
         * parses, and the ratio and template go as Serializable extras.
         */
        fun launch(
            context: Context,
            ratio: AspectRatio,
            sizeMode: Int,
            displayScene: String,
            original: TransitionTemplateModel? = null,
            previewPath: String = "",
            isEffectType: Boolean = false,
            cateId: Int = 0,
            isImage: Boolean = false,
            imagePath: String = ""
        ) {
            context.startActivity(
                Intent().setClass(context, ExportVideoActivity::class.java).apply {
                    putExtra(ratioKey, ratio)
                    putExtra(isHdKey, sizeMode)
                    putExtra(displaySceneKey, displayScene)
                    putExtra(templateKey, original)
                    putExtra(previewPathKey, previewPath)
                    putExtra(effectKey, isEffectType)
                    putExtra(cateIdKey, cateId)
                    putExtra(imageKey, isImage)
                    putExtra(imagePathKey, imagePath)
                }
            )
        }


    }

    fun generateVideo(){
        // done() runs on the encoder thread when encoding ends; it stops the workers and muxer
        // before the temp file is used.
        val bridge = Bridge.EncodeBridge().apply {
            this.callback = object : EncodeEndCallback() {
                override fun done() {
                    stopWorkers()
                    displayScene?.distoryRender()
                    // Same temp path that the muxer in generateVideo writes, so this file holds
                    // the rendered video without music.
                    val tmpAudioPath = FileManager.getTempFilePath("result.mp4")
                    val musicPath = displayScene?.backgroundMusicInfo?.path
                    // Volume is stored as a percentage: 80 becomes 0.8, and a missing volume gives
                    // 1.0.
                    val volumeVal = (displayScene?.backgroundMusicInfo?.volume ?: 100)/100f

                    // Any earlier file at the new path is removed, so the exists check below shows
                    // whether the music mux produced output.
                    var outPath = FileManager.newVideoPath()
                    FileUtils.delete(outPath)
                    if(musicPath != null && FileUtils.isFileExists(musicPath)){
                        // The start offset is stored in milliseconds and passed in whole seconds:
                        // 12500 becomes 12.5f and then 12 before formatTime.
                        val vstart = VideoTrimmer.formatTime(((displayScene?.backgroundMusicInfo?.start?:0)/1000f).toLong())

                        val cacheAudio =  FileManager.getCacheSubDir() + File.separator+ "trimAudio"+ ".aac"
                        // Creating and then deleting the file makes sure its directory exists and
                        // that no stale audio remains.
                        FileUtils.createOrExistsFile(cacheAudio)
                        FileUtils.delete(cacheAudio)
                        // Audio is cut from the start offset with the volume filter into the cache
                        // file, then muxed with the rendered video into outPath.
                        VideoNative.cutMp3(musicPath, cacheAudio, "", vstart, "volume=${volumeVal}")

                        VideoNative.VideoAudioMuxer(tmpAudioPath, cacheAudio, outPath,  volumeVal .toString())

                    }

                    // without background music the rendered file becomes the result
                    if(!File(outPath).exists()){
                        // The replace listener returns true, so an existing destination is
                        // overwritten.
                        FileUtils.moveFile(File(tmpAudioPath), File(outPath),  object :FileUtils.OnReplaceListener{
                            override fun onReplace(srcFile: File, destFile: File): Boolean {
                                return true
                            }
                        })
                    }
                    // Set before the UI block, so share actions use the final file.
                    resultPath = outPath
                    runOnUiThread {
                        // done() can fire after the activity is gone; then no UI or database work
                        // is done.
                        if (isDestroyed) return@runOnUiThread
                        copyVideoContent(this@ExportVideoActivity, outPath)
                        if (hasTemplate) {
                            val width = ratio.getSize().width
                            val height = ratio.getSize().height
                            // The insert runs on IO with 0 as the third argument, where
                            // resumeAfterGenerate passes 1 for images.
                            lifecycleScope.launch(Dispatchers.IO) {
                                AppDataBase.getInstance().workDataDao().insert(
                                    WorkData(
                                        original?.id?.toString() ?: "",
                                        "",
                                        0,
                                        displayScene?.getDuration()?.toInt() ?: 0,
                                        outPath,
                                        width,
                                        height,
                                        System.currentTimeMillis()
                                    )
                                )
                            }

                        }
                        showResult(outPath)
                    }
                }
            }
        }
        // The preview tries previewPath first, then the first user texture among the first scene's
        // objects, then among their child nodes; if none is found the image stays empty.
        runIfContextAlive(this) {
            if (!previewPath.isNullOrEmpty()) {
                Glide.with(this@ExportVideoActivity).load(previewPath).into(binding.previewImage)
            } else {
                val texturePath = displayScene?.scenes?.getOrNull(0)?.object3D?.find {
                    it.TextureInfo?.textureType == "userPolyType"
                }?.TextureInfo?.texturePath
                if (texturePath == null) {
                    // fall back to the first user texture among the child nodes
                    displayScene?.scenes?.getOrNull(0)?.object3D?.forEach { node ->
                        val childTexturePath = node.childNode?.find {
                            it.TextureInfo?.textureType == "userPolyType"
                        }?.TextureInfo?.texturePath
                        if (childTexturePath != null) {
                            Glide.with(this@ExportVideoActivity).load(childTexturePath).into(binding.previewImage)
                            // Stops at the first child texture found.
                            return@runIfContextAlive
                        }
                    }
                } else {
                    Glide.with(this@ExportVideoActivity).load(texturePath).into(binding.previewImage)
                }
            }
        }
        // displayScene is non-null here, because initData calls generateVideo only after its null
        // check.
        val engine = SceneRecordingEngine(displayScene!!, object : RenderCallback{
            override fun onFinish() {
            }

            // current is a fraction: 0.5 shows 50% and half of the ring.
            override fun onProgress(current: Float, a: Int, b: Int) {
                runOnUiThread {
                    binding.progressText.setText("${(100 * current).toInt()}%" )
                    binding.progressRing.setProgress(current)
                }
            }
        })

        // Must match the temp path that done() reads back.
        muxer = VideoCrossMuxer(FileManager.getTempFilePath("result.mp4"), true, false)
        val size = when(sizeMode){0 -> ratio.getSize()
        1 -> ratio.getHDSize()
        2 -> ratio.getExtraHDSize()
        else ->ratio.getSize()}
        val config = buildVideoConfig(muxer!!, size.width, size.height)
        // The engine is attached to the decode worker; both workers share the config and the
        // bridge through which done() is reported.
        decodeWorker = VideoCommonDecodeWorker(config, bridge)
            .apply { setRenderBridgeEngine(engine) }
        encoderWorker = VideoCommonEncoderWorker(config, muxer , bridge)

        // Both workers are threads, ended later by interrupt and join in stopWorkers.
        decodeWorker?.start()
        encoderWorker?.start()
    }


    /**
     * Runs from done() before the temp file is read or moved, and before the scene render is
     * destroyed; onDestroy runs it too while an export is still running.
     */
    private fun stopWorkers() {
        try {
            if (muxer != null) {
                // The muxer is stopped and dropped before either worker is ended.
                muxer?.stop()
                muxer = null

            }

            if (muxer != null) {
                muxer?.finish()
                muxer?.stop()
            }

        }catch (e : Exception){
            e.printStackTrace()
        }

        // Each worker is interrupted and then joined, so its thread has ended before the reference
        // is dropped; the encoder is not joined from its own thread (done() runs on it).
        if (decodeWorker != null) {
            decodeWorker?.interrupt()
            try {
                decodeWorker?.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // If this thread is interrupted while waiting, the worker is interrupted again and
                // the reference is dropped without waiting further.
                decodeWorker?.interrupt()
            }
            decodeWorker = null
        }
        if (encoderWorker != null) {
            encoderWorker?.interrupt()
            try {
                if (encoderWorker !== Thread.currentThread()) encoderWorker?.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                encoderWorker?.interrupt()
            }
            encoderWorker = null
        }

    }


    /**
     * Switches from the progress view to the result view for an image or a video, makes the back
     * icon visible and lets back presses through, and shows the rate dialog for VIP users.
     */
    private fun showResult(filePath: String) {
        binding.generatingGroup.visibility = View.INVISIBLE
        binding.successGroup.visibility = View.VISIBLE
        binding.shareLayout.visibility = View.VISIBLE
        if(original == null){
            binding.leftDivider.visibility = View.INVISIBLE
            binding.rightDivider.visibility = View.INVISIBLE
        }

        exitEnabled = false
        if(isImage){
            binding.imageView.visibility = View.VISIBLE
            binding.videoControlIcon.visibility = View.INVISIBLE
            runIfContextAlive(this) {
                Glide.with(this).load(filePath).into(binding.imageView)
            }
        }else{
            binding.imageView.visibility = View.INVISIBLE
            playVideo(filePath)
        }
        binding.backIcon.visibility = View.VISIBLE
        // Only VIP users get the rate dialog; a rating of 5 opens the market, and both preference
        // flags are set.
        if(AppPreferences.isVip)
        {
            showRateUsDialog(this, {
                if(it == 5){
                    openMarket(this)
                }
            }, 0)
            AppPreferences.alreadyShowFirstRateUs = false
            AppPreferences.alreadyClickEffect = true
        }
    }

    private fun playVideo(path: String) {
        try {
            // The previous player is released first, so repeated calls do not leave a second
            // player running.
            player?.release()
        } catch (e: Exception) {
            // a failed release of the previous player is ignored
        }
        // previewImage is hidden once the result video takes its place.
        binding.previewImage.visibility = View.INVISIBLE
        player = ExoPlayer.Builder(this@ExportVideoActivity).build()
        player?.playWhenReady = true
        val dataSourceFactory =
            DefaultDataSourceFactory(
                this@ExportVideoActivity,
                Util.getUserAgent(this@ExportVideoActivity, "Viart")
            )
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(path)))
        player?.setMediaSource(mediaSource)
        player?.prepare()
        binding.surfaceView.setPlayer(player)
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // At the end the video rewinds and pauses, and the control icon is selected, which
                // the click listener reads as a request to play.
                if (playbackState == Player.STATE_ENDED) {
                    player?.seekTo(0)
                    player?.playWhenReady = false
                    binding.videoControlIcon.isSelected = true
                }
            }

            // A selected icon means paused; the icon is hidden while playing.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                binding.videoControlIcon.isSelected = !isPlaying
                binding.videoControlIcon.visibility =
                    if (isPlaying) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Toggles playback from the icon's selected state and makes the view unclickable for delay ms;
     * with 500, a second tap within half a second is dropped.
     */
    class DebouncedClickListener(
        private val view: View, private val delay: Long, private val activity: ExportVideoActivity
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            view.isClickable = false
            // Selected means paused, so tapping a selected icon starts playback; the player
            // listener then updates the selection.
            activity.player?.playWhenReady =activity.binding.videoControlIcon.isSelected
            view.postDelayed(ClickableResetRunnable(view), delay)
        }

        class ClickableResetRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }

    /**
     * Waits for the next pre-draw, then sizes image and surface_card to the output's aspect ratio
     * inside centerLayout.
     */
    fun adjustPreviewSize() {
        binding.centerLayout.doOnPreDraw {
            val ratioValue = binding.centerLayout.width.toFloat() / binding.centerLayout.height
            val originalRatio =
                workData?.let { it.width!!.toFloat() / it.height } ?: (ratio.getSize().width.toFloat() / ratio.getSize().height)
            ConstraintSet().also {
                it.clone(binding.centerLayout)
                // When the output is wider than the box, it gets full width and height = width /
                // ratio; a 1080 by 1500 box at 16:9 (1.78 > 0.72) gives height 607. Otherwise it
                // gets full height and width = height × ratio.
                if (originalRatio > ratioValue) {
                    it.constrainWidth(R.id.image, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.constrainHeight(
                        R.id.image,
                        (binding.centerLayout.width / originalRatio).toInt()
                    )
                    it.constrainWidth(R.id.surface_card, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.constrainHeight(
                        R.id.surface_card,
                        (binding.centerLayout.width / originalRatio).toInt()
                    )
                } else {
                    it.constrainHeight(R.id.image, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.constrainWidth(
                        R.id.image,
                        (binding.centerLayout.height * originalRatio).toInt()
                    )
                    it.constrainHeight(R.id.surface_card, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.constrainWidth(
                        R.id.surface_card,
                        (binding.centerLayout.height * originalRatio).toInt()
                    )
                }
            }.applyTo(binding.centerLayout)
        }


    }

    fun initView() {
        // In the China region the youtube icon is hidden and checkIcon is preselected.
        if(isChinaRegion()) {
            with(binding){
                youtubeIcon.visibility = View.GONE
                checkIcon.isSelected = true
            }
        }
        binding.apply {

            checkIcon.setOnClickListener {
                shareToWechat()
            }
            tiktokIcon.setOnClickListener {
                onShareTikTok()
            }
            youtubeIcon.setOnClickListener{
                shareToYoutube()
            }
            instagramIcon.setOnClickListener {
                shareToMore()
            }
            backIcon.setOnClickListener {
                onBackPressed()
            }
            homeIcon.setOnClickListener {
                MainActivity.start(this@ExportVideoActivity)
                AnalyticsTracker.trackClickHome()
            }
            // The 500 ms lock stops repeated play toggles.
            videoControlIcon.setOnClickListener(
                DebouncedClickListener(binding.videoControlIcon, 500, this@ExportVideoActivity)
            )

            // Opening a related template logs the click, publishes the adapter list to the view
            // model and passes the tapped position and the source template's category name.
            adapter.itemClickListener = { model ->
                AnalyticsTracker.trackClickVideo(model.pname_chs?:"", model.vip, stringTransitionType(model), "Export")
                mainViewModel.transitionTemplates.postValue(adapter.items)
                // Falls back to 0 when the model is not in the adapter list.
                val index = adapter.items.indexOf(model).coerceAtLeast(0)

                TemplatePreviewActivity.start(
                    this@ExportVideoActivity,
                    index,
                    if (isEffectType) {
                        mainViewModel.templateData.value?.cate_list?.effect_cate?.find {
                            it.id == original?.cate_ids?.getOrNull(0)
                        }?.getInternationName()
                    } else {
                        mainViewModel.templateData.value?.cate_list?.template_cate?.find {
                            it.id == original?.cate_ids?.getOrNull(0)
                        }?.getInternationName()
                    }?:""
                )
            }
            swipeTarget.adapter = adapter

        }
        // Sizing is deferred by doOnPreDraw, so it uses the measured size of centerLayout.
        adjustPreviewSize()

    }


    /**
     * Both branches share resultPath through MediaShare with a package name chosen by region, then
     * log the share.
     */
    fun shareToWechat() {
        if(isChinaRegion()) {
            MediaShare.shareMedia(
                this,
                "",
                File(resultPath),
                "com.tencent.mm",
                "",
                isImage
            )
            AnalyticsTracker.trackShareWork("微信")
        }else{
            MediaShare.shareMedia(
                this,
                "",
                File(resultPath),
                "com.instagram.android",
                "",
                isImage
            )
            AnalyticsTracker.trackShareWork("ins")
        }

    }

    /**
     * The region picks the target package, as in shareToWechat.
     */
    fun onShareTikTok(){
        if(isChinaRegion()) {
            MediaShare.shareMedia(
                this,
                "",
                File(resultPath),
                "com.ss.android.ugc.aweme",
                "",
                isImage
            )
            AnalyticsTracker.trackShareWork("抖音")
        }else{
            MediaShare.shareMedia(
                this,
                "",
                File(resultPath),
                "com.zhiliaoapp.musically",
                "",
                isImage
            )
            AnalyticsTracker.trackShareWork("tiktok")
        }
    }

    /**
     * Shares resultPath to a fixed package and logs it.
     */
    fun shareToYoutube() {
        MediaShare.shareMedia(
            this,
            "",
            File(resultPath),
            "com.google.android.youtube",
            "",
            isImage
        )
        AnalyticsTracker.trackShareWork("youtube")
    }

    fun shareToMore() {
        // "more" is passed in place of a package name.
        MediaShare.shareMedia(this, "", File(resultPath), "more", "", isImage)
        AnalyticsTracker.trackShareWork("more")
    }


    /**
     * For image results: stores a WorkData row with 1 as the third argument when a template was
     * used, then shows the image; nothing is rendered.
     */
    private fun resumeAfterGenerate() {
        if (hasTemplate) {
            val width = ratio.getSize().width
            val height = ratio.getSize().height
            lifecycleScope.launch(Dispatchers.IO) {
                AppDataBase.getInstance().workDataDao().insert(
                    WorkData(
                        original?.id?.toString() ?: "",
                        "",
                        1,
                        displayScene?.getDuration()?.toInt() ?: 0,
                        resultPath,
                        width,
                        height,
                        System.currentTimeMillis()
                    )
                )
            }

        }
        showResult(resultPath)
    }
}

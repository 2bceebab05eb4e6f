/*
 * Shows a finished work from the WorkData passed in the launching intent: type 0 plays as a video
 * in ExoPlayer, and any other type loads as an image with Glide. From here the user can share it,
 * save it to the gallery, or pick a photo that starts an AI task with the matching template.
 * onCreate loads workData and the template before binding clicks and choosing a display path,
 * because both of those read workData. The save subscription lives in saveDisposables, which
 * onDestroy disposes together with releasing the player.
 */
package com.talvavia.ninjiaslideshow.activity.previewvideoresult

import app.bootstrap.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModelLazy
import app.anime.AnimeTaskManager
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import com.yalantis.ucrop.util.BitmapLoadUtils
import app.binding.PreviewVideoResultBinding
import app.home.HomeViewModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import app.media.BitmapHelper
import app.media.FileManager
import app.media.MediaShare
import app.preview.onRequestPermissionsResult
import util.DefaultViewModelFactory
import util.ApplicationViewModelFactory
import util.cropToMultipleOf64
import util.copyFileContent
import util.copyVideoContent
import util.scaleBitmap
import util.toast
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import kotlin.concurrent.thread

/**
 * 预览生成结果
 *
 */
class PreviewVideoResultActivity : BaseActivity<PreviewVideoResultBinding>() {
    companion object {
        /**
         * start stores the WorkData under this key, and loadTemplateFromIntent reads it back with
         * getSerializableExtra and a safe cast, so an unreadable extra leaves workData null.
         */
        val WORK_DATA_KEY = "key_work_data"

        fun start(context: Context, workData: WorkData) {
            val intent = Intent(context, PreviewVideoResultActivity::class.java)
            intent.putExtra(WORK_DATA_KEY, workData)
            context.startActivity(intent)
        }
    }

    override fun createBinding(): PreviewVideoResultBinding {
        return PreviewVideoResultBinding.inflate(layoutInflater)
    }

    /**
     * Set only by playVideo, so it stays null for non-video works; every use goes through a
     * null-safe call.
     */
    var player: ExoPlayer? = null
        private set
    var workData: WorkData? = null
        private set
    lateinit var mainViewModel: HomeViewModel

    /**
     * Disposed in onDestroy so a save finishing after the screen is gone does not call back into
     * it.
     */
    private val saveDisposables = CompositeDisposable()

    var template: TransitionTemplateModel? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When BaseActivity reports a restored instance, the screen closes instead of being
        // rebuilt.
        if (isRestored()) {
            finish()
            return
        }

        val factoryProducer = DefaultViewModelFactory(this)
        mainViewModel = ViewModelLazy(HomeViewModel::class, ApplicationViewModelFactory(this), factoryProducer).value
        // Must run before bindClickListeners and the type check below, since adjustVideoAspect and
        // the branch read workData.
        loadTemplateFromIntent()
        bindClickListeners()

        // A null workData falls into the image branch, where Glide receives a null path.
        if (workData?.type == 0) {
            workData?.workPath?.let { playVideo(it) }
        } else {
            Glide.with(this).load(workData?.workPath).into(binding.image)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        saveDisposables.dispose()
        player?.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, so the VIP icon follows needShowVipIcon after returning
        // from another screen; a null template hides it.
        binding.ivVip.visibility = if (template?.needShowVipIcon() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses without releasing, so the control tap can resume from the same position.
        player?.playWhenReady = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for request 10001 is handled, and only the first selected item is
        // used; a missing or empty list does nothing.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            val selectResult = data?.getParcelableArrayListExtra<LocalMedia>(
                TemplateActivity.EXTRA_SELECTED_MEDIA
            )
            selectResult?.getOrNull(0)?.let { media ->
                showAiDialog()
                val templateMaterialFile = TemplateManager.getTemplateMaterialFile()
                // Decoding happens in the background. The output URI points at the template
                // material file, which is deleted as soon as the bitmap arrives.
                BitmapLoadUtils.decodeBitmapInBackground(
                    CommonApplication.requireContext(),
                    Uri.parse(media.path),
                    Uri.fromFile(templateMaterialFile),
                    10244,
                    10244,
                    object : BitmapLoadCallback {
                        override fun onBitmapLoaded(
                            bitmap: Bitmap,
                            exifInfo: ExifInfo,
                            imageInputPath: String,
                            imageOutputPath: String?,
                        ) {
                            // Scaling, cropping and writing the PNG are blocking, so they run on a
                            // separate thread rather than in the callback.
                            thread {
                                FileUtils.delete(templateMaterialFile)
                                // The sizes of this resampled bitmap, not the decoded original,
                                // are what startAiTask receives with the PNG path.
                                val resample = cropToMultipleOf64(
                                    scaleBitmap(
                                        1024,
                                        bitmap
                                    )
                                )
                                // A millisecond timestamp name keeps successive picks from
                                // overwriting each other's temp image.
                                val imagePath = FileManager.getTempFilePath("${System.currentTimeMillis()}.png")
                                val imageFile = File(imagePath)
                                BitmapHelper.saveBitmap(resample, imageFile)

                                // With no matching template no task starts, but the dialog is
                                // still dismissed.
                                template?.let {
                                    AnimeTaskManager.startAiTask(
                                        this@PreviewVideoResultActivity,
                                        it,
                                        imageFile.absolutePath,
                                        resample.width,
                                        resample.height
                                    )
                                }
                                dismissAiDialog()
                            }
                        }

                        // A failed decode only closes the dialog, with no message to the user.
                        override fun onFailure(bitmapWorkerException: Exception) {
                            dismissAiDialog()
                        }
                    }
                )
            }
        }
    }

    fun loadTemplateFromIntent() {
        workData = intent.getSerializableExtra(WORK_DATA_KEY) as? WorkData
        // Looks up the template group by sId (or "" when workData is missing), then picks the list
        // item whose id, as a string, equals sId. For example, sId "42" matches id 42. A null at
        // any step leaves template null.
        template = mainViewModel.templateData.value?.findTemplate(workData?.sId ?: "")?.second?.template_list?.let { list ->
            list.find { it.id.toString() == workData?.sId }
        }
    }

    fun playVideo(path: String) {
        // Hidden because the surface view shows the video in its place.
        binding.image.visibility = View.INVISIBLE

        player = ExoPlayer.Builder(this).build()
        player?.playWhenReady = true

        val factory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "Viart"))
        val mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(path))
        player?.setMediaSource(mediaSource)
        player?.prepare()
        binding.surfaceView.player = player
        // At the end the player rewinds to 0 and pauses, marking the control selected so the next
        // tap plays from the start.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_ENDED) {
                    player?.seekTo(0)
                    player?.playWhenReady = false
                    binding.ivVideoControl.isSelected = true
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Selected means paused: the control's click sets playWhenReady to isSelected, so
                // tapping a selected control starts playback.
                binding.ivVideoControl.isSelected = !isPlaying
                binding.ivVideoControl.visibility =
                    if (isPlaying) View.GONE else View.VISIBLE
            }
        })
    }

    /*
    * 按钮点击
    * */
    fun bindClickListeners() {
        binding.btnShare.setOnClickListener(this::onMoreClicked)
        binding.ivVideoControl.setOnClickListener {
            // Disabled for 500 ms to swallow rapid repeat taps; the other buttons do the same.
            it.isClickable = false
            player?.playWhenReady = binding.ivVideoControl.isSelected
            it.postDelayed({ it.isClickable = true }, 500)
        }
        binding.llSave.setOnClickListener {
            it.isClickable = false
            saveToGallery()
            it.postDelayed({ it.isClickable = true }, 500)
        }
        binding.ivBack.setOnClickListener {
            it.isClickable = false
            onBackPressed()
            it.postDelayed({ it.isClickable = true }, 500)
        }
        // Called here, after loadTemplateFromIntent has set workData, which adjustVideoAspect
        // needs.
        adjustVideoAspect()
    }

    private fun onMoreClicked(view: View) {
        val file = File(workData?.workPath)
        // The last argument is true for every type other than 0.
        MediaShare.shareMedia(this, "", file, "more", "", workData?.type != 0)
        AnalyticsTracker.trackShareWork("more")
    }

    fun saveToGallery() {
        showProgressDialog()
        // The copy runs on the io scheduler, and the callbacks return on the main thread to touch
        // the dialog and toast.
        saveDisposables.add(Observable
            .create { emitter: ObservableEmitter<Boolean> -> emitPreviewPath(emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSaveSuccess, this::onSaveError, this::onSaveComplete))
    }

    private fun emitPreviewPath(emitter: ObservableEmitter<Boolean>) {
        val path = workData?.workPath ?: ""
        // Type 0 goes through copyVideoContent and other types through copyFileContent; a missing
        // workPath becomes an empty path.
        emitter.onNext(if (workData?.type == 0) copyVideoContent(this, path) else copyFileContent(this, path))
        emitter.onComplete()
    }

    /**
     * The toast shows whatever Boolean was emitted; the dialog closes in onSaveComplete.
     */
    private fun onSaveSuccess(b: Boolean) {
        val toastString = getString(R.string.saved_in_your_photos)
        toast(toastString)
    }

    /**
     * An error closes the dialog without a message, since onSaveComplete is not called after an
     * error.
     */
    private fun onSaveError(e: Throwable) {
        dismissProgressDialog()
    }

    private fun onSaveComplete() {
        dismissProgressDialog()
    }

    /**
     * 调整video宽高
     */
    fun adjustVideoAspect() {
        // Missing dimensions default to 1, so the ratio is never a division by a null size.
        val width = workData?.width ?: 1
        val height = workData?.height ?: 1

        if (workData?.workPath == null) return
        // Waits until cslCenter is measured so its width and height are real before they are
        // compared.
        binding.cslCenter.doOnPreDraw {
            val ratio = width.toFloat() / height
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.cslCenter)
            // The video is fitted inside the container. Example: a 1920x1080 video (ratio 1.78) in
            // a 1080x1500 container (0.72) is wider, so it takes full width and a height of
            // 1080/1.78 ≈ 607. A 1080x1920 video (0.5625) takes full height and a width of
            // 1500*0.5625 ≈ 843.
            if (ratio > binding.cslCenter.width.toFloat() / binding.cslCenter.height) {
                constraintSet.constrainWidth(R.id.surface_view, ViewGroup.LayoutParams.MATCH_PARENT)
                constraintSet.constrainHeight(R.id.surface_view, (binding.cslCenter.width.toFloat() / ratio).toInt())
            } else {
                constraintSet.constrainHeight(R.id.surface_view, ViewGroup.LayoutParams.MATCH_PARENT)
                constraintSet.constrainWidth(R.id.surface_view, (binding.cslCenter.height.toFloat() * ratio).toInt())
            }
            // Only the size constraints of surface_view change; the rest of the layout is kept
            // from the clone.
            constraintSet.applyTo(binding.cslCenter)
        }
    }
}

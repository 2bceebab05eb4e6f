/*
 * Shows one QAModel, received as a Serializable extra, either as a video played by ExoPlayer or as
 * an image loaded by Glide, depending on isVideo. onCreate reads the model, sizes the preview
 * frame from the model's width and height, then builds the player or the image view, and finally
 * wires the controls. The player field is shared across lifecycle callbacks: onPause and onResume
 * flip playWhenReady, and onDestroy releases it. The seek bar uses a 0..10000 scale and is
 * refreshed on every rendered frame through a wrapped TextureView listener.
 */
package com.talvavia.ninjiaslideshow.activity.guidepreview

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.models.QAModel
import app.binding.ActivityGuidePreviewBinding
import util.runIfContextAlive
import app.media.TimeUtils.formatDuration
import app.media.VideoInfoReader

class GuidePreviewActivity : BaseActivity<ActivityGuidePreviewBinding>() {
    var player: ExoPlayer? = null
    private var savedPosition = -1
    private var model: QAModel? = null

    companion object {
        val EXTRA_MODEL = "key_model"

        fun start(context: Context, model: QAModel) {
            context.startActivity(Intent(context, GuidePreviewActivity::class.java).apply {
                putExtra(EXTRA_MODEL, model)
            })
        }
    }

    override fun createBinding(): ActivityGuidePreviewBinding {
        return ActivityGuidePreviewBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRestored()) {
            finish()
            return
        }
        // A missing or wrongly typed extra closes the screen. The return inside run leaves
        // onCreate, so nothing below runs without a model.
        model = intent.getSerializableExtra(EXTRA_MODEL) as? QAModel ?: run {
            finish()
            return
        }

        prepareVideoSize()

        // Only isVideo == 1 selects the player; any other value shows the image.
        if (model?.isVideo == 1)
            showVideo()
        else showImagePreview()

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // setupControls runs in both modes. In image mode player is null, so every player call it
        // makes through player?. does nothing.
        setupControls()
    }
    private fun showImagePreview() {
        binding.playerView.isVisible = false
        binding.ivPreview.isVisible = true
        binding.llVideoControl.isVisible = false
        runIfContextAlive(this) {
            // answerVideoUrl is also used as the image source in this mode.
            Glide.with(this).load(model?.answerVideoUrl).into(binding.ivPreview)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing and resuming only toggle playWhenReady, so the playback position is kept while
        // the screen is in the background.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true

    }

    /**
     * playWhenReady is set before prepare(), so playback starts as soon as the proxied media is
     * ready.
     */
    private fun initPlayer() {
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this))
            .build().also { exoPlayer ->
                exoPlayer.playWhenReady = true
                // Plays through the local caching proxy
                exoPlayer.setMediaItem(
                    MediaItem.fromUri(
                        CommonApplication.getProxy(CommonApplication.requireContext())
                            ?.getProxyUrl(model?.answerVideoUrl)
                            ?.toUri()!!
                    )
                )
                exoPlayer.prepare()


            }

        binding.playerView.player = player
        player?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // A selected control icon means paused. The control overlay is visible only while
                // nothing is playing.
                binding.ivVideoControl.isSelected = isPlaying.not()
                binding.llVideoControl.isVisible = isPlaying.not()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // At the end the player rewinds to 0, stays paused and shows the controls, so the
                // next tap of the control button replays from the start.
                if (playbackState == Player.STATE_ENDED) {
                    player?.seekTo(0)
                    player?.playWhenReady = false
                    binding.llVideoControl.isVisible = true
                    binding.ivVideoControl.isSelected = true
                }
            }
        })


    }

    private fun setupControls() {
        // isSelected is true while paused, so a tap starts playback from a selected button and
        // pauses from an unselected one. Clicks are blocked for 500 ms until onIsPlayingChanged
        // has updated the selected state.
        binding.ivVideoControl.setOnClickListener { btn ->
            btn.isClickable = false
            player?.playWhenReady = btn.isSelected
            btn.postDelayed({ btn.isClickable = true }, 500)
        }
        binding.aflPreview.setOnClickListener(::onPlayPauseClicked)
        // duration is seconds as a float, so 12.5 becomes 12500 ms. A null duration shows 0.
        binding.tvDuration.text = formatDuration(((model?.duration ?: 0f) * 1000).toInt())
        binding.seekBarVideoProgress.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Progress is scaled to 0..10000 of the duration in milliseconds
                    player?.let {
                        // Example: progress 2500 with a duration of 8 s gives 2500 / 10000 * 8000
                        // = 2000 ms. A null duration falls back to 1 s here.
                        val seekToPosition = progress / 10000f * ((model?.duration ?: 1f) * 1000)
                        it.seekTo(seekToPosition.toLong())
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
        // Wraps the player's own listener to refresh progress on every frame
        (binding.playerView.videoSurfaceView as TextureView).let { textureView ->
            val old = textureView.surfaceTextureListener
            // Every callback forwards to the previous listener first, so the player view keeps its
            // own surface handling.
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    old?.onSurfaceTextureAvailable(surface, width, height)
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    old?.onSurfaceTextureSizeChanged(surface, width, height)
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    old?.onSurfaceTextureDestroyed(surface)
                    // Returns true whatever the old listener would return, which tells TextureView
                    // it may release the SurfaceTexture.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    old?.onSurfaceTextureUpdated(surface)
                    // The refresh is posted to the surface view's queue instead of running inside
                    // the frame callback.
                    binding.playerView.videoSurfaceView?.post {

                        updateProgress()
                    }
                }

            }
        }


    }

    private fun showVideo() {
        binding.playerView.isVisible = true
        binding.ivPreview.isVisible = false
        // INVISIBLE rather than GONE keeps the control bar's space in the layout until playback
        // pauses.
        binding.llVideoControl.visibility = View.INVISIBLE
        initPlayer()
    }

    fun onPlayPauseClicked(frameLayout: View?) {
        player?.let {
            // Toggles against the real isPlaying state, so a tap while buffering, when isPlaying
            // is false, sets playWhenReady to true again.
            it.playWhenReady = it.isPlaying.not()
        }

    }

    private fun updateProgress() {
        player?.let {
            // Example: a position of 3000 ms in a 12000 ms video gives 0.25, which sets the
            // progress to 2500.
            val percentage = it.currentPosition / it.duration.toFloat()
            binding.seekBarVideoProgress.progress = (10000 * percentage).toInt()
            binding.tvCurrentPosition.text = formatDuration(it.currentPosition.toInt())
        }
    }

    private fun prepareVideoSize() {
        // Missing dimensions default to 1 by 1, a square ratio.
        var videoWidth = model?.width ?: 1
        var videoHeight = model?.height ?: 1

        val uri = model?.answerVideoUrl
        if (uri != null) {
            // The metadata is read only for the rotation; width and height still come from the
            // model.
            val retriever = VideoInfoReader.openMetadata(this, uri.toUri())
            val rotation = VideoInfoReader.parseRotation(retriever)

            // Rotated videos report their dimensions swapped
            if (rotation == 90 || rotation == 270) {
                // The swap idiom gives videoWidth the old height, while also assigns the old width
                // to videoHeight. For example, 1920x1080 with rotation 90 becomes 1080x1920.
                videoWidth = videoHeight.also { videoHeight = videoWidth }
            }
            try {
                // Posting waits until the container has been laid out, so its width and height are
                // real when the ratios are computed.
                binding.aflPreview.post { adjustVideoAspect(videoWidth, videoHeight) }
            } catch (e: Exception) {

            }


        }


    }

    private fun adjustVideoAspect(videoWidth: Int, videoHeight: Int) {
        val container = binding.container
        val viewRatio = container.width.toFloat() / container.height
        val videoRatio = videoWidth.toFloat() / videoHeight

        // Example: a 1080x1920 container gives 0.5625, and a 16:9 video gives 1.78. The video is
        // wider, so the else branch fills the container width and zeroes the height.
        if (viewRatio > videoRatio) {
            binding.aflPreview.layoutParams.height = container.height
            binding.aflPreview.layoutParams.width = 0
            binding.aflPreview.resizeMode = 2
        } else {
            binding.aflPreview.layoutParams.width = container.width
            binding.aflPreview.layoutParams.height = 0
            binding.aflPreview.resizeMode = 1
        }

        binding.aflPreview.setAspectRatio(videoRatio)
        binding.aflPreview.post { logVideoSize() }
    }

    private fun logVideoSize() {
        val width = binding.aflPreview.width
        val height = binding.aflPreview.height
    }


}

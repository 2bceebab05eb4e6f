/*
 * Shows one picked media item full-screen and returns RESULT_OK when the user confirms it. Video
 * plays through ExoPlayer with a play/pause toggle and a seek bar; anything else is loaded into an
 * image view with Glide. onCreate reads the LocalMedia extra, sizes the preview frame to the
 * media's aspect ratio, then picks the video or image path before wiring the controls. The player
 * is built in initPlayer and shared through the `player` property with the nested click and
 * surface listeners, while the lifecycle callbacks pause, resume and release it. The progress
 * display is refreshed on each rendered video frame rather than by a timer.
 */
package com.talvavia.ninjiaslideshow.activity.mediapreview

import app.bootstrap.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import app.binding.MediaPreviewBinding
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.luck.picture.lib.entity.LocalMedia
import util.runIfAlive
import app.media.VideoInfoReader.openMetadata
import app.media.VideoInfoReader.parseRotation
import app.media.MimeTypes
import app.media.TimeUtils.formatDuration
import java.io.File

class MediaPreviewActivity : BaseActivity<MediaPreviewBinding>() {

    companion object {
        private const val EXTRA_MEDIA = "Media"
        /**
         * Exposes the private key so that start and onCreate read and write the same extra.
         */
        val extraKey: String
            get() {
                return EXTRA_MEDIA
            }

        /**
         * Launches for a result with request code 102; only the confirm button sets RESULT_OK, so
         * leaving through back keeps the default canceled result.
         */
        fun start(activity: Activity, media: LocalMedia) {
            val intent = Intent(activity, MediaPreviewActivity::class.java)
            intent.putExtra(MediaPreviewActivity.extraKey, media)
            activity.startActivityForResult(intent, 102)
        }
    }

    private var media: LocalMedia? = null
    private var position = -1


    override fun createBinding(): MediaPreviewBinding {
        return MediaPreviewBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() reports true the screen closes at once instead of rebuilding its
        // state.
        if (isRestored()) {
            finish()
            return
        }
        AnalyticsTracker.trackViewLarger()
        media = intent.getParcelableExtra(MediaPreviewActivity.extraKey)
        // Everything below depends on media, so a missing extra ends the screen here.
        if (media == null) {
            finish()
            return
        }
        // Runs before either display path, so the frame is sized for images as well as videos.
        updateAspectRatio()
        // A null mime type becomes an empty string and falls through to the image path.
        if (MimeTypes.isVideo(media?.mimeType.orEmpty())) {
            showVideo()
        } else {
            showThumbnail()
        }
        binding.ivBack.setOnClickListener(::onBackClick)
        binding.tvConfirm.setOnClickListener(::finishWithResult)
        setupControls()
    }

    override fun onDestroy() {
        super.onDestroy()
        // player stays null for images, so the safe call skips release there.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs after the first onCreate, so a video starts playing as soon as the
        // screen shows.
        player?.playWhenReady = true
    }

    private fun showThumbnail() {
        binding.playerView.visibility = View.GONE
        binding.ivPreview.visibility = View.VISIBLE
        binding.llVideoControl.visibility = View.GONE
        runIfAlive {
            Glide.with(this)
                .load(media?.path)
                .into(binding.ivPreview)
        }
    }

    /**
     * Public getter lets the nested listener classes read the player; it is assigned only in
     * initPlayer.
     */
    var player: ExoPlayer? = null
        private set
    private fun initPlayer() {
        val player = ExoPlayer.Builder(this).build().apply {
            setPlayWhenReady(true)
        }
        this.player = player
        val mediaSource =
            ProgressiveMediaSource.Factory(
                DefaultDataSourceFactory(
                    this, Util.getUserAgent(this, "Viart")
                )
            )
                .createMediaSource(MediaItem.fromUri(media?.path!!))
        player.setMediaSource(mediaSource)
        player.prepare()
        binding.playerView.player = player

        // Keeps the toggle icon in sync with playback: selected means the video is not playing.
        player.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // 播放结束：回到开头并暂停
                if (playbackState == 4) {
                    // Seeking to 0 and clearing playWhenReady leaves the video on its first frame,
                    // ready to replay with one tap.
                    this@MediaPreviewActivity.player?.seekTo(0)
                    this@MediaPreviewActivity.player?.playWhenReady = false
                    binding.ivVideoControl.isSelected = true
                }
            }


            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                binding.ivVideoControl.isSelected = !isPlaying
            }
        })
    }

    private fun setupControls() {
        val videoControl = binding.ivVideoControl
        // The toggle flips playWhenReady and then ignores further clicks for 500 ms.
        videoControl.setOnClickListener(
            MediaPreviewActivity.DebouncedClickListener(
                videoControl,
                500,
                this
            )
        )
        binding.tvDuration.text = formatDuration((media?.duration ?: 0).toInt())
        binding.seekBarVideoProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    player?.apply {
                        // Maps the seek bar onto a 0..10000 scale: progress 2500 with a duration
                        // of 8000 seeks to 0.25 × 8000 = 2000. Only user drags seek, so the
                        // updates made by updateProgress cannot loop back into a seek.
                        seekTo((progress / 10000f * (media?.duration ?: 1)).toLong())
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // The cast requires the player view to render into a TextureView; its existing listener is
        // wrapped so the player's own surface handling keeps working.
        val ttv = (binding.playerView.videoSurfaceView as TextureView)
        val surfaceTextureListener = ttv.surfaceTextureListener
        ttv.surfaceTextureListener = MediaPreviewActivity.DelegatingSurfaceListener(surfaceTextureListener, this)

    }

    private class DebouncedClickListener(
        private val view: View,
        private val delayMs: Long,
        private val activity: MediaPreviewActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clicks are disabled before the toggle so that rapid taps cannot flip playback twice
            // within the delay.
            view.isClickable = false
            activity.player?.let { it.playWhenReady = !it.playWhenReady }
            // A fresh runnable re-enables the view after delayMs.
            view.postDelayed(MediaPreviewActivity.DebouncedClickListener.ReenableClickRunnable(view), delayMs)
        }

        private class ReenableClickRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }

    /**
     * Forwards every surface callback to the wrapped listener, which may be null, and adds a
     * progress refresh on each frame update.
     */
    private class DelegatingSurfaceListener(
        private val listener: TextureView.SurfaceTextureListener?,
        private val activity: MediaPreviewActivity
    ) : TextureView.SurfaceTextureListener {


        /**
         * Inverse of the seek mapping: a position of 3000 in 12000 gives 0.25, so progress 2500.
         */
        private fun updateProgress(activity: MediaPreviewActivity) {
            val player = activity.player
            player?.also {
                val duration = it.duration
                val position = it.currentPosition.toFloat() / duration
                activity.binding.seekBarVideoProgress.progress = (10000 * position).toInt()
                activity.binding.tvCurrentPosition.text = formatDuration(it.currentPosition.toInt())
            }
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            listener?.onSurfaceTextureUpdated(surface)
            val videoSurfaceView = activity.binding.playerView.videoSurfaceView
            // Posting defers the UI update to the view's message queue instead of running it
            // inside the texture callback.
            videoSurfaceView?.post {
                updateProgress(activity)
            }
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            listener?.onSurfaceTextureAvailable(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            listener?.onSurfaceTextureDestroyed(surface)
            // Returns true, which lets TextureView release the texture, whatever the wrapped
            // listener would have returned.
            return true
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            listener?.onSurfaceTextureSizeChanged(surface, width, height)
        }

    }

    private fun showVideo() {
        binding.playerView.visibility = View.VISIBLE
        binding.ivPreview.visibility = View.GONE
        binding.llVideoControl.visibility = View.VISIBLE
        initPlayer()
    }

    /** 提取视频宽高，失败返回 null */
    private fun extractVideoSize(path: String): Pair<Int, Int>? {
        if (!File(path).exists()) return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
            val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
            val rot = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt()
            if (w <= 0 || h <= 0) {
                null
            } else if (rot == 90 || rot == 270) {
                Pair(h, w)
            } else {
                Pair(w, h)
            }
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Sizes from LocalMedia fall back to 1 when absent, and a null path skips resizing entirely. A
     * 0 width or height triggers extraction from the file, which already accounts for rotation.
     * The extracted flag therefore stops a second swap: a 0×0 entry whose file is 1920×1080 at 90
     * degrees ends as 1080×1920.
     */
    private fun updateAspectRatio() {
        var videoWidth = media?.width ?: 1
        var videoHeight = media?.height ?: 1
        val path = media?.path ?: return
        // width/height 为 0 时，从视频文件提取真实宽高
        var extracted = false
        if (videoWidth == 0 || videoHeight == 0) {
            extracted = true
            videoWidth = extractVideoSize(path)?.first ?: 1
            videoHeight = extractVideoSize(path)?.second ?: 1
        }
        val retriever = openMetadata(this, Uri.parse(path))
        val degrees = parseRotation(retriever)
        // 元数据有旋转角，交换宽高使预览区域匹配实际显示方向
        if (!extracted && (degrees == 90 || degrees == 270)) {
            val tmp = videoWidth
            videoWidth = videoHeight
            videoHeight = tmp
        }
        try {
            // Posting waits for layout, so the container has real dimensions when the ratios are
            // compared.
            binding.aflPreview?.post {
                applyAspectRatio(videoWidth, videoHeight)
            }
        } catch (e: Exception) {
            // 忽略预览区域尺寸调整错误
        }
    }

    /**
     * Fits the frame inside the container. Example: a container of 1080×2000 has ratio 0.54, and a
     * video of 1920×1080 has ratio 1.78. The container ratio is smaller, so the frame takes the
     * full width of 1080 and its height follows from the aspect ratio, about 607. The dimension
     * set to 0 is left to the frame's resize mode to compute.
     */
    private fun applyAspectRatio(videoWidth: Int, videoHeight: Int) {
        val videoRatio = videoWidth.toFloat() / videoHeight
        val screenRatio = binding.container.width.toFloat() / binding.container.height
        if (screenRatio > videoRatio) {
            binding.aflPreview.layoutParams.height = binding.container.height
            binding.aflPreview.layoutParams.width = 0
            // 固定高度
            binding.aflPreview.resizeMode = 2
        } else {
            binding.aflPreview.layoutParams.width = binding.container.width
            binding.aflPreview.layoutParams.height = 0
            // 固定宽度
            binding.aflPreview.resizeMode = 1
        }
        binding.aflPreview.setAspectRatio(videoWidth.toFloat() / videoHeight)

        binding.aflPreview.post {
            measureViews()
        }
    }

    private fun measureViews() {
        binding.aflPreview.width
        binding.aflPreview.height
    }


    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * The result carries no data, so the caller is expected to keep its own copy of the media it
     * passed to start.
     */
    private fun finishWithResult(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }
}

/*
 * Lets the user choose a fixed-length time window and a crop rectangle on a video, then cuts that
 * region and hands the result back to the caller. startActivity packs the launch extras; onCreate
 * reads them, prepares a MediaPlayer on a TextureView, builds a scrollable thumbnail strip and
 * sizes the preview to the video's aspect. startMs and maxLength are shared state: the strip's
 * scroll listener moves them, and CropTrimSurfaceListener reads them on every frame to loop
 * playback inside the window. Confirming converts the crop border from view pixels to video pixels
 * and calls VideoTrimmer.cutVideo, whose callback sets the result and closes the screen. Picking
 * another video copies it to the cache and reruns the setup through reloadVideo.
 */
package com.talvavia.ninjiaslideshow.activity.croptrimvideo

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityCropTrimVideoBinding
import app.media.FileManager
import app.media.Transcoder
import app.media.VideoInfoReader
import app.media.VideoTrimmer
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import io.reactivex.disposables.Disposable
import com.luck.picture.lib.entity.LocalMedia
import ui.thumbnail.ThumbnailAdapter
import util.toastLong
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import kotlin.math.floor

class CropTrimVideoActivity : BaseActivity<ActivityCropTrimVideoBinding>() {

    companion object {
        val REQUEST_CODE = 100021
        const val RESULT_REQUEST_CODE = 100031

        val EXTRA_ORIGIN_PATH = "originPath"
        val EXTRA_RATIO = "ratio"
        val EXTRA_DURATION = "duration"
        val EXTRA_START_MS = "start_ms"

        /**
         * The keys from here down are written to the result intent in trimVideo; EXTRA_RECT and
         * EXTRA_AUDIO are also read from the launch intent.
         */
        val EXTRA_MEDIA_RECT = "meida_RECT"
        val EXTRA_RECT = "rect"
        val EXTRA_AUDIO = "audio"
        val EXTRA_VIDEO_INFO = "video_info"
        val EXTRA_CUT_PATH = "cutPath"
        /**
         * The crop rect is only put on the intent when it is non-null; readIntentExtras falls back
         * to an empty Rect. The result comes back to the caller under REQUEST_CODE.
         */
        fun startActivity(
            context: Activity,
            originPath: String,
            ratio: Float,
            duration: Int,
            clipRect: Rect?,
            startMs: Int
        ) {
            val intent = Intent()
            intent.putExtra(EXTRA_ORIGIN_PATH, originPath)
            intent.putExtra(EXTRA_RATIO, ratio)
            intent.putExtra(EXTRA_DURATION, duration)
            if (clipRect != null) {
                intent.putExtra(EXTRA_RECT, clipRect)
            }
            intent.putExtra(EXTRA_START_MS, startMs)
            intent.setClass(context, CropTrimVideoActivity::class.java)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Read by the nested surface listener; it is null before preparePlayer and after
     * releasePlayer.
     */
    val player: MediaPlayer?
        get() = mediaPlayer

    /**
     * End of the trim window in ms, always recomputed as startMs + duration whenever startMs
     * changes.
     */
    private var maxLength = 0
    private var startMs = 0
    private var duration = 0
    private var ratio = 0f
    private var volume = 0
    private var channels = 0
    private var videoPath: String = ""
    private var clipRect: Rect = Rect(0, 0, 0, 0)
    private var disposable: Disposable? = null

    override fun createBinding(): ActivityCropTrimVideoBinding {
        return ActivityCropTrimVideoBinding.inflate(layoutInflater)
    }


    fun readIntentExtras() {
        // segmentCount is an instance property, so it is already 4 here even though it is declared
        // further down. A duration below 4 would make duration / segmentCount zero, and
        // setupThumbnails divides by that value.
        duration = intent.getIntExtra(EXTRA_DURATION, 0)
        // A missing or too short duration leaves nothing to trim, so the screen closes before
        // anything else is set up.
        if (duration < segmentCount) {
            finish()
            return
        }
        videoPath = intent.getStringExtra(EXTRA_ORIGIN_PATH).orEmpty()
        ratio = intent.getFloatExtra(EXTRA_RATIO, 1f)
        // An empty Rect has zero width, which makes adjustVideoAspect skip restoring a saved crop
        // border.
        clipRect = intent.getParcelableExtra<Rect?>(EXTRA_RECT) ?: Rect(0, 0, 0, 0)
        volume = intent.getIntExtra(EXTRA_AUDIO, 100)
        channels = volume
        startMs = intent.getIntExtra(EXTRA_START_MS, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val localMedia =
                data?.getParcelableArrayListExtra<LocalMedia>("extra_result_media")
            // Only the first picked item is used; an empty or missing list does nothing.
            val media = localMedia?.getOrNull(0)
            if (media != null) {
                showAiDialog()

                // Copying the picked video to temp.mp4 runs off the main thread; each pick
                // overwrites the same cache file.
                Thread {
                    val cacheFile = FileManager.getAppCacheFile("temp.mp4")
                    FileManager.copyUriToFile(Uri.parse(media.path), cacheFile)
                    runOnUiThread {
                        // The copy can finish after the user has left the screen, so no views are
                        // touched once the activity is finishing or destroyed.
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        reloadVideo(cacheFile)
                        dismissAiDialog()
                    }
                }.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isRestored()) {
            finish()
            return
        }
        readIntentExtras()
        // readIntentExtras and preparePlayer may call finish(); these checks stop the setup from
        // running with an empty path or a null player.
        if (isFinishing) return
        updateDurationLabel()
        preparePlayer()
        if (isFinishing) return
        loadVideoInfo(videoPath)
        setupThumbnails()
        initListeners()
        applyRatio()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        disposable?.dispose()
    }

    fun preparePlayer() {
        try {
            // On a reload the previous player is released first; any failure while releasing is
            // ignored.
            player?.release()
        } catch (e: Exception) {
        }
        try {
            // When the TextureView already has its SurfaceTexture, as on a reload, the surface is
            // attached here; otherwise the listener attaches it in onSurfaceTextureAvailable.
            val needCreateSurface = binding.surfaceView.surfaceTexture != null
            maxLength = startMs + duration
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setDataSource(
                    this@CropTrimVideoActivity,
                    Uri.fromFile(File(videoPath))
                )
                if (needCreateSurface) {
                    setSurface(Surface(binding.surfaceView.surfaceTexture))
                }
                // prepare() is synchronous; playback then starts and jumps to startMs so it begins
                // at the window's start.
                prepare()
                isLooping = false
                setVolume(volume / 100f, volume / 100f)
                binding.surfaceView.surfaceTextureListener = CropTrimSurfaceListener(needCreateSurface,this@CropTrimVideoActivity)
                start()
                seekTo(startMs)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            mediaPlayer?.release()
            mediaPlayer = null
            toastLong("Unable to open this video.")
            finish()
        }
    }

    private val segmentCount = 4
    fun setupThumbnails() {
        val videoInfo = VideoInfoReader.readInfo(videoPath, this)
        // Each thumbnail spans segmentDur, so four of them cover exactly the window. Example:
        // duration 8000 ms gives 2000 ms segments; a 30000 ms video then gives 15 thumbnails.
        val segmentDur = duration / segmentCount
        val totalSegments = videoInfo.duration / segmentDur
        // Strip width is the screen width minus trim_video_padding and 16dp on each side, split
        // evenly among the four visible thumbnails.
        val rvWidth = ScreenUtils.getScreenWidth() -
                resources.getDimensionPixelSize(R.dimen.trim_video_padding) * 2 -
                SizeUtils.dp2px(16f) * 2
        val segWidth = rvWidth / segmentCount
        // With no more segments than fit on screen there is nothing to scroll, so every touch is
        // consumed and a toast is shown on press.
        if (totalSegments <= segmentCount) {
            binding.rvThumbs.setOnTouchListener { _: View?, motionEvent: MotionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    toastLong("Video is too short.")
                }
                true
            }
        } else {
            binding.rvThumbs.setOnTouchListener(null)
        }
        binding.rvThumbs.adapter = ThumbnailAdapter(
            totalSegments.toInt(),
            resources.getDimensionPixelSize(R.dimen.thumbnail_height),
            segWidth,
            duration,
            videoPath!!
        )
        // Total pixel width of the whole strip, used to map scroll offset to time.
        val totalWidth: Float = (totalSegments * segWidth).toFloat()
        binding.rvThumbs.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Skips callbacks while the strip is idle, such as the one from
                // scrollToPositionWithOffset, so only drags and flings seek.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) return
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = binding.rvThumbs.layoutManager as LinearLayoutManager
                // Example: scrollX 300 of a 3000 px strip on a 30000 ms video gives pos 3000 ms,
                // which becomes the new startMs.
                val pos: Float =
                    computeScrollX(layoutManager).toFloat() / totalWidth * videoInfo.duration
                player?.seekTo(pos.toInt())
                startMs = pos.toInt()
                maxLength = startMs + duration
            }
        })

        // Restore the strip to the item and pixel offset matching startMs
        val itemPosition = segWidth * totalSegments * startMs.toFloat() / videoInfo.duration / segWidth
        val floor = floor(itemPosition.toDouble())
        val offset = ((itemPosition.toDouble() - floor) * segWidth).toInt()
        binding.rvThumbs.setLayoutManager(LinearLayoutManager(this, 0, false).apply {
            scrollToPositionWithOffset(itemPosition.toInt(), -offset)
        })
    }

    // Horizontal scroll offset of the thumbnail strip, in pixels
    fun computeScrollX(layoutManager: LinearLayoutManager): Int {
        // Assuming equal-width items, the offset is index * width plus the part of the first
        // visible item already scrolled past, plus trim_video_padding. Example: index 2, width
        // 100, right edge at 40, padding 20 gives 200 + 20 - 40 + 100 = 280. If no view is found
        // it returns 0.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val view = layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return 0
        val measuredWidth = view.width
        val maxScrollX = firstVisibleItemPosition * measuredWidth +
                resources.getDimensionPixelSize(R.dimen.trim_video_padding) - view.right +
                measuredWidth
        return maxScrollX
    }

    fun trimVideo() {
        showAiDialog()
        // clipBorder is in crop-view pixels; each edge is scaled by videoWidth / viewWidth,
        // multiplying first to limit integer truncation. Example: view width 1000, video width
        // 1920, left 100 gives 192. Nothing is trimmed unless readSize returns a size.
        val clipBorder = binding.clipRect.clipBorder
        val rect = Rect()
        val h = binding.clipRect.viewWidth
        val videoSize = VideoInfoReader.readSize(videoPath)
        videoSize?.let { videoSize1 ->
            rect.set(
                videoSize1.getWidth() * clipBorder.left / h,
                videoSize1.getWidth() * clipBorder.top / h,
                videoSize1.getWidth() * clipBorder.right / h,
                videoSize1.getWidth() * clipBorder.bottom / h
            )
            // Built as videoWidth:videoHeight:x:y:width:height, with the crop values in video
            // pixels.
            val cropStr: String =
                videoSize1.getWidth()
                    .toString() + ":" + videoSize1.getHeight() + ":" + videoSize1.getWidth() * clipBorder.left / h + ":" + videoSize1.getWidth() * clipBorder.top / h + ":" + videoSize1.getWidth() * clipBorder.width() / h + ":" + videoSize1.getWidth() * clipBorder.height() / h

            val cacheFile = FileManager.getAppCacheFile("temp1.mp4")
            // Any earlier output is deleted so the cut writes into a fresh temp1.mp4.
            FileUtils.delete(cacheFile)
            VideoTrimmer.cutVideo(
                this, videoPath, cacheFile, startMs.toLong(), duration.toLong(),
                object : Transcoder {

                    override fun cancel() {

                    }

                    // The result carries the border in view pixels (EXTRA_RECT) and in video
                    // pixels (EXTRA_MEDIA_RECT), plus the output path, the info string, the source
                    // path, startMs and the volume.
                    override fun transcode(outPath: String?, info: String?) {
                        dismissAiDialog()
                        val intent = Intent()
                        intent.putExtra(EXTRA_AUDIO, volume)
                        intent.putExtra(EXTRA_RECT, clipBorder)
                        intent.putExtra(EXTRA_MEDIA_RECT, rect)
                        intent.putExtra(EXTRA_VIDEO_INFO, info)
                        intent.putExtra(EXTRA_CUT_PATH, outPath)
                        intent.putExtra(EXTRA_ORIGIN_PATH, videoPath)
                        intent.putExtra(EXTRA_START_MS, startMs)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }, rect, cropStr)


        }
    }

    fun initListeners() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvConfirm.setOnClickListener {
            trimVideo()
        }
    }

    fun releasePlayer() {
        // Clearing the field after release makes the surface listener's null checks skip the
        // player.
        val localPlayer = player ?: return
        localPlayer.pause()
        localPlayer.stop()
        localPlayer.release()
        mediaPlayer = null
    }

    fun reloadVideo(path: String) {
        // A new video resets volume, start and crop to defaults while keeping duration and ratio
        // from the launch intent, then runs the same setup steps as onCreate.
        videoPath = path
        volume = 100
        channels = 100
        startMs = 0
        clipRect = Rect(0, 0, 0, 0)
        updateDurationLabel()
        preparePlayer()
        if (isFinishing) return
        loadVideoInfo(path)
        setupThumbnails()
        initListeners()
        applyRatio()
    }

    fun loadVideoInfo(path: String?) {
        try {
            // A null path is read as an empty string and read errors are ignored. Posting waits
            // for layout so the container has its measured size.
            VideoInfoReader.readInfo(path ?: "", this)?.let { info ->
                binding.aflPreview.post { adjustVideoAspect(info) }
            }
        } catch (e: Exception) {
        }
    }

    private fun adjustVideoAspect(info: VideoInfoReader.VideoInfo) {
        // Guards the divisions below against a zero height.
        if (info.size.height == 0) return
        val containerRatio = binding.container.width.toFloat() / binding.container.height
        val videoRatio = info.size.width.toFloat() / info.size.height
        // A container wider than the video fills its height; otherwise it fills its width.
        // Example: a 1080x1200 container (0.9) with a 1920x1080 video (1.78) takes the width
        // branch.
        if (containerRatio > videoRatio) {
            binding.aflPreview.layoutParams.height = binding.container.height
            binding.aflPreview.layoutParams.width = 0
            binding.aflPreview.setResizeMode(2)
        } else {
            binding.aflPreview.layoutParams.width = binding.container.width
            binding.aflPreview.layoutParams.height = 0
            binding.aflPreview.setResizeMode(1)
        }
        binding.aflPreview.setAspectRatio(info.size.width.toFloat() / info.size.height)
        // A saved crop border is reapplied only when the launch intent carried a non-empty rect,
        // and it is posted so the crop view is laid out first.
        if (clipRect.width() != 0) {
            binding.clipRect.post { applyClipBorder() }
        }
    }

    private fun applyClipBorder() {
        binding.clipRect.setmClipBorder(clipRect)
    }

    fun applyRatio() {
        binding. clipRect.setRatio(ratio)
    }

    fun updateDurationLabel() {
        // Example: duration 15000 gives "15.0s".
        binding. tvTotalDuration.text = DecimalFormat("0.0").format((duration / 1000f).toDouble()) + "s"
    }

    private class CropTrimSurfaceListener(
        private val needCreateSurface: Boolean,
        cropTrimVideoActivity: CropTrimVideoActivity
    ) :
        TextureView.SurfaceTextureListener {
        private val activity: CropTrimVideoActivity

        init {
            this.activity = cropTrimVideoActivity
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // Attaches the surface only when preparePlayer could not attach it itself because no
            // texture existed yet.
            if (!needCreateSurface && activity.player != null) {
                activity.player!!.setSurface(Surface(surface))
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // Returning true lets the view release the SurfaceTexture.
            return true
        }

        // Loop playback back to the trim start once the trim end is reached
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            try {
                // Runs on each new frame: once playback reaches the window end, it jumps back to
                // startMs. Exceptions from the player are swallowed.
                if (activity.player != null && activity.player!!.getCurrentPosition() >= activity.maxLength) {
                    activity.player!!.seekTo(activity.startMs)
                }
            } catch (unused: Exception) {
            }
        }
    }
}

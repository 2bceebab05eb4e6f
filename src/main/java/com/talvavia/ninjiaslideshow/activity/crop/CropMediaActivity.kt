/*
 * Lets the user adjust each image or video in a list of RenderInfo items and then hands the edited
 * list back to the caller. The list arrives through the extra written by start and is shown in a
 * horizontal list. The selected item opens either in a uCrop image editor or in a video preview
 * with a clip rectangle and a thumbnail strip for picking the start time. Before another item is
 * shown, the current one is committed: images go through cropImageAndSave and videos through
 * trimVideo, and the next item is shown only from their callback. Back press commits the same way
 * and then returns all items under "keyResult" with RESULT_OK; currentRender is the state every
 * handler reads and mutates.
 */
package com.talvavia.ninjiaslideshow.activity.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View

import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.TransformImageView

import app.slideshow.adapter2.RenderAdapter
import app.binding.CropMediaBinding
import app.ui.ActivityHelper
import app.media.BitmapHelper
import app.media.FileManager
import app.media.Transcoder
import app.media.VideoInfoReader
import app.media.VideoTrimmer
import ui.thumbnail.ThumbnailAdapter
import util.showTwoButtonDialog
import util.toastLong
import util.NameUtils

import java.io.File
import java.io.IOException
import java.text.DecimalFormat

class CropMediaActivity : BaseActivity<CropMediaBinding>() {

    companion object {
        /**
         * start writes the list under this key and onCreate reads it back from here; the result is
         * sent back under a different key, "keyResult".
         */
        val keyRenders = "key_renders"

        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
         * that type; the result comes back to the caller with
         * TemplateActivity.REQUEST_CODE_EDIT_RENDER_INFOS.
         */
        fun start(context: Activity, mutableRenders: MutableList<RenderInfo>) {
            val intent = Intent(context, CropMediaActivity::class.java).apply {
                putParcelableArrayListExtra(keyRenders, ArrayList(mutableRenders));
            }
            context.startActivityForResult(intent, TemplateActivity.REQUEST_CODE_EDIT_RENDER_INFOS)
        }

    }

    /**
     * Items in this list are mutated in place through currentRender, and the whole list is
     * returned on back press.
     */
    private var renders: List<RenderInfo> = ArrayList()
    /**
     * The item now on screen. It is null only until the first item is shown; after that it is only
     * ever replaced, never cleared.
     */
    private var currentRender: RenderInfo? = null
    /**
     * Non-null only while a video preview exists; releasePlayer sets it back to null.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val renderAdapter: RenderAdapter = RenderAdapter()

    /**
     * 裁剪区域内显示的缩略图数量
     */
    private val thumbnailCount: Int = 4

    override fun createBinding(): CropMediaBinding {
        return CropMediaBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored reports true, the activity finishes at once instead of rebuilding its
        // editing state.
        if (isRestored()) {
            finish()
            return
        }
        ActivityHelper.applyDefault(this)

        // A missing extra gives an empty list; then nothing is shown and currentRender stays null.
        val extraRenders = intent.getParcelableArrayListExtra<RenderInfo>(keyRenders)
        this.renders = extraRenders?.toMutableList() ?: ArrayList<RenderInfo>()

        binding.rvMedias.apply {
            renderAdapter.selectedPosition = 0
            renderAdapter.renderInfos = renders
            // The clicked position is ignored. The next item is shown only inside the commit
            // callback, so the switch happens after the trim or crop has finished or failed.
            renderAdapter.onItemClick = { render, _ ->

                if (currentRender != null) {
                    when (currentRender?.storyIsVideo == true) {
                        true -> trimVideo {
                            if (render.storyIsVideo) {
                                showVideoCrop(render)
                            } else {
                                showImageCrop(render)
                            }
                        }
                        //false => 原媒体为图片
                        false -> cropImageAndSave {
                            if (render.storyIsVideo) {
                                showVideoCrop(render)
                            } else {
                                showImageCrop(render)
                            }
                        }
                    }
                } else if (render.storyIsVideo) {
                    showVideoCrop(render)
                } else {
                    showImageCrop(render)
                }
            }
            adapter = renderAdapter
        }

        // The first item becomes current, which matches selectedPosition 0 set above.
        this.renders.firstOrNull()?.let {
            currentRender = it
            if (it.storyIsVideo) {
                showVideoCrop(it)
            } else {
                showImageCrop(it)
            }
        }

        binding.ivBack.apply {
            setOnClickListener {
                // Each toolbar button disables itself for 500 ms after a tap, so quick repeated
                // taps are dropped.
                this.isClickable = false
                onBackPressed()
                this.postDelayed({
                    isClickable = true
                }, 500)
            }
        }
        binding.ivFlip.apply {
            setOnClickListener {
                this.isClickable = false
                // Flip toggles. With an empty flipPath, the bitmap now in the crop view is
                // mirrored around its centre (x scaled by -1), saved as a PNG in the app cache,
                // and reloaded through flipPath. Otherwise flipPath is cleared, which reloads
                // originStoryPath. A null flipPath goes to the else branch and becomes empty, so
                // the mirror appears on the next tap.
                if (currentRender?.flipPath?.isEmpty() == true) {
                    val bitmap = binding.ucrop.cropImageView.drawable.toBitmap()
                    val matrix = Matrix().apply {
                        postScale(-1f, 1f, bitmap.width / 2f, bitmap.height / 2f)
                    }

                    val newBitmap =
                        Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )

                    val file = File(FileManager.getAppCacheFile("${System.currentTimeMillis()}.png"))
                    BitmapHelper.saveBitmap(newBitmap, file)
                    currentRender?.flipPath = file.absolutePath
                    currentRender?.let { showImageCrop(it) }
                } else {
                    currentRender?.flipPath = ""
                    currentRender?.let { showImageCrop(it) }
                }
                this.postDelayed({
                    isClickable = true
                }, 500)
            }
        }
        binding.ivReset.apply {
            setOnClickListener {
                this.isClickable = false
                // Confirming clears flipPath and imageMatrix. The empty matrix fails the size
                // check in showImageCrop, so the original image reloads with the view's default
                // fit.
                showTwoButtonDialog(
                    this@CropMediaActivity,
                    getString(R.string.reset_origin),
                    "",
                    getString(R.string.cancel),
                    getString(R.string.recover),
                    {
                        currentRender?.flipPath = ""
                        currentRender?.imageMatrix = floatArrayOf()
                        currentRender?.let { showImageCrop(it) }
                    })
                this.postDelayed({
                    isClickable = true
                }, 500)
            }
        }
        binding.ivRotate.apply {
            setOnClickListener {
                this.isClickable = false
                rotateImage(90)
                this.postDelayed({
                    isClickable = true
                }, 500)
            }
        }

    }

    /**
     * Releases any video player, switches the visible views to the image editor, and reloads the
     * crop view for this render.
     */
    private fun showImageCrop(render: RenderInfo) {
        setCurrentRender(render)
        releasePlayer()

        binding.flVideo.visibility = View.GONE
        binding.ucrop.visibility = View.VISIBLE
        binding.groupThumbnail.visibility = View.GONE
        binding.groupImage.visibility = View.VISIBLE

        binding.ucrop.resetCropImageView()

        // A flipped copy takes priority over the original file.
        val imagePath = if (render.flipPath.isNullOrEmpty()) {
            render.originStoryPath
        } else {
            render.flipPath
        }

        // The crop frame uses the render's output shape; for example, width 1080 and height 1920
        // give a target ratio of 0.5625.
        val currentRatio = render.width.toFloat() / render.height
        // The nine values saved from an earlier edit bring back the previous pan, zoom and
        // rotation once loading completes.
        val savedMatrix =
            if (render.imageMatrix.size >= 9) {
                Matrix().apply {
                    setValues(render.imageMatrix)
                }
            } else {
                null
            }
        // cropAndSaveImage later writes the cropped result to this uniquely named cache file.
        val destinationFile: File = File(cacheDir, NameUtils.uniqueName("IMG_CROP_") + ".png")
        val sourceUri = Uri.parse(imagePath)

        binding.ucrop.cropImageView.targetAspectRatio = currentRatio
        // Caps each side of the cropped output at 1028 px.
        binding.ucrop.cropImageView.maxResultImageSizeX = 1028
        binding.ucrop.cropImageView.maxResultImageSizeY = 1028

        binding.ucrop.overlayView.apply {
            setCropFrameColor(Color.parseColor("#ffffff"))
            setCropFrameStrokeWidth(SizeUtils.dp2px(1f))
            setShowCropGrid(false)
        }

        binding.ucrop.cropImageView.setImageUri(
            sourceUri,
            Uri.fromFile(destinationFile)
        )

        // Each rotate or scale callback after the first copies the view's 3x3 image matrix into
        // currentRender. The latest transform is therefore kept even if a later crop fails.
        binding.ucrop.cropImageView.setTransformImageListener(object :
            TransformImageView.TransformImageListener {
            // 首次回调来自图片加载，不记录矩阵
            var rotateFirst = true
            var scaleFirst = true
            override fun onRotate(currentAngle: Float) {
                if (!rotateFirst) {
                    val imageMatrix = FloatArray(9)
                    binding.ucrop.cropImageView.imageMatrix.getValues(imageMatrix)
                    currentRender?.imageMatrix = imageMatrix
                }
                rotateFirst = false
            }

            // The saved matrix is applied only after the image has loaded, so it acts on the
            // loaded image.
            override fun onLoadComplete() {
                if (savedMatrix != null) {
                    binding.ucrop.cropImageView.setImageMatrix(savedMatrix)
                }
            }

            override fun onLoadFailure(e: Exception) {

            }

            override fun onScale(currentScale: Float) {
                if (!scaleFirst) {
                    val imageMatrix = FloatArray(9)
                    binding.ucrop.cropImageView.imageMatrix.getValues(imageMatrix)
                    currentRender?.imageMatrix = imageMatrix
                }
                scaleFirst = false
            }
        })

        binding.ucrop.cropImageView.postDelayed({
            onImageSettled()
        }, 200)
    }

    /**
     * startVideoPlayer, called from initCropViews, releases any earlier player itself, so no
     * release is needed here.
     */
    private fun showVideoCrop(render: RenderInfo) {
        setCurrentRender(render)
        binding.flVideo.visibility = View.VISIBLE
        binding.ucrop.visibility = View.GONE
        binding.groupThumbnail.visibility = View.VISIBLE
        binding.groupImage.visibility = View.GONE
        initCropViews()
    }

    /**
     * 预览播放器初始化
     */
    private fun startVideoPlayer() {
        // The old player is released first. Errors there are ignored so they cannot stop a new
        // player from being created.
        try {
            releasePlayer()
        } catch (e: Exception) {
        }

        try {
            // If the texture already exists, the surface is attached now. Otherwise
            // onSurfaceTextureAvailable attaches it later, checked against this captured flag.
            var surfaceViewEnable = binding.surfaceView.surfaceTexture != null
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(this, Uri.fromFile(File(currentRender?.originStoryPath)))
            if (surfaceViewEnable) {
                mediaPlayer?.setSurface(Surface(binding.surfaceView.surfaceTexture))
            }
            // prepare is synchronous, so an unreadable file throws IOException here and lands in
            // the catch below.
            mediaPlayer?.prepare()
            mediaPlayer?.isLooping = false
            binding.surfaceView.surfaceTextureListener = object :
                TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    if (!surfaceViewEnable) {
                        mediaPlayer?.setSurface(Surface(surface))
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {

                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return false
                }

                // Runs on every new frame to loop the clip window. For example, originStarMs 2000
                // and time 3.5 give an end of 2000 + 3 × 1000 = 5000 ms, because time is truncated
                // to whole seconds. Once playback reaches 5000 ms it seeks back to 2000.
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    try {
                        mediaPlayer?.let {
                            val contain = it.currentPosition >=
                                    (currentRender?.originStarMs ?: 0) + ((currentRender?.time
                                        ?: 0.0).toInt()) * 1000

                            if (contain) {
                                it.seekTo(currentRender?.originStarMs ?: 0)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            // Playback starts and then jumps to the clip start.
            mediaPlayer?.start()
            mediaPlayer?.seekTo(currentRender?.originStarMs ?: 0)
        } catch (e: IOException) {
            e.printStackTrace()
            mediaPlayer?.release()
            mediaPlayer = null
            toastLong("Video cannot be played.")
        }
    }

    /**
     * bindBackButton replaces the debounced back listener set in onCreate.
     */
    private fun initCropViews() {
        showDuration()
        startVideoPlayer()
        prepareVideoLayout(currentRender?.originStoryPath)
        initThumbnails()
        bindBackButton()
        bindCropRatio()
    }

    /**
     * 旋转图片 angle: 旋转角度
     */
    private fun rotateImage(angle: Int) {
        // setImageToWrapCropBounds is uCrop's call to move and scale the image so it fills the
        // crop frame again after the rotation.
        binding.ucrop.cropImageView.postRotate(angle.toFloat())
        binding.ucrop.cropImageView.setImageToWrapCropBounds()
    }

    /**
     * 按视频尺寸重新配置播放器布局
     * @param videoPath 视频路径
     */
    private fun prepareVideoLayout(videoPath: String?) {
        // The layout change is posted so that it runs after aflPreview has been laid out. Any
        // failure leaves the layout unchanged.
        try {
            val videoInfo = VideoInfoReader.readInfo(videoPath ?: "", this)
            if (videoInfo != null) {
                binding.aflPreview?.post({ adjustVideoLayout(videoInfo) })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 恢复上一次裁剪框的位置
     */
    private fun CropMediaActivity.restoreClipBorder(){
        // Puts back the clip rectangle that trimVideo stored in view coordinates.
        binding.clipRect.setmClipBorder(currentRender?.videoCropRect)
    }

    /**
     * Fits the preview to the container. For example, a 1080x1200 container (ratio 0.9) with a
     * 1920x1080 video (ratio 1.78) takes the else branch, so the preview width becomes the
     * container width.
     */
    private fun adjustVideoLayout(videoInfo: VideoInfoReader.VideoInfo) {
        if (videoInfo.size.height == 0) return

        val containerRatio =
            binding.container.width.toFloat() / binding.container.height
        val videoRatio = videoInfo.size.width.toFloat() / videoInfo.size.height

        if (containerRatio > videoRatio) {
            binding.aflPreview.layoutParams?.height = binding.container.height
            binding.aflPreview.layoutParams?.width = 0
            binding.aflPreview.setResizeMode(2)
        } else {
            binding.aflPreview.layoutParams?.width = binding.container.width
            binding.aflPreview.layoutParams?.height = 0
            binding.aflPreview.setResizeMode(1)
        }

        binding.aflPreview.setAspectRatio(videoInfo.size.width.toFloat() / videoInfo.size.height)
        // A zero-width videoCropRect counts as never trimmed, and clipRect keeps its own default
        // border.
        val isFirstOpen = currentRender?.videoCropRect?.width() == 0
        if(!isFirstOpen) binding.clipRect.post {
            restoreClipBorder()
        }
    }

    /**
     * 计算缩略图列表当前的水平滚动距离
     */
    private fun computeScrollOffset(linearLayoutManager: LinearLayoutManager): Int {
        // Because right = left + width, the result is index × width − left of the first visible
        // item + padding, which is the distance scrolled plus the padding. For example, index 4,
        // width 100, right 20 and padding 30 give 510.
        val firstVisibleItemPos =
            linearLayoutManager.findFirstVisibleItemPosition()
        val itemView = linearLayoutManager.findViewByPosition(firstVisibleItemPos)
            ?: return 0
        val itemWidth = itemView.width
        val offset = itemView.right
        return firstVisibleItemPos * itemWidth + resources.getDimensionPixelSize(R.dimen.trim_video_padding) - offset + itemWidth
    }

    /**
     * Consumes every touch so the strip cannot scroll, and shows the hint once per press.
     */
    private fun showTooShortHint(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            toastLong("Video is too short.")
        }
        return true
    }

    /**
     * Four thumbnails span the clip length, and the strip covers the full video at that rate. For
     * example, time 3 s and a 12000 ms video give an interval of 750 ms and 16 thumbnails.
     */
    private fun initThumbnails() {
        val videoInfo =
            VideoInfoReader.readInfo(currentRender?.originStoryPath ?: "", this)
        val videoDuration = (currentRender?.time?.toFloat()
            ?: 0f) * 1000

        val startDuration = currentRender?.originStarMs ?: 0

        val thumbInterval =
            videoDuration / thumbnailCount

        val thumbCount = videoInfo.duration / thumbInterval

        val thumbWidth = (ScreenUtils.getScreenWidth() - 2 * resources.getDimensionPixelSize(
            R.dimen.trim_video_padding
        ) - 2 * SizeUtils.dp2px(16f)) / thumbnailCount

        // With no more thumbnails than fit the window, the video is no longer than the clip, so
        // scrolling is blocked.
        if (thumbCount <= thumbnailCount) {
            binding.rvThumbs.setOnTouchListener { v, event -> showTooShortHint(v, event) }
        } else {
            binding.rvThumbs.setOnTouchListener(null)
        }

        val totalWidth = thumbCount * thumbWidth.toFloat()

        binding.rvThumbs?.let {
            it.adapter = ThumbnailAdapter(
                thumbCount.toInt(),
                resources.getDimensionPixelSize(R.dimen.thumbnail_height),
                thumbWidth,
                videoDuration.toInt(),
                currentRender?.originStoryPath ?: ""
            )
            it.clearOnScrollListeners()
            // Only scrolls that are not idle move the start. For example, an offset of 480 px on a
            // 1600 px strip is 0.3, and 0.3 × 12000 = 3600 ms becomes originStarMs and the player
            // position.
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        if (currentRender?.storyIsVideo != true) {
                            return
                        }
                        super.onScrolled(recyclerView, dx, dy)
                        val layoutManager =
                            binding.rvThumbs.layoutManager as LinearLayoutManager
                        val offsetRatio = computeScrollOffset(layoutManager) / totalWidth
                        val srcBackDuration = offsetRatio * videoInfo.duration
                        mediaPlayer?.seekTo(srcBackDuration.toInt())

                        currentRender?.originStarMs = (srcBackDuration).toInt()
                    }
                }
            })
        }

        // Turns the saved start into a scroll position. For example, 1600 × 3600 / 12000 = 480 px,
        // and 480 / 100 px per thumbnail = 4.8, so leftPos is 4 and leftOffset is 80 px.
        val scrollOffset = (totalWidth * startDuration / videoInfo.duration) / thumbWidth
        val leftPos = scrollOffset.toInt()
        val leftOffset = ((scrollOffset.toDouble() - Math.floor(scrollOffset.toDouble())) * thumbWidth).toInt()

        binding.rvThumbs.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Posted so the scroll runs after the new layout manager has laid out the strip.
        binding.rvThumbs.post {
            scrollToOffset(leftPos, leftOffset)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    /**
     * Commits the current item and then returns every render under "keyResult". With no current
     * item, back press does nothing.
     */
    override fun onBackPressed() {
        when (currentRender?.storyIsVideo) {
            true -> trimVideo {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putParcelableArrayListExtra("keyResult", renders.toCollection(ArrayList()))
                })
                finish()
            }
            false -> {
                cropImageAndSave {
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putParcelableArrayListExtra("keyResult", renders.toCollection(ArrayList()))
                    })
                    finish()
                }
            }
            else -> {

            }
        }
    }

    /**
     * 返回按钮直接触发返回处理
     */
    private fun bindBackButton() {
        binding.ivBack.setOnClickListener { onBackPressed() }
    }

    /**
     * The clip rectangle takes the same width-to-height ratio as the render's output.
     * currentRender is always set before initCropViews calls this.
     */
    private fun bindCropRatio() {
        binding.clipRect.setRatio(currentRender?.width!!.toFloat() / currentRender?.height!!)
    }

    /**
     * 释放播放器资源
     */
    private fun releasePlayer() {
        // Does nothing when no player exists.
        mediaPlayer?.apply {
            pause()
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * 裁剪视频
     */
    private fun trimVideo(callBack: () -> Unit) {
        // Clip coordinates are scaled from view pixels to video pixels by video width / viewWidth
        // on both axes, multiplying before the integer division. For example, a 1920 px video in a
        // 960 px view doubles a rect of (100, 50, 500, 400) to (200, 100, 1000, 800).
        showAiDialog()

        val rect = Rect(binding.clipRect.clipBorder)

        val originRect = Rect()
        val viewSize = binding.clipRect.viewWidth
        VideoInfoReader
            .runCatching { readSize(currentRender?.originStoryPath ?: "") }.getOrNull()
            .also {
                // If the video size cannot be read, the dialog closes and the callback runs
                // without trimming, so switching and back still go on.
                if (it == null) {
                    dismissAiDialog()
                    callBack()
                }
            }
            ?.let {
                originRect.set(
                    it.width * rect.left / viewSize,
                    it.width * rect.top / viewSize,
                    it.width * rect.right / viewSize,
                    it.width * rect.bottom / viewSize,
                )

                // 原视频宽:高:裁剪区域x:y:宽:高
                val beforeEffect =
                    "${it.width}:" +
                            "${it.height}:" +
                            "${it.width * rect.left / viewSize}:" +
                            "${it.width * rect.top / viewSize}:" +
                            "${it.width * rect.width() / viewSize}:" +
                            "${it.width * rect.height() / viewSize}"

                // A time-stamped cache file is deleted first so the trimmer writes to a fresh
                // path.
                val temp1 = FileManager.getAppCacheFile("${System.currentTimeMillis()}temp1.mp4")

                FileUtils.delete(temp1)

                // Cuts from originStarMs for time seconds, truncated by toLong; a time of 3.5
                // gives 3000 ms.
                VideoTrimmer.cutVideo(
                    this@CropMediaActivity,
                    currentRender?.originStoryPath ?: "",
                    temp1,
                    currentRender?.originStarMs?.toLong() ?: 0L,
                    (currentRender?.time?.toLong() ?: 0L) * 1000,
                    object : Transcoder {
                        // The rect stored here is the unscaled view rect, so restoreClipBorder can
                        // redraw it on the same view.
                        override fun transcode(inputPath: String?, outputPath: String?) {
                            dismissAiDialog()
                            currentRender?.videoInfo = outputPath ?: ""
                            currentRender?.story = inputPath ?: ""
                            currentRender?.videoCropRect = rect // 保存裁剪
                            callBack()

                        }

                        override fun cancel() {
                        }

                    },
                    originRect,
                    beforeEffect
                )
            }
    }


    /**
     * Shows the clip length with one decimal; for example, 3.5 becomes "3.5s".
     */
    private fun showDuration() {
        binding.tvTotalDuration.text =
            DecimalFormat("0.0").format(
                currentRender?.time?.toFloat() ?: 0f
            ) + "s"
    }


    /**
     * 裁剪图片
     */
    private fun cropImageAndSave(callBack: () -> Unit) {
        // On success, the current image matrix and the cropped file path are saved. On failure the
        // story is left unchanged, but the callback still runs so navigation continues.
        showAiDialog()
        binding.ucrop.cropImageView.cropAndSaveImage(
            Bitmap.CompressFormat.PNG,
            100,
            object : BitmapCropCallback {
                override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                    val imageMatrix = FloatArray(9)
                    binding.ucrop.cropImageView.imageMatrix.getValues(imageMatrix)
                    currentRender?.imageMatrix = imageMatrix

                    currentRender?.story = resultUri.path ?: ""

                    dismissAiDialog()
                    callBack()
                }

                override fun onCropFailure(t: Throwable) {
                    dismissAiDialog()
                    callBack()
                }
            }
        )
    }

    private fun setCurrentRender(render: RenderInfo) {
        this.currentRender = render
    }

    /**
     * A negative offset puts the item leftOffset pixels before the start edge, which reproduces
     * the fractional thumbnail scroll.
     */
    private fun scrollToOffset(leftPos: Int, leftOffset: Int) {
        val linearLayoutManager = binding.rvThumbs.layoutManager as LinearLayoutManager
        linearLayoutManager.scrollToPositionWithOffset(leftPos, -leftOffset)
    }

    private fun onImageSettled() {

    }

}

package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import s4.b0_2
import util.runIfAlive

/**
 * 视频帧/图片缩略图显示控件。
 */
class ThumbnailImageView(context: Context) : AppCompatImageView(context) {

    /**
     * Kept equal to TrackLayout.itemSize so the thumbnails tile the track exactly.
     */
    val itemSize: Int = SizeUtils.dp2px(60F)

    init {
        setBackgroundColor(Color.BLACK)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * interval is the frame time in microseconds, as RequestOptions.frame expects. TrackLayout
     * passes the child index × childDuration × 1000.
     */
    fun loadVideoFrame(path: String, interval: Long) {
        val options = RequestOptions().frame(interval)
        options.set(b0_2.e, 2)
        context.runIfAlive {
            val thumbnailSize = 283
            Glide.with(context)
                .j()
                .load(path)
                .apply(options)
                .override(100, thumbnailSize).into(this)
        }
    }

    fun loadImage(path: String) {
        context.runIfAlive {
            val thumbnailSize = 283
            Glide.with(this)
                .load(path)
                .override(100, thumbnailSize).into(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


    /**
     * Measure specs are ignored, so the view is always an itemSize × itemSize square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 固定宽高
        setMeasuredDimension(itemSize, itemSize)
    }
}

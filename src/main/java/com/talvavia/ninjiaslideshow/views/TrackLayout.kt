/*
 * Lays out a horizontal row of square thumbnails, one per childDuration slice of segment, rounded
 * up. refreshThumbnails compares the wanted count with lastCount and adds or removes views at the
 * end. It then reloads every thumbnail as a video frame or a still image according to type. When
 * the count is unchanged it only requests layout, which is why setting path clears the row first.
 * type must already be "video" or "image" when the count changes, or the new views load nothing.
 */
package com.talvavia.ninjiaslideshow.views

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import com.blankj.utilcode.util.SizeUtils
import kotlin.math.abs
import kotlin.math.ceil

// 统一使用LinerLayout
@SuppressLint("ViewConstructor", "CustomViewStyleable")
class TrackLayout(context: Context) : LinearLayoutCompat(context) {

    var lastCount = 0

    var segment: Segment? = null
        set(value) {
            field = value
            refreshThumbnails()
            invalidate()
        }

    val itemSize: Int = SizeUtils.dp2px(60F)

    fun getImageCount(): Int {
        val current = segment
        if (current == null) return 0
        // Example: a 0–5500 range with childDuration 1000 gives ceil(5.5) = 6 thumbnails; a null
        // segment gives none.
        return ceil((current.endPosition - current.startPosition).toDouble() / childDuration).toInt()
    }

    var path: String = ""
        set(value) {
            // A new file reloads every thumbnail, also when the count stays the same.
            removeAllViews()
            lastCount = 0
            field = value
            refreshThumbnails()
        }
    var type: String = ""

    var childDuration: Float = 1000F
        set(value) {
            // lastCount is taken under the old spacing before the field changes, so the refresh
            // below adds or removes only the difference.
            lastCount = getImageCount()
            field = value
            refreshThumbnails()
        }

    init {
        this.orientation = HORIZONTAL

    }

    fun refreshThumbnails() {
        val currentCount = getImageCount()
        val diff = currentCount - lastCount
        val absDiff = abs(diff)
        if (absDiff != 0) {
            if (diff > 0) {
                for (i in 0 until absDiff) {
                    val thumbnailImageView = createThumbnailView()
                    addView(thumbnailImageView, thumbnailImageView.layoutParams)
                }
            } else {
                // Removes the last absDiff children, which assumes the child count still equals
                // lastCount.
                removeViews(lastCount - absDiff, absDiff)
            }
            lastCount = currentCount
            children.forEachIndexed { index, child ->
                // 刷新缩略图
                if (child is ThumbnailImageView) {
                    if (type == "video") {
                        // Frame time is index × childDuration × 1000; with childDuration 1000, the
                        // thumbnail at index 3 asks for 3,000,000.
                        val frameTimeUs = (childDuration * index * 1000).toLong()
                        child.loadVideoFrame(path, frameTimeUs)
                    } else if (type == "image") {
                        child.loadImage(path)
                    }
                }
            }
        }

        requestLayout()
    }

    fun createThumbnailView(): ThumbnailImageView {
        val imageView = ThumbnailImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(itemSize, itemSize)
        return imageView
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

    }
}

/*
 * Wraps a TrackLayout and shows only the trimmed part of a source clip. segment is the full source
 * range and clipSegment the kept part. onMeasure sizes this view to clipSegment, while
 * onSizeChanged shifts the thumbnail row left so the clip start sits at the left edge. Drawing is
 * clipped to a rounded rectangle, then transition triangles or black separators are painted over
 * the thumbnails at either end. trimStart and trimEnd turn a horizontal drag in pixels into time,
 * move clipSegment's bounds in place and request a new layout.
 */
package com.talvavia.ninjiaslideshow.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import kotlin.math.max
import kotlin.math.min

/**
 * 处理轨道剪辑 view，包裹住 clip。处理剪辑逻辑
 * */
@SuppressLint("ViewConstructor")
class TrackLayoutClipWrapper(
    context: Context,
    var filePath: String,
    var duration: Long, var type: String,
    var clipSegment: Segment,
) : FrameLayout(context) {

    /**
     * Thumbnail width in pixels; one thumbnail covers childDuration of time, which fixes the
     * pixels-per-time scale used by every width calculation here.
     */
    val itemSize: Int = SizeUtils.dp2px(60F)
    /**
     * Shortest clip length either trim may leave, in the same units as the Segment positions.
     */
    val minDuration = 1000
    var segment = Segment(0, duration)

    var childDuration: Float = 2000F
        set(value) {
            // Forwarded to the thumbnail row first, so its count and frame times follow the new
            // spacing.
            trackLayout.childDuration = value
            field = value
        }

    private val clipPath = Path()
    private val cornerRadius: Float =
        SizeUtils.dp2px(2F).toFloat()

    // 实际用于显示的
    private val trackLayout = TrackLayout(context)


    init {

        trackLayout.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Path and type are set while the row has no segment, so thumbnails are created and loaded
        // only when segment is assigned, with type already known.
        trackLayout.path = filePath
        trackLayout.type = type
        trackLayout.childDuration = childDuration
        trackLayout.segment = Segment(0, duration)
        // addView 触发 invalidate
        trackLayout.refreshThumbnails()
        addView(trackLayout)
        // A software layer renders this view into its own bitmap; the transparent SRC fills in
        // drawTransitionOverlays then replace pixels in that bitmap.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null)

    }


    val childWidth: Int
        get() {
            // Width of the whole source in pixels: a 6000 source with childDuration 2000 and
            // itemSize 180 px gives 3 × 180 = 540.
            return (((segment.endPosition - segment.startPosition) / childDuration) * itemSize).toInt()
        }


    /**
     * Diagonal from the top-left corner to endX on the bottom, where endX is the head transition's
     * share of the width: width 600, transition 500 and clip length 3000 give 100.
     */
    fun buildHeadTransitionEdge(width: Int, height: Int): Path {
        val endX = width * (headTransitionDuration.toFloat() / (clipSegment.endPosition - clipSegment.startPosition))
        val p = Path()
        p.moveTo(0F, 0F)
        p.lineTo(endX, height.toFloat())
        p.close()
        return p
    }

    fun buildHeadTransitionFill(width: Int, height: Int): Path {
        val endX = width * (headTransitionDuration.toFloat() / (clipSegment.endPosition - clipSegment.startPosition))
        val p = Path()
        p.moveTo(0F, 0F)
        p.lineTo(0F, height.toFloat())
        p.lineTo(endX, height.toFloat())
        p.close()
        return p
    }

    fun buildTrailTransitionEdge(width: Int, height: Int): Path {
        val endX = trailTransitionDuration.toFloat() / (clipSegment.endPosition - clipSegment.startPosition) * width
        val p = Path()
        p.moveTo(width - endX, 0F)
        p.lineTo(width.toFloat(), height.toFloat())
        p.close()
        return p
    }

    /**
     * Triangle with its base on the top edge, from the right corner to endX in from the right,
     * which is the head fill turned half a turn.
     */
    fun buildTrailTransitionFill(width: Int, height: Int): Path {
        val endX = trailTransitionDuration.toFloat() / (clipSegment.endPosition - clipSegment.startPosition) * width
        val p = Path()
        p.moveTo(width.toFloat(), 0F)
        p.lineTo(width.toFloat(), height.toFloat())
        p.lineTo(width - endX, 0F)
        p.close()
        return p
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // 剪裁画布
        val saved: Int? = canvas?.save()
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas?.let {
            drawTransitionOverlays(it)
        }

        saved?.let {
            canvas?.restoreToCount(it)
        }
    }

    fun drawTransitionOverlays(canvas: Canvas) {
        // 转场线
        // 若 headTransition 有值，圈出该转场
        if (headTransitionDuration != 0L) {
            val path = buildHeadTransitionFill(canvas.width, canvas.height)
            // 半透明背景
            if (selectedMode) {
                val fillPaint = Paint().apply {
                    color = Color.argb(100, 0, 0, 0)
                }
                canvas.drawPath(path, fillPaint)
            } else {
                val fillPaint = Paint().apply {
                    color = Color.TRANSPARENT
                    style = Paint.Style.FILL
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                }
                canvas.drawPath(path, fillPaint)

                val edgePath = buildHeadTransitionEdge(canvas.width, canvas.height)
                val edgePaint = Paint().apply {
                    color = Color.BLACK
                    style = Paint.Style.STROKE
                    strokeWidth = SizeUtils.dp2px(1F).toFloat()
                    isAntiAlias = true
                    isDither = true
                }
                canvas.drawPath(edgePath, edgePaint)
            }

        } else {
            // 加黑色分隔线,非第一块绘制
            val index = (this.parent as LinearTrackLayout).indexOfChild(this)

            // The cast throws if the parent is not a LinearTrackLayout; the 1.5dp line is centred
            // on x = 0, so half of it falls outside the clip.
            if (index != 0) {
                // 绘制一个黑色分隔
                canvas.drawLine(
                    0F, 0F, 0F, canvas.height.toFloat(), Paint().apply {
                        color = Color.BLACK
                        style = Paint.Style.STROKE
                        strokeWidth = SizeUtils.dp2px(1.5F).toFloat()
                        isAntiAlias = true
                        isDither = true
                    })
            }
        }
        if (trailTransitionDuration != 0L) {
            val path = buildTrailTransitionFill(canvas.width, canvas.height)
            // 半透明背景
            if (selectedMode) {
                val fillPaint = Paint().apply {
                    color = Color.argb(100, 0, 0, 0)
                }
                canvas.drawPath(path, fillPaint)
            } else {
                val fillPaint = Paint().apply {
                    color = Color.TRANSPARENT
                    style = Paint.Style.FILL
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                }
                canvas.drawPath(path, fillPaint)
                val edgePath = buildTrailTransitionEdge(canvas.width, canvas.height)
                val edgePaint = Paint().apply {
                    color = Color.BLACK
                    style = Paint.Style.STROKE
                    strokeWidth = SizeUtils.dp2px(1F).toFloat()
                    isAntiAlias = true
                    isDither = true
                }
                canvas.drawPath(edgePath, edgePaint)
            }

        } else {
            // trailTransition 为空，且非最后一项则绘制一个分割线
            val index = (this.parent as LinearTrackLayout).indexOfChild(this)
            // Same rule on the right edge: the last child draws no line, and any other child
            // without a trail transition draws one at x = width.
            if (index != (this.parent as LinearTrackLayout).childCount - 1) {
                // 绘制一个黑色分隔
                canvas.drawLine(
                    canvas.width.toFloat(), 0F, canvas.width.toFloat(), canvas.height.toFloat(),
                    Paint().apply {
                        color = Color.BLACK
                        style = Paint.Style.STROKE
                        strokeWidth = SizeUtils.dp2px(1.5F).toFloat()
                        isAntiAlias = true
                        isDither = true
                    }
                )
            }
        }

    }

    fun updateClip(filePath: String, clipSegment: Segment, segment: Segment) {

        // Both segments become the passed objects, and setting the row's path clears and reloads
        // every thumbnail; the filePath property itself keeps its old value.
        this.clipSegment = clipSegment
        this.segment = segment
        trackLayout.path = filePath
        trackLayout.segment = segment
    }

    fun updateClipPath() {
        clipPath.reset()
        // While clipRect is null, before the first onSizeChanged, the path stays empty.
        clipRect?.let {
            clipPath.addRoundRect(
                it,
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        }
        clipPath.close()

    }


    var headTransitionDuration: Long = 0L
        set(transition) {
            field = transition
            requestLayout()
            invalidate()
        }

    var trailTransitionDuration: Long = 0L
        set(transition) {
            field = transition
            requestLayout()
            invalidate()
        }

    val headTransitionWidth: Int
        get() = (measuredWidth * (headTransitionDuration.toFloat() / (clipSegment.endPosition - clipSegment.startPosition))).toInt()

    val trailTransitionWidth: Int
        get() = (measuredWidth * (trailTransitionDuration.toFloat() / (clipSegment.endPosition - clipSegment.startPosition))).toInt()

    // 选中状态
    var selectedMode: Boolean = false
        set(selected) {
            // Elevation 1 raises the selected clip above its neighbours.
            elevation = if (selected) 1F else 0F
            field = selected
            invalidate()
        }


    /**
     * 头尾剪切逻辑,每次剪切的最小值不得低于 1s
     * */
    fun trimEnd(diffX: Long): Boolean {
        // 剪切头部
        // diff/ctrlWidth*duration
        val realDiff = (diffX.toFloat() / childWidth) * segment.length
        // clipSegment is the object passed to the constructor or updateClip and is changed in
        // place, so any holder of that object sees the new bounds.
        val position = clipSegment.endPosition
        // This moves endPosition and clamps it to between start + minDuration and the source end.
        clipSegment.endPosition = min(
            max(clipSegment.startPosition + minDuration, clipSegment.endPosition + realDiff.toLong()),
            segment.endPosition
        )
        // For images, once the end reaches the source end, the kept length is moved to start at 0:
        // source 0–6000 and clip 2000–6000 become 0–4000.
        if (clipSegment.endPosition == segment.endPosition && clipSegment.length < segment.length && type == "image") {
            val len = clipSegment.length
            clipSegment.endPosition = len
            clipSegment.startPosition = 0
        }
        refreshLayout()
        // Compares with the final end, so the image shift can report a change even when the clamp
        // absorbed the drag.
        return position != clipSegment.endPosition
    }

    fun trimStart(diffX: Long): Boolean {
        // x<0,向左移
        val realDiff =  (diffX.toFloat() / childWidth) * segment.length
        val position = clipSegment.startPosition
        // Start stays at or above 0 and at least minDuration before the end; the upper bound is
        // applied last.
        clipSegment.startPosition =
            min(max(0, clipSegment.startPosition + realDiff.toLong()), clipSegment.endPosition - minDuration)
        // For images, once the start reaches 0, the kept length is moved to finish at the source
        // length: source 6000 and clip 0–4000 become 2000–6000.
        if (clipSegment.startPosition == 0L && clipSegment.length < segment.length && type == "image") {
            val len = clipSegment.length
            clipSegment.endPosition = segment.length
            clipSegment.startPosition = segment.length - len
        }
        refreshLayout()
        return position != clipSegment.startPosition
    }

    fun refreshLayout() {
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width follows the kept range, not the source: clip 3000, childDuration 2000 and itemSize
        // 180 give 270 px; height stays as super measured it.
        setMeasuredDimension((((clipSegment.endPosition - clipSegment.startPosition) / childDuration) * itemSize).toInt(), measuredHeight)
    }

    private var clipRect: RectF? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val curWeight = ((segment.endPosition - segment.startPosition) / childDuration) * itemSize
        // The row is shifted left by the clip start's fraction of the source width: start 2000 of
        // 6000 over a 540 px row gives translationX −180.
        val scale = clipSegment.startPosition.toFloat() / segment.endPosition

        trackLayout.translationX = -scale * curWeight

        // 初始化新的矩形区域
        clipRect = RectF(
            0F, 0F,
            w.toFloat(),
            h.toFloat()
        )
        updateClipPath()

    }

}

/*
 * Draws a round record button in one of two looks, picked in onDraw by currentState: a white ring
 * with a progress arc and a large rounded square, or a dimmer ring, arc, filled disc and small
 * white square. Assigning currentState runs a 300 ms ValueAnimator whose listener rewrites
 * squareBounds and cornerRadius and invalidates, so the square morphs between the two sizes.
 * onSizeChanged builds the arc, square and disc bounds from the view size and first touches the
 * lazy gradient, so drawing is meaningful only after layout. All drawing shares one Paint, so each
 * step resets the color, shader and style it relies on.
 */
package com.talvavia.ninjiaslideshow.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R

/**
 * 录制按钮
 * 只能描述两个状态 视频停止时的normal状态 和视频开始时的录制状态
 * 相邻两个状态相互reverse
 */

class RecordVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fill of the disc drawn by drawBackground; the currentState setter switches it between
     * transparent and a translucent white.
     */
    var fillColor: Int = Color.TRANSPARENT

    /**
     * Fraction of the ring covered by the arc, turned into degrees as currentProgress * 360 with
     * no clamping; each assignment redraws.
     */
    var currentProgress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var halfRatio: Float = 0.5f

    var progressColor: Int = Color.parseColor("#ffffff")
    private val gradientStartColor: Int = context.resources.getColor(R.color.error)
    private val gradientEndColor: Int = context.resources.getColor(R.color.error)

    /**
     * Ring stroke width in pixels; arcBounds and the ring radius are inset by half of it so the
     * stroke stays inside the view.
     */
    var strokeWidth: Float = SizeUtils.dp2px(6f).toFloat()

    /**
     * Side of the large square and of stopBounds as a fraction of the view size.
     */
    @Suppress("MemberVisibilityCanBePrivate", "unused")
    var sizeRatio: Float = 0.7f

    /**
     * Side of the small square shown while recording, as a fraction of the view size; both
     * animations move between this and sizeRatio.
     */
    var innerRatio: Float = 0.25f


    var frameRatio = 0.8f

    @Suppress("MemberVisibilityCanBePrivate", "unused")
    var cornerRadius: Float = SizeUtils.dp2px(4f).toFloat()

    /**
     * One animator reused by both state changes; its update listener is replaced on every change.
     */
    var valueAnimator = ValueAnimator()

    /**
     * Vertical gradient from y 0 to the view width, built on first access, which onSizeChanged
     * performs; later size changes keep that first width because the lazy value is never rebuilt.
     */
    private val linearGradient: LinearGradient by lazy {
        LinearGradient(
            0f, 0f, 0f, width.toFloat(),
            intArrayOf(gradientStartColor, gradientEndColor),
            null, Shader.TileMode.MIRROR
        )
    }

    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    var currentState: RecordingMode = RecordingMode.NORMAL
        set(value) {
            when (value) {
                RecordingMode.NORMAL -> {
                    // Only a RECORDING to NORMAL change animates; field still holds the old state
                    // here because it is assigned after the when.
                    if (field == RecordingMode.RECORDING) { // value changed
                        // Cancel and drop the old listener first so a running opposite animation
                        // stops and two listeners never write squareBounds at once.
                        valueAnimator.cancel()
                        valueAnimator.removeAllUpdateListeners()
                        valueAnimator.setFloatValues(1f, 0f)
                        valueAnimator.duration = 300
                        valueAnimator.addUpdateListener {
                            // The value runs 1 to 0, so the square grows: with width 200 its side
                            // goes from 0.25 * 200 = 50 px to 0.7 * 200 = 140 px.
                            val childWidth = width * innerRatio + (width * sizeRatio - width * innerRatio) * (1f - it.animatedValue as Float)
                            val childHeight =
                                height * innerRatio + (height * sizeRatio - height * innerRatio) * (1f - it.animatedValue as Float)

                            squareBounds = RectF(
                                (width - childWidth) / 2f,
                                (height - childHeight) / 2f,
                                (width + childWidth) / 2f,
                                (height + childHeight) / 2f
                            )

                            // Radius moves from 4 dp at value 1 to 70 px at value 0 for width 200,
                            // half of the 140 px side, so the square ends as a circle.
                            cornerRadius =
                                width * sizeRatio / 2f + (-width * sizeRatio / 2f + SizeUtils.dp2px(4f)) * (it.animatedValue as Float)
                            invalidate()
                        }
                        valueAnimator.start()
                    }
                    fillColor = Color.TRANSPARENT
                }
                RecordingMode.RECORDING -> {
                    // No check of the old state here, so assigning RECORDING again restarts the
                    // shrink animation.
                    fillColor = Color.parseColor("#2CFFFFFF")
                    valueAnimator.cancel()
                    valueAnimator.removeAllUpdateListeners()
                    valueAnimator.setFloatValues(0f, 1f)
                    valueAnimator.duration = 300
                    valueAnimator.addUpdateListener {
                        // The value runs 0 to 1, mirroring the NORMAL branch: for width 200 the
                        // side shrinks from 140 px to 50 px.
                        val childWidth = width * innerRatio + (width * sizeRatio - width * innerRatio) * (1f - it.animatedValue as Float)
                        val childHeight =
                            height * innerRatio + (height * sizeRatio - height * innerRatio) * (1f - it.animatedValue as Float)
                        squareBounds = RectF(
                            (width - childWidth) / 2f,
                            (height - childHeight) / 2f,
                            (width + childWidth) / 2f,
                            (height + childHeight) / 2f
                        )
                        // Radius falls from half the large side, 70 px at width 200, to 4 dp,
                        // turning the circle into a small rounded square.
                        cornerRadius =
                            SizeUtils.dp2px(4f) + (width * sizeRatio / 2 - SizeUtils.dp2px(4f)) * (1f - it.animatedValue as Float)
                        invalidate()
                    }
                    valueAnimator.start()
                }
            }
            // Stored after the when so the NORMAL branch can still compare against the previous
            // state.
            field = value
            invalidate()
        }
    private var arcBounds = RectF()
    private var squareBounds = RectF()
    private var stopBounds = RectF()
    private var frameBounds = RectF()

    public fun drawBackground(canvas: Canvas?) {
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, paint)
    }

    private fun drawNormalState(canvas: Canvas?) {
        // draw fill circle background
        drawBackground(canvas)

        // draw background circle
        paint.color = Color.parseColor("#FFFFFF")
        // Cleared because the shared paint may still hold the gradient, which would take over from
        // the white color.
        paint.setShader(null)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth

        canvas?.drawCircle(width / 2f, height / 2f, (width - strokeWidth) / 2f, paint)

        // draw progress arc
        paint.color = progressColor
        paint.shader = linearGradient
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        // Angles start at -90, the top, and run clockwise; progress 0.25 gives a 90 degree arc.
        val sweepAngle = currentProgress * 360
        canvas?.drawArc(arcBounds, -90f, sweepAngle, false, paint)

        // draw square
        paint.color = progressColor
        paint.setShader(null)
        paint.style = Paint.Style.FILL
        canvas?.drawRoundRect(squareBounds, cornerRadius, cornerRadius, paint)
    }

    private fun drawRecordingState(canvas: Canvas?) {

        paint.color = Color.parseColor("#B3FFFFFF")
        paint.setShader(null)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas?.drawCircle(width / 2f, height / 2f, (width - strokeWidth) / 2f, paint)

        // draw progress arc
        paint.shader = linearGradient
        paint.color = progressColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        val sweepAngle = currentProgress * 360
        canvas?.drawArc(arcBounds, -90f, sweepAngle, false, paint)

        paint.color = gradientStartColor
        paint.setShader(null)
        paint.style = Paint.Style.FILL
        // Radii of half the width and height make stopBounds a filled ellipse, a circle when the
        // view is square, drawn behind the small white square.
        canvas?.drawRoundRect(stopBounds, stopBounds.width() / 2f, stopBounds.height() / 2f, paint)

        // draw square
        paint.setShader(null)
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        canvas?.drawRoundRect(squareBounds, cornerRadius, cornerRadius, paint)
    }

    override fun onDraw(canvas: Canvas?) {
        when (currentState) {
            RecordingMode.NORMAL -> drawNormalState(canvas)
            RecordingMode.RECORDING -> drawRecordingState(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Inset by half the stroke on every side so the full width of the arc stroke is visible.
        arcBounds = RectF(
            strokeWidth / 2f,
            strokeWidth / 2f,
            w - strokeWidth / 2f,
            h - strokeWidth / 2f
        )
        // Puts the square back at its large, NORMAL-state size, centered in the view.
        squareBounds = RectF(
            (width - width * sizeRatio) / 2f,
            (height - height * sizeRatio) / 2f,
            (width + width * sizeRatio) / 2f,
            (height + height * sizeRatio) / 2f
        )

        stopBounds = RectF(
            (width - width * sizeRatio) / 2f,
            (height - height * sizeRatio) / 2f,
            (width + width * sizeRatio) / 2f,
            (height + height * sizeRatio) / 2f
        )
        cornerRadius = (width - width * sizeRatio) * 100f

        frameBounds = RectF(
            (width - width * frameRatio) / 2f,
            (height - height * frameRatio) / 2f,
            (width + width * frameRatio) / 2f,
            (height + height * frameRatio) / 2f
        )

        // 将 LinearGradient 设置给 paint
        paint.shader = linearGradient
    }
}

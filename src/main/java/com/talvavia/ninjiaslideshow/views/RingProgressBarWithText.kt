/*
 * Draws a circular progress indicator: a filled disc in a fixed color behind a round-capped arc
 * stroke whose length setProgress sets. onSizeChanged sizes arcBounds and gives the progress paint
 * its gradient shader, so the arc is drawn correctly only after layout.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.talvodex.ninjiaslideshow.viart.cn.R

class RingProgressBarWithText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Arc length in degrees, zero until setProgress is called.
     */
    private var sweepAngle = 0f
    private val progressPaint = Paint()
    private val backgroundPaint = Paint()
    private var arcBounds = RectF()

    private val gradientStartColor = context.resources.getColor(R.color.text_main_alpha)
    private val gradientEndColor = context.resources.getColor(R.color.text_main_alpha)
    private val ringWidth = resources.getDimensionPixelSize(R.dimen.ring_width).toFloat()

    /**
     * Vertical gradient from y 0 to the view width, created once on its first access in
     * onSizeChanged and kept after later resizes.
     */
    private val linearGradient: LinearGradient by lazy {
        LinearGradient(
            0f, 0f, 0f, width.toFloat(),
            intArrayOf(gradientStartColor, gradientEndColor),
            null, Shader.TileMode.MIRROR
        )
    }
    init {
        progressPaint.apply {
            isAntiAlias = true
            isDither = true
            strokeWidth = ringWidth
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        // No style is set, so the default fill style draws a solid disc.
        backgroundPaint.apply {
            isAntiAlias = true
            isDither = true
            color = context.resources.getColor(R.color.border_color_selected_alpha)
        }
    }

    /**
     * Converts a fraction to degrees without clamping, e.g. 0.5 gives 180, then requests a redraw.
     */
    fun setProgress(progress: Float){
        sweepAngle = progress * 360
        invalidate()
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(canvas.width / 2f, canvas.height / 2f, (canvas.width - ringWidth) / 2f, backgroundPaint)
        // 270 degrees is the top of the circle, so the arc grows clockwise from twelve o'clock.
        canvas?.drawArc(arcBounds, 270f, sweepAngle, false, progressPaint)
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Inset by half the ring width so the round-capped stroke stays inside the view.
        arcBounds = RectF(
            ringWidth /  2f,
            ringWidth /  2f,
            width - ringWidth / 2f,
            height - ringWidth / 2f
        )
        // 将 LinearGradient 设置给 progressPaint
        progressPaint.shader = linearGradient
    }
}

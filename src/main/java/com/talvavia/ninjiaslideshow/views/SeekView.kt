/*
 * Draws a horizontal bar: a full-size background rectangle and, over it, a progress rectangle
 * anchored at the left edge whose right side setProgress moves. Colors come from XML attributes in
 * init, and onSizeChanged builds both rectangles and left-to-right gradients across the whole
 * width. Progress set before layout or before a resize is replaced by an empty bar, so setProgress
 * must follow a size change.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.talvodex.ninjiaslideshow.viart.cn.R

/**
 * a progress-bar like View, can support gradient color
 */
class SeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // progress的paint
    private var progressPaint = Paint()
    private var backgroundPaint = Paint()

    private var backgroundRect = Rect()
    private var progressRect = Rect()

    // progress bar颜色
    var mFColor = -0x59130c
    var mFStartColor = -0x59130c
    var mFEndColor = -0x59130c
    var mBColor = -0xaeafaf
    var mBStartColor = -0xaeafaf
    var mBEndColor = -0xaeafaf

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SeekView)
            mFColor = array.getColor(3, mFColor)
            mBColor = array.getColor(0, mBColor)
            // Gradient ends are read by index from the SeekView styleable array and fall back to
            // the plain foreground or background color, so an unset end gives no change of color
            // along the bar.
            mFStartColor = array.getColor(5, mFColor)
            mFEndColor = array.getColor(4, mFColor)
            mBStartColor = array.getColor(2, mBColor)
            mBEndColor = array.getColor(1, mBColor)
            // Releases the typed array; it must not be read after this.
            array.recycle()
        }

        progressPaint.apply {
            color = mFColor
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            isDither = true
        }

        backgroundPaint.apply {
            color = mBColor
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            isDither = true
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawProgress(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Progress starts at zero width on every size change until setProgress is called again.
        backgroundRect = Rect(0, 0, w, h)
        progressRect = Rect(0, 0, 0, h)

        // Spans the full width rather than the progress width, so a short bar shows only the start
        // of the gradient; CLAMP holds the end colors beyond it.
        progressPaint.shader = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            mFStartColor,
            mFEndColor,
            Shader.TileMode.CLAMP
        )

        backgroundPaint.shader = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            mBStartColor,
            mBEndColor,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * show the progress
     */
    fun setProgress(ratio: Float) {
        // Negative ratios are ignored; values above 1 are not capped and push the rectangle past
        // the view's right edge.
        if(ratio < 0) return
        // Truncates toward zero: width 300 and ratio 0.333 give 99.9, drawn as 99 px.
        progressRect.right = (width * ratio).toInt()
        invalidate()
    }

    /**
     * draw the background
     */
    fun drawBackground(canvas: Canvas?) {
        canvas?.drawRect(backgroundRect, backgroundPaint)
    }

    /**
     * draw the progress
     */
    fun drawProgress(canvas: Canvas?) {
        canvas?.drawRect(progressRect, progressPaint)
    }
}

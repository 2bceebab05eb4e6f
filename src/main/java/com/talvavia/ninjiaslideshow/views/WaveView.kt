/*
 * Draws a row of white rounded bars with random heights, each centered vertically. generateWaves
 * builds the bar rectangles once per size change and keeps them in waveRects. Each onDraw then
 * repaints those same bars until the view is resized. The heights come from a lazily created
 * SecureRandom.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.blankj.utilcode.util.SizeUtils

import java.security.SecureRandom

import util.dpToPx

/**
 * @ describe: 声波
 */
class WaveView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val waveRects = mutableListOf<RectF>()
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
        isAntiAlias = true
        isDither = true
    }
    private val waveColor = Color.WHITE
    private val cornerRadius = dpToPx(2).toFloat()
    private val barWidth = dpToPx(2).toFloat()
    private val barGap = dpToPx(2).toFloat()
    private val secureRandom by lazy {
        SecureRandom()
    }
    /**
     * Changing this only redraws the current bars; the bar count is recomputed from it when
     * generateWaves runs on the next size change.
     */
    var endPadding: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private fun generateWaves() {
        waveRects.clear()
        // Each bar takes barWidth plus barGap, and any fraction is dropped; e.g. width 300,
        // endPadding 0, barWidth 4 and barGap 4 give 37 bars. If endPadding exceeds width the
        // count is negative, the range below is empty, and no bars are drawn.
        val numberOfBars = ((width - endPadding) / (barWidth + barGap)).toInt()

        // 每根柱子左侧留出 barGap 的间隔，依次向右排列
        var offset = 0f
        (1..numberOfBars).forEach { _ ->
            val barHeight = secureRandom.nextInt(maxOf((height * 0.7).toInt(), 1))
            // The random height runs from 0 up to just under 70 percent of the view height. The
            // bound is kept at least 1 because nextInt needs a positive bound. Any height shorter
            // than 5 dp is raised to 5 dp.
            val finalBarHeight =
                    barHeight.takeIf { it >= dpToPx(5) } ?: dpToPx(5)
            // Top and bottom split the leftover height evenly, so every bar is centered on the
            // view's midline.
            val top = (height - finalBarHeight) / 2f
            val bottom = (height - finalBarHeight) / 2f + finalBarHeight * 1f
            val left = offset + barGap
            offset = offset + barGap + barWidth
            val right = offset
            val rect =
                RectF(left, top, right, bottom)
            waveRects.add(rect)
        }

        invalidate()
    }

    val customPadding = SizeUtils.dp2px(66f)


    private fun drawWaves(canvas: Canvas) {
        waveRects.forEach { rect ->
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, wavePaint)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            drawWaves(it)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        generateWaves()
    }

}

/*
 * Draws a rounded outline around the view and a filled badge in its top-right corner that holds
 * the text of TimeUtils.formatDuration for duration. The outline paint is set up once in the init
 * block, while the badge paint and the text paint are built anew on every onDraw. Setting duration
 * does not redraw the view by itself, so a caller has to invalidate it. onSizeChanged gives
 * fillPaint a horizontal gradient as wide as the view.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R

import app.media.TimeUtils

import util.getColor2
import util.dpToPx

/**
 * @ describe: 视频时长状态
 */
class VideoDuration @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var currentPos = 0f
    var duration = 0L
    var playing = false

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = resources.getColor2(R.color.content)
        isAntiAlias = true
        isDither = true
    }
    var draggIndicator = false
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * strokeWidth also insets the duration badge from the top and right edges in onDraw.
     */
    private val strokeWidth = dpToPx(2).toFloat()
    private var cornerRadius = dpToPx(2).toFloat()
    private val spacing = dpToPx(2).toFloat()
    val durationWidth = SizeUtils.dp2px(45f).toFloat()
    val durationHeight = SizeUtils.dp2px(20f).toFloat()
    val durationCorner = SizeUtils.dp2px(4f).toFloat()
    var selectedDurationColor = Color.parseColor("#435254")
    private var gradientStartColor = resources.getColor2(R.color.white)
    private var gradientEndColor = resources.getColor2(R.color.white)


    init {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.isDither = true
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = gradientStartColor

        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = context.resources.getColor(R.color.alpha_50)
        backgroundPaint.isDither = true
        backgroundPaint.isAntiAlias = true
    }

    /**
     * Converts value from the given TypedValue unit to pixels, and falls back to the system
     * display metrics if context is null.
     */
    private fun toPixels(unit: Int, value: Float): Float {
        val res: Resources = context?.resources ?: Resources.getSystem()
        return TypedValue.applyDimension(unit, value, res.displayMetrics)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {

            // The outline is inset by half the stroke width on every side, because a stroke is
            // centered on its path and would otherwise be half clipped by the view bounds.
            it.save()
            /**
             * 设置外部轮廓线
             */
            canvas.drawRoundRect(
                strokeWidth / 2,
                strokeWidth / 2,
                width.toFloat() - (strokeWidth / 2),
                height.toFloat() - (strokeWidth / 2),
                cornerRadius,
                cornerRadius,
                strokePaint
            )
            it.restore()
            /**
             * 绘制右上角时间
             */
            val rect = RectF(width - durationWidth - strokeWidth,strokeWidth,width - strokeWidth,strokeWidth + durationHeight)
            // The badge spans durationWidth by durationHeight, inset by strokeWidth from the top
            // and right; e.g. width 300, durationWidth 90, durationHeight 40 and strokeWidth 4
            // give left 206, top 4, right 296, bottom 44.
            it.drawRoundRect(rect, durationCorner, durationCorner, Paint().apply {
                color = selectedDurationColor
                style = Paint.Style.FILL
                isAntiAlias = true
                isDither = true
            })
            val textPaint = Paint().apply {
                color = context.resources.getColor(R.color.text_primary)
                textSize = toPixels(TypedValue.COMPLEX_UNIT_SP,12f)
                typeface = ResourcesCompat.getFont(context,R.font.cmregular)
                textAlign = Paint.Align.CENTER
                isDither = true
                isAntiAlias = true
            }
            // Align.CENTER centers the text horizontally on the badge, and shifting the baseline
            // by half of ascent plus descent centers it vertically; e.g. with durationHeight 40,
            // ascent -28, descent 8 and strokeWidth 4 the baseline is 20 + 14 - 4... computed as
            // 20 - (-20)/2 + 4 = 34. duration.toInt() keeps only the low 32 bits of the Long.
            canvas.drawText(
                TimeUtils.formatDuration(duration.toInt()),
                width - (durationWidth / 2) - strokeWidth,
                (durationHeight / 2) - (textPaint.descent() + textPaint.ascent()) / 2 + strokeWidth,
                textPaint,
            )

        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on each size change because the gradient runs from x 0 to the new width; with
        // both colors white it paints a single color.
        fillPaint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, gradientStartColor, gradientEndColor, Shader.TileMode.REPEAT)
    }

}

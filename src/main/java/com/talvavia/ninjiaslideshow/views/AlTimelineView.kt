/*
 * Draws a horizontal time ruler of mm:ss labels with dots between them, scaled so the whole
 * duration spans the inner width. setDuration stores the length and posts a redraw; onDraw chains
 * calcTimeStep (seconds per tick), calcTickCount (steps covering the duration) and calcPixelOffset
 * (their pixel span). Label metrics measured in initLayout size both the ticks and the view
 * height.
 */
package com.talvavia.ninjiaslideshow.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

class AlTimelineView : AlAbsView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes2(context, attrs, 0, 0)
        initLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes2(context, attrs, defStyleAttr, 0)
        initLayout(context)
    }

    /**
     * Microseconds: dividing by 1000 twice gives the seconds timeStep counts in; 0 means unset and
     * onDraw draws nothing.
     */
    private var duration = 0L
    fun setDuration(duration: Long) {
        // Ignores non-positive and unchanged values, so only a real change queues a redraw.
        if (duration <= 0 || this.duration == duration) {
            return
        }
        this.duration = duration
        post {
            labels.clear()
            invalidate()
        }
    }

    fun getDuration(): Long {
        return duration
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * UTC makes Date(ms) read as elapsed time, not shifted by the device zone.
     */
    private val timeFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val textBounds = Point()
    private val tickRect = Rect()
    private var dotSize = 3F
    private var labelSpacing = SizeUtils.dp2px(20F).toFloat()
    private val labels = arrayListOf<String>()

    @SuppressLint("ResourceAsColor")
    private fun initLayout(context: Context) {
        paint.strokeWidth = 3F
        paint.color = context.resources.getColor(R.color.text_callout)
        paint.textSize = toPixels(TypedValue.COMPLEX_UNIT_SP, 10F)
        paint.typeface = ResourcesCompat.getFont(context, R.font.cmregular)
        paint.textAlign = Paint.Align.CENTER
        val rect = Rect()
        paint.getTextBounds("00:00", 0, 5, rect)
        textBounds.x = rect.width()
        textBounds.y = rect.height()
        // A slot is label plus spacing, three label widths.
        labelSpacing = (textBounds.x * 2).toFloat()
        dotSize = toPixels(TypedValue.COMPLEX_UNIT_DIP, 2F)
        tickRect.set(
            0,
            0,
            textBounds.x / 2,
            dotSize.toInt()
        )
        // Half a screen of padding on each side puts time 0 that far in from the left edge.
        val padding = ScreenUtils.getScreenWidth() / 2
        setPadding(padding, 0, padding, 0)
    }

    fun toPixels(unit: Int, value: Float): Float {
        val res = if (context == null) Resources.getSystem() else context.resources
        return TypedValue.applyDimension(unit, value, res.displayMetrics)
    }

    fun calcPixelOffset(viewWidth: Int, tickCount: Int): Int {
        val timeStep = calcTimeStep(viewWidth)
        // E.g. 9 ticks of 15 s over 125 s in 900 px: 9*15*900/125 = 972 px, past the inner width
        // because the last step overruns the end.
        return (tickCount * timeStep * viewWidth / (duration / 1000F / 1000F)).toInt()
    }

    fun calcTimeStep(viewWidth: Int): Int {
        val tickCount = viewWidth / (textBounds.x + labelSpacing)
        val duration = (duration / 1000 / 1000)
        val timeStep = duration / tickCount
        val factor = 5
        // Rounds seconds per slot to the nearest multiple of 5: 900 px / 90 px slots = 10, so 120
        // s gives 12 → 10 s and 125 s gives 12.5 → 15 s; under 2.5 s it uses whole seconds, at
        // least 1.
        return (timeStep / factor.toFloat()).roundToInt().let {
            if (it > 0) {
                factor * it
            } else {
                max(1, timeStep.roundToInt())
            }
        }
    }

    fun calcTickCount(timeStep: Int): Int {
        // ceil counts a partial last step: 125 s at 15 s gives 8.33 → 9.
        return ceil((duration / timeStep / 1000 / 1000F).toDouble()).toInt()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (duration == 0L) return
        val timeStep = calcTimeStep(this.width - paddingLeft - paddingRight)
        val tickCount = calcTickCount(timeStep)
        if (tickCount == 0) return
        val viewOffset = calcPixelOffset(this.width - paddingLeft - paddingRight, tickCount)
        val pixelStep = viewOffset / tickCount
        // Inclusive, so tickCount + 1 labels; one beyond the right padding edge, like the 10th at
        // 972 px of 900, is skipped.
        for (i in 0..tickCount) {
            val x = paddingLeft + i * pixelStep.toFloat()
            if (x > this.width - paddingRight) continue
            val duration = (i * 1000L) * timeStep
            val timeStr = timeFormat.format(Date(duration))
            canvas?.drawText(timeStr, x, (this@AlTimelineView.measuredHeight + textBounds.y) / 2F, paint)
            if (i < tickCount - 1) {
                canvas?.drawCircle(
                    x + pixelStep / 2F,
                    this.measuredHeight / 2F,
                    dotSize / 2F,
                    paint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height ignores the spec: label height plus vertical padding.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            textBounds.y + paddingTop + paddingBottom
        )
    }

    private fun initAttributes2(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {

    }


}

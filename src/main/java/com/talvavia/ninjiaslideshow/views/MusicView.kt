/*
 * Draws a timeline strip of random-height rounded bars on a rounded background whose width grows
 * with a duration. Setting duration or scale requests layout; onMeasure turns them into a width of
 * the duration's timeline length plus half the screen width. The resulting size change runs
 * layoutBars, which fills segments with fresh random bars, and onDraw shifts everything right by
 * half the screen width before painting the background, the bars and, in highlight mode, an
 * outline and a translucent tint. The bars only change when the view's size changes or layoutBars
 * is called directly.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import java.security.SecureRandom
import util.getColor2
import util.dpToPx

class MusicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr){

    private object SecureRandomProvider : () -> SecureRandom {
        override fun invoke(): SecureRandom = SecureRandom()
    }

    /**
     * Bar rectangles in the shifted drawing space, rebuilt on every layoutBars call and read by
     * drawBars.
     */
    private val segments = mutableListOf<RectF>()
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val defaultBarColor = Color.parseColor("#434343")
    private val barColor = Color.parseColor("#434343")
    private val barCorner = dpToPx(2).toFloat()
    private val barWidth = dpToPx(2).toFloat()
    private val barSpacing = dpToPx(2).toFloat()
    /**
     * The random generator is created on the first bar layout, not at construction.
     */
    private val secureRandomLazy = lazy(SecureRandomProvider)
    private val secureRandom: SecureRandom
        get() = secureRandomLazy.value

    // Bars with random heights (at least 5dp), vertically centred
    fun layoutBars() {
        segments.clear()
        // Only the space right of the half-screen offset holds bars, and each bar takes width plus
        // spacing. For example, 120dp of timeline at 4dp per bar gives 30 bars; a width at or
        // below half the screen gives zero or fewer, so repeat adds nothing.
        val count = ((width - ScreenUtils.getScreenWidth()/2)/ (barWidth + barSpacing)).toInt()
        var currentWidth = 0F
        repeat(count){
            // Heights fall in [0, 3/5 of height) before the 5dp floor is applied, and nextInt
            // needs a positive bound.
            var h = secureRandom.nextInt(maxOf(height * 3 /5, 1))
            if(h < dpToPx(5)) h = dpToPx(5)
            // The bar is centred vertically: with a height of 100px and h of 40px it spans 30 to
            // 70.
            val segment = RectF(
                currentWidth + barSpacing,
                (height - h)/2f,
                currentWidth + barSpacing + barWidth,
                (height -h)/2f + h.toFloat() * 1
            )
            segments.add(segment)
            currentWidth+= (barSpacing + barWidth)
        }
        // Without this the new bars would not appear until something else redraws the view.
        invalidate()
    }

    fun drawBars(canvas: Canvas){
        barPaint.color = barColor
        for((index, rect) in segments.withIndex())
            canvas.drawRoundRect(rect, barCorner, barCorner, barPaint)
    }

    /**
     * Toggles the outline and tint pass in onDraw.
     */
    var highlightMode = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Changing duration changes the measured width, which in turn relays the bars through
     * onSizeChanged.
     */
    var duration = 0L
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    var playing = false
    var draggIndicator = false

    private var highlightColor = 0
    private var accentColor = 0
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeWidth = dpToPx(2).toFloat()
    private var cornerRadius = dpToPx(2).toFloat()
    private val margin = dpToPx(2).toFloat()
    val durationWidth = SizeUtils.dp2px(45f).toFloat()
    val durationHeight = SizeUtils.dp2px(20f).toFloat()
    val durationCorner = SizeUtils.dp2px(4f).toFloat()
    val secondWidth = SizeUtils.dp2px(60f).toFloat()
    /**
     * Scales the timeline: doubling scale halves the duration per 60dp step, doubling the width.
     */
    var scale: Float = 1F
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    var selectedDurationColor = Color.parseColor("#13BEB3")

    var currentPos = 0F

    init {
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = resources.getColor2(R.color.background_dialog)
        backgroundPaint.isAntiAlias = true
        backgroundPaint.isDither = true
        highlightColor = resources.getColor2(R.color.text_highlight)
        accentColor = resources.getColor2(R.color.text_highlight)
        highlightPaint.style = Paint.Style.STROKE
        highlightPaint.isAntiAlias = true
        highlightPaint.isDither = true
        highlightPaint.strokeWidth = strokeWidth
        highlightPaint.color = highlightColor
        highlightLinePaint.style = Paint.Style.FILL
        highlightLinePaint.color = Color.parseColor("#6626BDB2")
        highlightLinePaint.isDither = true
        highlightLinePaint.isAntiAlias = true

        barPaint.style = Paint.Style.FILL
        barPaint.color = defaultBarColor
        barPaint.isAntiAlias = true
        barPaint.isDither = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            // Content starts half a screen width in, so the first half-screen of the view stays
            // empty.
            save();translate(ScreenUtils.getScreenWidth() / 2f,0f )
            // The half-stroke inset keeps the background the same shape as the highlight outline
            // drawn later with the full stroke width.
            drawRoundRect(
                strokeWidth / 2f,
                strokeWidth / 2f,
                this@MusicView.width - strokeWidth / 2f - ScreenUtils.getScreenWidth() /2f,
                this@MusicView.height - strokeWidth / 2f,
                cornerRadius,
                cornerRadius,
                backgroundPaint
            )
            restore()

            save();translate(ScreenUtils.getScreenWidth() / 2f,0f )
            drawBars(this)
            restore()

            if (highlightMode) {
                save();translate(ScreenUtils.getScreenWidth() / 2f,0f )
                drawRoundRect(
                    strokeWidth / 2f,
                    strokeWidth / 2f,
                    this@MusicView.width - strokeWidth / 2f - ScreenUtils.getScreenWidth() /2f,
                    this@MusicView.height - strokeWidth / 2f,
                    cornerRadius,
                    cornerRadius,
                    highlightPaint
                )
                // The tint is inset by the full stroke width so it sits inside the outline.
                drawRect(
                    0f + strokeWidth,
                    strokeWidth, this@MusicView.width.toFloat() - strokeWidth - ScreenUtils.getScreenWidth() /2f,
                    this@MusicView.height - strokeWidth,
                    highlightLinePaint
                )
                restore()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width is duration divided by 2000/scale, times 60dp, plus half the screen; for example
        // duration 4000 at scale 1 gives 2 × 60dp plus half the screen. The height is the size
        // offered by the parent, whatever the measure mode.
        setMeasuredDimension(
            (((duration / ((2000f / scale))) * secondWidth) + ScreenUtils.getScreenWidth()/2f).toInt(),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutBars()
    }
}

/*
 * Arranges clip views in a row with half a screen of padding at each end, each clip overlapping
 * the one before it by its headTransitionWidth, and draws a selection frame, trim handles, a
 * duration badge and transition icons on top. measureChildrenWidth and layoutChildren share that
 * overlap arithmetic through getHeadTransitionOffset. A DOWN on a handle of selectedChildView
 * starts a drag: moves call trimStart or trimEnd, and near a screen edge a runnable reposting
 * every 16 ms keeps trimming until resetScrollState. During a drag the measured width stays at its
 * starting value and translationX absorbs width changes; UP or CANCEL resets this and notifies the
 * callbacks.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import kotlin.math.abs
import app.media.TimeUtils

/**
 * Every child is expected to be a TrackLayoutClipWrapper: drawTransitions, findChildIndexAt and
 * setDurationScale cast with as and throw ClassCastException on any other view.
 */
class LinearTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Called on every ACTION_MOVE this view receives while a clip is selected, with that clip's
     * index and its current clipSegment.
     */
    var onSceneClipInfoChange: ((index: Int, newClipSeg: Segment) -> Unit)? = null
    /**
     * Receives true when the finished gesture dragged the head handle, false otherwise; it is
     * invoked on every UP or CANCEL.
     */
    var onSceneDragStop: ((dragStart: Boolean) -> Unit)? = null
    /**
     * Receives the tapped clip's index, or -1 when the tapped clip is already selectedChildView;
     * this view does not change selectedChildView itself.
     */
    var onSceneSelected: ((index: Int) -> Unit)? = null
    /**
     * Receives the transition index under the finger on UP, or -1 when nothing was hit or that
     * index is already selectedTransitionIndex.
     */
    var onTransitionUIClick: ((index: Int) -> Unit)? = null

    /**
     * Raw screen x of the previous event in the gesture; MOVE computes its trim delta from it, so
     * DOWN must set it before any move.
     */
    var lastX = 0
    /**
     * Touch target for the head handle: a strip 1.2 handle widths wide ending at the selected
     * clip's left edge, at full clip height. With nothing selected it is an empty Rect, which
     * contains no point.
     */
    fun getSelectedHeadDragRect(): Rect {
        val l = selectedChildView?.run {
            // 加大user的触摸点击区域
            Rect(left - (dragHandleViewWidth * 1.2).toInt(), top, left, bottom)
        } ?: Rect(0, 0, 0, 0)

        return l
    }

    /**
     * Drawing rectangle for the head handle bitmap, exactly one handle wide. The vertical inset
     * comes from the child's height and is subtracted from its bottom, so height 60 and handle 40
     * give top 10 and bottom 50 for a child at top 0.
     */
    fun getSelectedHeadDragViewRect(): Rect {
        val l = selectedChildView?.run {
            val top = (height - dragHandleViewHeight) / 2
            val bottom = this.bottom - top
            Rect(left - dragHandleViewWidth, top, left, bottom)
        } ?: Rect(0, 0, 0, 0)

        return l
    }

    /**
     * Mirror of getSelectedHeadDragRect on the right side: the strip starts at the selected clip's
     * right edge.
     */
    fun getSelectedTrailDragRect(): Rect {
        val l = selectedChildView?.run {
            // 加大user的触摸点击区域
            Rect(right, top, right + (dragHandleViewWidth * 1.2).toInt(), bottom)
        } ?: Rect(0, 0, 0, 0)
        return l
    }

    /**
     * Mirror of getSelectedHeadDragViewRect, placed just right of the clip's right edge.
     */
    fun getSelectedTrailDragViewRect(): Rect {
        val l = selectedChildView?.run {
            val top = (height - dragHandleViewHeight) / 2
            val bottom = this.bottom - top
            Rect(right, top, right + dragHandleViewWidth, bottom)
        } ?: Rect(0, 0, 0, 0)
        return l
    }

    /**
     * True while an edge auto-scroll runnable is posted; the begin methods do nothing while it is
     * set, so only one loop runs at a time.
     */
    private var scrolling = false
    private var scrollRunnable: Runnable? = null
    /**
     * Stops the auto-scroll loop. Setting relayoutPending makes the next onMeasure during a head
     * drag re-base draggingStartMeasureWidthFixed, so the following onLayout continues from the
     * present translation instead of jumping.
     */
    fun resetScrollState() {
        if (scrolling) {
            scrolling = false
            scrollRunnable?.let { selectedChildView?.removeCallbacks(it) }
            scrollRunnable = null
            relayoutPending = true
            requestLayout()
        }
    }

    /**
     * Carries Pair(false, step) for each auto-scroll tick whose trim changed the clip, and
     * Pair(true, 0) when a gesture ends.
     */
    var scrollDiffLiveData: MutableLiveData<Pair<Boolean, Float>> = MutableLiveData()

    /**
     * Index of the child whose leading transition is highlighted, -1 for none; setting it redraws.
     */
    var selectedTransitionIndex = -1
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Fixed height: onMeasure always reports this value, whatever the height spec says.
     */
    val itemSize = SizeUtils.dp2px(60F)

    val borderWidth = SizeUtils.dp2px(3f) // item边框宽度

    val borderCorner = SizeUtils.dp2px(2f) // item边框圆角

    val dragHandleViewWidth = SizeUtils.dp2px(15f) // 拖动手柄的宽度

    val dragHandleViewHeight = SizeUtils.dp2px(40f)// 拖动手柄的高度

    val transitionWidth = SizeUtils.dp2px(30f) // 过渡view的占位宽度

    val transitionHeight = SizeUtils.dp2px(30f) // 过渡view的占位高度

    /**
     * Converts a value in the given TypedValue unit to pixels with the view's display metrics,
     * falling back to the system resources.
     */
    fun toPx(unit: Int, value: Float): Float {
        val res: Resources = context?.resources ?: Resources.getSystem()
        return TypedValue.applyDimension(unit, value, res.displayMetrics)
    }

    val durationWidth = SizeUtils.dp2px(45.0f).toFloat()

    val durationHeight = SizeUtils.dp2px(20.0f).toFloat()

    val durationCorner = SizeUtils.dp2px(4.0f).toFloat()

    var borderColor = Color.parseColor("#26BDB2") // item的边框颜色

    var selectedChildColor = Color.parseColor("#6626BDB2")

    var selectedDurationColor = Color.parseColor("#26BDB2")

    /**
     * Trim amount per auto-scroll tick, passed to trimStart or trimEnd every 16 ms and negated for
     * the backward directions.
     */
    val scrollSpeed = 10L //滑动的速度

    /**
     * Each bitmap is decoded from resources the first time a draw needs it and then reused.
     */
    val leftDragBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.mipmap.back_3)
    }
    val rightDragBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.mipmap.next_2)
    }
    val unselectedTransitionBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.mipmap.transitions_1)
    }
    val selectedTransitionBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.mipmap.transitions_2)
    }

    /**
     * Distance in raw screen pixels from either screen edge within which a handle drag starts
     * auto-scrolling.
     */
    var scrollArea = SizeUtils.dp2px(80f) // 触发滑动的距离

    init {
        borderColor = context.resources.getColor(R.color.border_color_selected)

        // 让轨道两侧居中显示
        clipChildren = false
        clipToPadding = false

        // Half the screen width of padding on each side, so the first clip's start and the last
        // clip's end can be scrolled to the screen centre.
        ScreenUtils.getScreenWidth().div(2).run {
            setPadding(this, 0, this, 0)
        }
    }

    /**
     * The overlays are drawn after super.dispatchDraw so the selection frame, handles and
     * transition icons sit on top of the clips.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        canvas ?: return

        drawSelectedClip(canvas)
        drawTransitions(canvas)
    }

    /**
     * Setting this moves selectedMode from the old wrapper to the new one and redraws; null clears
     * the selection and makes every handle rect empty.
     */
    var selectedChildView: TrackLayoutClipWrapper? = null
        set(value) {
            field?.selectedMode = false
            value?.selectedMode = true

            field = value

            invalidate()
        }

    /**
     * Only children added through this overload and addView(child, index) get the selection click
     * listener.
     */
    override fun addView(child: View?) {
        super.addView(child)
        child?.run {
            this.setOnClickListener {
                // Clears selectedMode on every wrapper; selectedChildView is not changed here,
                // only reported through onSceneSelected.
                for (view in children) {
                    (view as? TrackLayoutClipWrapper)?.run {
                        selectedMode = false
                    }
                }
                (it as? TrackLayoutClipWrapper)?.run {
                    // Tapping the selected clip again asks for deselection with -1.
                    if (selectedChildView == it) {
                        onSceneSelected?.invoke(-1)
                    } else {
                        onSceneSelected?.invoke(this@LinearTrackLayout.indexOfChild(it))
                    }
                }

                this@LinearTrackLayout.invalidate()
            }
        }

    }

    /**
     * Same click handling as addView(child), for children inserted at a given index.
     */
    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
        child?.run {
            this.setOnClickListener {
                for (view in children) {
                    (view as? TrackLayoutClipWrapper)?.run {
                        selectedMode = false
                    }
                }
                (it as? TrackLayoutClipWrapper)?.run {
                    if (selectedChildView == it) {
                        onSceneSelected?.invoke(-1)
                    } else {
                        onSceneSelected?.invoke(this@LinearTrackLayout.indexOfChild(it))
                    }
                }

                this@LinearTrackLayout.invalidate()
            }
        }
    }

    /**
     * Fills the selected clip and strokes a rounded border, then draws both handle bitmaps outside
     * its edges and a duration badge in its bottom-right corner; nothing is drawn when no clip is
     * selected.
     */
    fun drawSelectedClip(canvas: Canvas) {
        val selectedChild = selectedChildView
        if (selectedChild != null) {
            val left = selectedChild.left.toFloat()
            val top = selectedChild.top.toFloat()
            val right = selectedChild.right.toFloat()
            val bottom = selectedChild.bottom.toFloat()
            val clipPath = Path()
            // 正4边形，角弧度0
            clipPath.moveTo(left, top)
            clipPath.lineTo(right, top)
            clipPath.lineTo(right, bottom)
            clipPath.lineTo(left, bottom)

            clipPath.close()


            // Inset by half the border width because a stroke is centred on its outline; a 9 px
            // border gives an inset of 4 px by integer division, keeping the stroke about within
            // the clip.
            val rectF = RectF(
                left + borderWidth / 2, top + borderWidth / 2,
                right - borderWidth / 2, bottom - borderWidth / 2
            )
            val paint = Paint()
            paint.color = selectedChildColor
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.isDither = true
            canvas.drawRect(rectF, paint)


            val rx = borderCorner.toFloat()
            val ry = borderCorner.toFloat()

            val border = Paint()
            border.color = borderColor
            border.style = Paint.Style.STROKE
            border.strokeWidth = borderWidth.toFloat()
            border.isAntiAlias = true
            border.isDither = true
            canvas.drawRoundRect(rectF, rx, ry, border)


            val leftDragRect = getSelectedHeadDragViewRect()
            val rightDragRect = getSelectedTrailDragViewRect()

            leftDragBitmap.let {
                val src = Rect(0, 0, it.width, it.height)
                val dst = leftDragRect
                val pt = Paint()
                pt.isAntiAlias = true
                pt.isDither = true

                canvas.drawBitmap(it, src, dst, pt)
            }

            rightDragBitmap.let {
                val src = Rect(0, 0, it.width, it.height)
                val dst = rightDragRect
                val pt = Paint()
                pt.isAntiAlias = true
                pt.isDither = true

                canvas.drawBitmap(it, src, dst, pt)
            }

            // 画时长
            run {
                // Badge of durationWidth by durationHeight anchored to the clip's bottom-right
                // corner.
                val rectF = RectF(
                    right - durationWidth,
                    bottom - durationHeight,
                    right,
                    bottom
                )

                val rx = durationCorner
                val ry = durationCorner

                val paint = Paint()
                paint.color = selectedDurationColor
                paint.style = Paint.Style.FILL
                paint.isAntiAlias = true
                paint.isDither = true
                canvas.drawRoundRect(rectF, rx, ry, paint)

                val textPaint = Paint()
                textPaint.color = context.resources.getColor(R.color.background)
                //设置字体大小
                textPaint.textSize = toPx(TypedValue.COMPLEX_UNIT_SP, 12f)

                //设置字体样式
                textPaint.typeface = ResourcesCompat.getFont(context, R.font.cmregular)

                textPaint.textAlign = Paint.Align.CENTER
                textPaint.isDither = true
                textPaint.isAntiAlias = true
                //text居中
                val top = bottom - durationHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2
                // Shows the clip's length, endPosition minus startPosition truncated to Int, in
                // the badge's horizontal centre.
                canvas.drawText(
                    TimeUtils.formatDuration(((selectedChild.clipSegment.endPosition - selectedChild.clipSegment.startPosition).toInt())),
                    right - durationWidth / 2,
                    top, textPaint
                )
            }
        }
    }

    /**
     * Draws a transition icon at each clip boundary, skipping index 0, the selected clip and the
     * clip after it, whose boundaries carry the selection handles. findChildIndexAt uses the same
     * skip rule, so hit testing matches what is drawn.
     */
    fun drawTransitions(canvas: Canvas) {
        for ((index, view) in children.withIndex()) {
            // This is -1 when nothing is selected; then selectedChild + 1 is 0, which index <= 0
            // already skips.
            val selectedChild = children.indexOf<View?>(selectedChildView)

            if (index <= 0
                || index == selectedChild
                || index == selectedChild + 1
            ) {
                continue
            }

            (view as TrackLayoutClipWrapper).run {
                // 过渡占位的区域
                val transitionRect = getTransitionRect(this)

                // 如果过渡有变化的话，需要根据变化的宽高画一个selected的区域
                val headOffset = getHeadTransitionOffset(view)

                // The highlighted transition also fills the overlap region, from the clip's left
                // edge across abs(headOffset) pixels, inset by half the border like the clip
                // frame; with headTransitionWidth 0 only the selected icon is drawn.
                if (selectedTransitionIndex == index) {
                    // 绘制过渡变化区域
                    if (headOffset != 0) {
                        val rectF = RectF(
                            this.left.toFloat() + borderWidth / 2f,
                            this.top.toFloat() + borderWidth / 2f,
                            this.left.toFloat() + abs(headOffset) - borderWidth / 2f,
                            this.bottom.toFloat() - borderWidth / 2f
                        )
                        val paint = Paint()
                        paint.color = selectedChildColor
                        paint.style = Paint.Style.FILL
                        paint.isAntiAlias = true
                        paint.isDither = true
                        canvas.drawRect(rectF, paint)

                        val rx = borderCorner.toFloat()
                        val ry = borderCorner.toFloat()

                        val borderPaint = Paint()
                        borderPaint.color = borderColor
                        borderPaint.style = Paint.Style.STROKE
                        borderPaint.strokeWidth = borderWidth.toFloat()
                        borderPaint.isAntiAlias = true
                        borderPaint.isDither = true

                        canvas.drawRoundRect(rectF, rx, ry, borderPaint)
                    }

                    // 绘制过渡
                    selectedTransitionBitmap.let {
                        val src = Rect(0, 0, it.width, it.height)

                        val dst = transitionRect
                        val pt = Paint()
                        pt.isAntiAlias = true
                        pt.isDither = true

                        canvas.drawBitmap(it, src, dst, pt)
                    }
                } else {
                    unselectedTransitionBitmap.let {
                        val src = Rect(0, 0, it.width, it.height)
                        val dst = transitionRect
                        val pt = Paint()
                        pt.isAntiAlias = true
                        pt.isDither = true

                        canvas.drawBitmap(it, src, dst, pt)
                    }
                }
            }
        }
    }

    /**
     * Negative headTransitionWidth of a wrapper, 0 for other views; adding it to a position moves
     * the next clip left so it overlaps the previous one.
     */
    fun getHeadTransitionOffset(view: View): Int {
        return (view as? TrackLayoutClipWrapper)?.run { -headTransitionWidth } ?: 0
    }

    /**
     * Centres the icon on the middle of the overlap: left 500 and headTransitionWidth 40 give
     * offset -40 and centre 520, so a 90 px icon spans 475 to 565. Vertical placement uses the
     * same formula as the handle rects.
     */
    fun getTransitionRect(child: TrackLayoutClipWrapper): Rect {
        val top = (child.height - transitionHeight) / 2
        val bottom = child.bottom - top
        return Rect(
            child.left - getHeadTransitionOffset(child) / 2 - transitionWidth / 2,
            top,
            child.left - getHeadTransitionOffset(child) / 2 + transitionWidth / 2,
            bottom
        )
    }

    /**
     * Returns the index of the transition icon containing the point in this view's coordinates, or
     * -1; index 0 is never returned because it is skipped.
     */
    fun findChildIndexAt(x: Int, y: Int): Int {
        for ((index, view) in children.withIndex()) {
            val selectedChild = children.indexOf<View?>(selectedChildView)
            if (index <= 0
                || index == selectedChild
                || index == selectedChild + 1
            ) {
                continue
            }

            val r = getTransitionRect(view as TrackLayoutClipWrapper)
            if (r.contains(x, y)) {
                return index
            }
        }
        return -1
    }

    /**
     * Takes the gesture from the children when DOWN lands on a selection handle or transition
     * icon, and when UP lands on an icon, so a clip's click listener does not fire there.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var intercept = false;
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val trail = getSelectedTrailDragRect().contains(ev.x.toInt(), ev.y.toInt())
                val head = getSelectedHeadDragRect().contains(ev.x.toInt(), ev.y.toInt())

                val index = findChildIndexAt(ev.x.toInt(), ev.y.toInt())

                if (trail || head || index > 0) {
                    intercept = true
                }
            }

            MotionEvent.ACTION_UP -> {
                val index = findChildIndexAt(ev.x.toInt(), ev.y.toInt())

                if (index >= 0) {
                    intercept = true
                }
            }
        }

        return super.onInterceptTouchEvent(ev) || intercept
    }


    /**
     * indexGetByDown is local, so it only holds a value within the event that set it; returning
     * true for a DOWN on a handle or icon keeps the rest of the gesture coming here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        var indexGetByDown = -1
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val trailDragRect = getSelectedTrailDragRect()
            val draggingStart = getSelectedHeadDragRect().contains(event.x.toInt(), event.y.toInt())
            val draggingEnd = trailDragRect.contains(event.x.toInt(), event.y.toInt())
            // Setting dragging captures measuredWidth as the frozen width for onMeasure, and the
            // parent is told not to intercept so it cannot take the horizontal moves as its own
            // scroll.
            if (draggingStart || draggingEnd) {

                dragging = true
                this.draggingStart = draggingStart
                this.draggingEnd = draggingEnd
                requestDisallowInterceptTouchEvent(true)
                lastX = event.rawX.toInt()
            }
            indexGetByDown = findChildIndexAt(event.x.toInt(), event.y.toInt())
        }

        if (event?.action == MotionEvent.ACTION_MOVE) {
            val index = children.indexOf<View?>(selectedChildView)
            // Raw screen pixels moved since the previous event, passed to the trim methods as a
            // Long.
            val diffX = event.rawX - lastX
            // Head drag: within scrollArea of the left screen edge auto-scroll backward, within it
            // of the right edge forward; elsewhere stop auto-scroll and trim by the finger's
            // delta.
            if (draggingStart) {
                if (event.rawX < scrollArea) {
                    beginHeadScrollBack()
                } else {
                    if (event.rawX > (ScreenUtils.getScreenWidth() - scrollArea)) {
                        beginHeadScrollForward()
                    } else {
                        resetScrollState()
                        selectedChildView?.trimStart(diffX.toLong())
                    }
                }
            }

            // Tail drag: near either edge the clip is trimmed by the delta and auto-scroll starts,
            // a no-op if it already runs; in between auto-scroll stops and only the delta is
            // applied.
            if (draggingEnd) {
                if (event.rawX > (ScreenUtils.getScreenWidth() - scrollArea)) {
                    selectedChildView?.trimEnd(diffX.toLong())
                    beginTrailScrollForward()
                } else {
                    if (event.rawX < scrollArea) {
                        selectedChildView?.trimEnd(diffX.toLong())
                        beginTrailScrollBack();
                    } else {
                        resetScrollState()
                        selectedChildView?.trimEnd(diffX.toLong())
                    }
                }
            }

            // Reported on every move while a clip is selected, even when no handle is being
            // dragged.
            selectedChildView?.run {
                onSceneClipInfoChange?.invoke(index, this.clipSegment)
            }
            lastX = event.rawX.toInt()

        }

        if (event?.action == MotionEvent.ACTION_CANCEL || event?.action == MotionEvent.ACTION_UP) {

            // Every UP reports a transition result, -1 when the finger is not over an icon;
            // tapping the selected transition again also reports -1.
            if (event.action == MotionEvent.ACTION_UP) {
                indexGetByDown = findChildIndexAt(event.x.toInt(), event.y.toInt())

                onTransitionUIClick?.invoke(if (selectedTransitionIndex == indexGetByDown) -1 else indexGetByDown)
            }

            // Read before the reset because onSceneDragStop needs to know whether this was a head
            // drag.
            val draggingStart = this.draggingStart
            // Clearing dragging also zeroes the frozen and current widths through the setters;
            // with translationX back at 0 the next layout uses the real content width.
            dragging = false
            this.draggingStart = false
            this.draggingEnd = false
            translationX = 0F
            scrollDiffLiveData.value = Pair(true, 0F)
            requestLayout()
            resetScrollState()
            onSceneDragStop?.invoke(draggingStart)
        }
        return super.onTouchEvent(event) || dragging || indexGetByDown >= 0
    }

    /**
     * Sums both paddings plus each visible child's measured width and negative head offset:
     * padding 540 per side and two 300 px clips with headTransitionWidth 40 give 1080 + 260 + 260
     * = 1600. Every child is measured with this view's own specs, GONE ones too, but only visible
     * ones count.
     */
    fun measureChildrenWidth(widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        var childWidth = 0
        val rtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL
        val contentTop = paddingTop
        val contentBottom = bottom - top - paddingBottom

        val childCount = childCount

        var pos = paddingLeft + paddingRight
        val loopStart: Int
        val loopEnd: Int
        val loopIncrement: Int

        val layoutDirection = ViewCompat.getLayoutDirection(this)

        // RTL only reverses the visiting order; the sum is the same.
        if (rtl) {
            loopStart = childCount - 1
            loopEnd = -1
            loopIncrement = -1
        } else {
            loopStart = 0
            loopEnd = childCount
            loopIncrement = 1
        }

        var i = loopStart
        while (i != loopEnd) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec, heightMeasureSpec)
            if (child.visibility != GONE) {
                val layoutParams = child.layoutParams
                childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val t =
                    contentTop + (contentBottom - contentTop - childHeight) / 2
                pos += childWidth
                pos += getHeadTransitionOffset(child)
            }
            i += loopIncrement
        }
        return pos
    }

    /**
     * Places visible children from paddingLeft, each moved left by its headTransitionWidth and
     * centred vertically. With paddingLeft 540, width 300 and headTransitionWidth 40, the first
     * clip spans 500 to 800 and the second 760 to 1060, overlapping by 40. In RTL the last child
     * is placed first.
     */
    fun layoutChildren(l: Int, t: Int, r: Int, b: Int) {
        val rtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL
        val top = paddingTop
        val contentHeight = b - t - paddingTop - paddingBottom
        val childCount = childCount

        var pos = paddingLeft

        val loopStart: Int
        val loopEnd: Int
        val loopIncrement: Int

        val layoutDirection = ViewCompat.getLayoutDirection(this)

        if (rtl) {
            loopStart = childCount - 1
            loopEnd = -1
            loopIncrement = -1
        } else {
            loopStart = 0
            loopEnd = childCount
            loopIncrement = 1
        }

        var i = loopStart
        while (i != loopEnd) {
            val child = getChildAt(i)
            if (child == null) {
                pos += 0
            } else if (child.visibility != GONE) {
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val largeChildHeight = childHeight

                val layoutParams = child.layoutParams

                val childTop = top + (contentHeight - largeChildHeight) / 2

                var childLeft = getHeadTransitionOffset(child) + pos

                layoutChild(child, childLeft, childTop, childWidth, childHeight)

                pos += childWidth

                pos += getHeadTransitionOffset(child)
            }
            i += loopIncrement
        }
    }

    fun layoutChild(child: View, cl: Int, ct: Int, cw: Int, ch: Int) {
        child.layout(cl, ct, cl + cw, ct + ch)
    }


    /**
     * Width frozen when a drag starts; writing it also resets draggingStartMeasureWidthFixed,
     * which onMeasure may re-base later.
     */
    var draggingStartMeasureWidth = 0
        set(draggingStartMeasureWidth) {
            field = draggingStartMeasureWidth
            this.draggingStartMeasureWidthFixed = draggingStartMeasureWidth
        }
    /**
     * Reference width for the head-drag translation in onLayout.
     */
    var draggingStartMeasureWidthFixed = 0
    /**
     * Content width plus translation recorded when tail auto-scroll starts; onLayout translates
     * against it.
     */
    var draggingTrailScrollingMeasureWidth = 0
    /**
     * Starting a drag freezes the current measured width; ending it zeroes both the frozen width
     * and draggingMeasureWidth.
     */
    var dragging = false
        set(dragging) {
            field = dragging
            if (dragging) {
                draggingStartMeasureWidth = this.measuredWidth
            } else {
                draggingStartMeasureWidth = 0
                draggingMeasureWidth = 0
            }
        }
    var draggingStart = false
    var draggingEnd = false
    /**
     * Content width from the latest measure during a drag.
     */
    var draggingMeasureWidth = 0

    /**
     * Set by resetScrollState and consumed by the next onMeasure, but only during a head drag.
     */
    private var relayoutPending = false

    /**
     * During a drag the content width is recorded but the reported width stays at the drag-start
     * width, so this view's size does not change under the finger; translationX in onLayout covers
     * the difference.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (dragging) {
            draggingMeasureWidth = measureChildrenWidth(widthMeasureSpec, heightMeasureSpec)
            val changed = draggingMeasureWidth
            // After a head auto-scroll stops, the reference becomes current width plus translation
            // so the shift continues from its present value: width 1650 and translationX -30 give
            // 1620.
            if (relayoutPending && draggingStart) {
                relayoutPending = false
                draggingStartMeasureWidthFixed = changed + translationX.toInt()
            }
            setMeasuredDimension(draggingStartMeasureWidth, itemSize)
        } else {
            setMeasuredDimension(measureChildrenWidth(widthMeasureSpec, heightMeasureSpec), itemSize)
        }
    }

    /**
     * Children are always laid out at full content width; only translationX compensates during
     * drags.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutChildren(l, t, r, b)
        // Head drag without auto-scroll: shift left by how much the content grew past the
        // reference, so 1650 against 1600 gives -50 and content right of the head keeps its screen
        // position. During head auto-scroll translationX is left as it is.
        if (dragging && draggingStartMeasureWidthFixed > 0 && draggingStart && !scrolling) {
            translationX = -(draggingMeasureWidth - draggingStartMeasureWidthFixed).toFloat()
            return
        }
        // Tail auto-scroll: shift left by the growth since scrolling began, continuing from the
        // translation at that moment; a baseline of 1580 (1600 with -20) and width 1630 give -50.
        if (dragging && draggingStartMeasureWidth > 0 && draggingEnd && scrolling) {
            translationX = -(draggingMeasureWidth - draggingTrailScrollingMeasureWidth).toFloat()
        }
    }

    /**
     * Sets each child's childDuration to 2000 / scale, so scale 2 gives 1000; scale 0 yields
     * Infinity because this is Float division.
     */
    fun setDurationScale(scale: Float) {
        for (view in children) {
            (view as TrackLayoutClipWrapper).childDuration = 2000 / scale
        }
    }

    /**
     * Does nothing while a loop runs. If no measure has happened yet in this drag, the frozen
     * width stands in for the current width, and the baseline for onLayout is that width plus the
     * current translation.
     */
    fun beginTrailScrollForward() {
        if (!scrolling) {
            if (draggingMeasureWidth == 0) {
                draggingMeasureWidth = draggingStartMeasureWidth
            }

            draggingTrailScrollingMeasureWidth = draggingMeasureWidth + translationX.toInt()
            scrolling = true
            postTrailScroll(scrollSpeed)
        }
    }

    /**
     * Same as beginTrailScrollForward, but trims backward with -scrollSpeed.
     */
    fun beginTrailScrollBack() {
        if (!scrolling) {
            if (draggingMeasureWidth == 0) {
                draggingMeasureWidth = draggingStartMeasureWidth
            }
            draggingTrailScrollingMeasureWidth = draggingMeasureWidth + translationX.toInt()
            scrolling = true
            postTrailScroll(-scrollSpeed)
        }
    }

    /**
     * Starts head auto-scroll backward; unlike the tail methods it records no baseline, because
     * onLayout leaves translationX alone while a head scroll runs.
     */
    fun beginHeadScrollBack(){
        if(!scrolling){
            scrolling = true;
            postHeadScroll(-scrollSpeed);
        }
    }

    /**
     * Forward counterpart of beginHeadScrollBack.
     */
    fun beginHeadScrollForward(){
        if(!scrolling){
            scrolling = true;
            postHeadScroll(scrollSpeed);
        }
    }

    fun postHeadScroll(step: Long){
        // The callback re-posts itself every 16 ms, roughly one frame, until resetScrollState
        // removes it from the selected child. Pair(false, step) is posted only when trimStart
        // reports a change.
        selectedChildView?.postDelayed(Runnable {
            if (selectedChildView?.trimStart(step) == true) {
                scrollDiffLiveData.value = Pair(false, step.toFloat())
            }

            // Each repost replaces scrollRunnable, so resetScrollState always removes the one
            // still pending.
            postHeadScroll(step)
        }.also { scrollRunnable = it },16)
    }

    fun postTrailScroll(step: Long) {
        // This works the same way as postHeadScroll, but it trims through trimEnd.
        selectedChildView?.postDelayed(Runnable {
            if (selectedChildView?.trimEnd(step) == true) {
                scrollDiffLiveData.value = Pair(false, step.toFloat())
            }

            postTrailScroll(step)
        }.also { scrollRunnable = it }, 16)
    }
}

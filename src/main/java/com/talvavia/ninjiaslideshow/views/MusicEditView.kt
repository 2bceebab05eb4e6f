/*
 * Music trimming editor in which a waveform scrolls horizontally under a fixed duration view and
 * the scroll position picks the start offset. setTimeline stores duration and scale and sizes the
 * waveform, and setPlaybackProgress scrolls to a given offset. Each finger lift on the scroll view
 * reports the current offset through OnMusicEditListener. Both setters defer their work through
 * chained post calls so widths are read after layout. setTimeline must run first, because the
 * offset math divides by duration and scale.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewEditMusicBinding
import com.blankj.utilcode.util.SizeUtils

class MusicEditView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    private lateinit var binding: ViewEditMusicBinding
    init {
        binding = ViewEditMusicBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        // The scrollable width leaves out the duration view and twice 66 dp of padding. With a
        // 1500 px child, a 300 px duration view and 396 px of padding, 804 px remain, so scrollX
        // 402 gives half of scale.
        binding.horScrollView.scrollListener = { view, scrollX, scrollY, oldX, oldY ->
            val scrollableWidth =
                binding.horScrollView.getChildAt(0).width.toFloat() -
                        binding.videoDurationView.width -
                        SizeUtils.dp2px(66F).shl(1)
            offset = scrollX / scrollableWidth * scale
        }
        binding.horScrollView.setOnTouchListener(::onEditTouch)
    }

    /**
     * Runs before children see the event, so any touch in this view pauses the duration view and
     * UP or CANCEL resumes it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                binding.videoDurationView.playing = false
                editListener?.onDragStart()

                dragging = shouldStartDrag(ev.x)

                if (dragging) return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                editListener?.onDragEnd()
                dragging = false
                binding.videoDurationView.playing = true
            }
            MotionEvent.ACTION_MOVE -> "dragging = $dragging"
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun shouldStartDrag(x: Float) = false

    private var offset = 0F
    private var scale = 0
    private var duration = 0
    private var dragging = false

    private fun updateWaveWidth(duration: Int, scale: Int) {
        val lp = binding.waveView.layoutParams
        // 置顶宽度 = 时间轴像素宽度 * （当前文件时长 / 截取时长）
        val waveWidth =
            ((binding.videoDurationView.width.toFloat() / duration) * scale).toInt()
        lp.width = binding.videoDurationView.width + waveWidth + SizeUtils.dp2px(66F)
        binding.waveView.endPadding = binding.videoDurationView.width + SizeUtils.dp2px(66F)
        binding.waveView.layoutParams = lp
        // Scrolling back to 0 makes scrollListener recompute offset as 0 whenever the position
        // actually changes.
        binding.horScrollView.scrollTo(0, 0)
    }

    private fun applyTimeline(duration: Int, scale: Int) {
        binding.waveView.post {
            updateWaveWidth(duration, scale)
        }
    }

    private fun scrollToPosition(scrollX: Int, scale: Int, progress: Float) {
        // prepareScroll passes the waveform's extra width, 900 px in the example above, so
        // progress 5000 with scale 30000 scrolls to 150 px.
        val offset = ((progress * scrollX) / scale).toInt()
        binding.horScrollView.scrollTo(offset, 0)
    }

    private fun prepareScroll(scale: Int, progress: Float) {
        val frameOffset =
            ((binding.videoDurationView.width.toFloat() / duration) * scale).toInt()
        binding.horScrollView.post {
            scrollToPosition(frameOffset, this.scale, progress)
        }
    }

    private fun applyProgress(progress: Float) {
        binding.waveView.post {
            prepareScroll(scale, progress)
        }
    }


    fun setTimeline(duration: Int, scale: Int) {
        this.scale = scale
        this.duration = duration
        binding.videoDurationView.duration = duration.toLong()
        binding.videoDurationView.post {
            applyTimeline(duration, scale)
        }
    }

    fun setPlaybackProgress(progress: Float) {
        // Set at once so that a lift before the deferred scroll lands still reports this value.
        offset = progress
        binding.videoDurationView.post {
            applyProgress(progress)
        }
    }

    private var editListener: OnMusicEditListener? = null

    fun setOnMusicEditListener(listener: OnMusicEditListener?) {
        editListener = listener
    }

    private fun onEditTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Start and end carry the same value, taken from the latest scroll or
                // setPlaybackProgress call.
                editListener?.onSeek(offset.toInt(), offset.toInt())
            }
        }
        // Returning false lets the scroll view go on handling the touch itself.
        return false
    }

    interface OnMusicEditListener {
        fun onSeek(start: Int, end: Int)

        fun onDragStart()

        fun onDragEnd()
    }

}

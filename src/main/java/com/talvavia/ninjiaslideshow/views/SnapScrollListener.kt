/*
 * Turns RecyclerView scroll events into SnapPositionListener callbacks, using the snap helper's
 * current snap view to find the position. It remembers the previous scroll state and the last
 * reported position. Because of this, onScrollStarted fires only when scrolling leaves idle, and
 * onSnapPositionChanged fires only when the position differs. NotifyMode decides whether the
 * position is checked on every scrolled frame or only once scrolling comes to rest.
 */
package com.talvavia.ninjiaslideshow.views

import androidx.recyclerview.widget.RecyclerView

import snap.ItemSnapHelper

class SnapScrollListener @JvmOverloads constructor(
        private val snapHelper: ItemSnapHelper,
        private var listener: SnapPositionListener? = null,
        private var behavior: NotifyMode = NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE
) : RecyclerView.OnScrollListener() {

    /**
     * Starts at 0, which equals RecyclerView.SCROLL_STATE_IDLE, so the first drag or fling counts
     * as a scroll start.
     */
    private var lastScrollState = 0
    /**
     * May itself be reported as NO_POSITION, since findSnapPosition returns that when there is no
     * layout manager or snap view.
     */
    private var lastSnapPosition = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE && (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)) {
            if (listener != null) {
                listener?.onScrollStarted()
            }
        }
        // In idle mode this runs before lastScrollState is updated, so dispatchSnapPosition still
        // sees the dragging or settling state and also sends onSnapPositionScrolling with the
        // resting position.
        if (behavior == NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSnapPosition(recyclerView)
        }
        lastScrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == NotifyMode.NOTIFY_ON_SCROLL) {
            dispatchSnapPosition(recyclerView)
        }
    }

    /**
     * Public, so callers can also invoke it directly to push the current position. In
     * NOTIFY_ON_SCROLL mode the scrolling callback fires on every scrolled frame, even when the
     * position has not changed.
     */
    fun dispatchSnapPosition(view: RecyclerView) {
        val snapPosition = snapHelper.findSnapPosition(view)
        if (lastSnapPosition != snapPosition) {
            if (listener != null) {
                listener?.onSnapPositionChanged(snapPosition)
            }
            lastSnapPosition = snapPosition
        }
        if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING || lastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (listener != null) {
                listener?.onSnapPositionScrolling(snapPosition)
            }
        }
    }

    enum class NotifyMode {
        NOTIFY_ON_SCROLL, NOTIFY_ON_SCROLL_STATE_IDLE
    }

}

/*
 * NestedScrollView that passes scroll changes and touch down/up events to optional Kotlin
 * callbacks and keeps its normal scrolling; MusicEditView uses scrollListener to turn the scroll
 * position into a playback offset.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

class CustomScrollView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0) :
    NestedScrollView(context, attributeSet, defStyleAttr) {
    var scrollListener: ((view: View, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) -> Unit)? =
        null
    var actionUPListener: (() -> Unit)? = null
    var actionDownListener: (() -> Unit)? = null


    /**
     * The callbacks fire before super dispatches, so they see DOWN and UP even when a child
     * consumes the gesture; CANCEL triggers neither of them.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            actionUPListener?.invoke()
        } else if (ev?.action == MotionEvent.ACTION_DOWN) {
            actionDownListener?.invoke()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        scrollListener?.invoke(this, scrollX, scrollY, oldX, oldY)
        super.onScrollChanged(scrollX, scrollY, oldX, oldY)
    }
}

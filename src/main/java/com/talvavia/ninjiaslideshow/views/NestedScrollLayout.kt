/*
 * Coordinates this scroll view with an inner RecyclerView whose id is swipe_target. Touch
 * interception and pre-scroll both defer to that list: this layout takes the drag only while the
 * list sits at its top. Pre-scroll lets this layout consume vertical movement before the child
 * does, within its own scroll range of child height minus its own height.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.ninjiaslideshow.viart.cn.R

class NestedScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    NestedScrollView(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(ev)
        val rv = findViewById<RecyclerView?>(R.id.swipe_target)
        // Intercept only when the inner list exists and is scrolled to its top
        val rvTopCheck =
            if (rv == null)
                false
            else
                rv.computeVerticalScrollOffset() <= 0
        // Both the base class decision and the list-at-top check must agree; with no list found,
        // this layout never intercepts.
        val intercept = intercepted && rvTopCheck
        return intercept
    }

    // Scroll this layout first while the inner list is at its top
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val scrollerHeight = getChildAt(0).height - height
        val rv = target.findViewById<RecyclerView?>(R.id.swipe_target)
        if (rv != null) {
            // Upward content drag (dy < 0) is taken only while this layout is scrolled and the
            // target cannot scroll up; downward (dy > 0) only until this layout reaches its
            // bottom.
            val shouldTryScroll =
                (dy < 0 && this.scrollY > 0 && !target.canScrollVertically(-1) && rv.computeVerticalScrollOffset() <= 0) ||
                        (dy > 0 && this.scrollY < scrollerHeight && rv.computeVerticalScrollOffset() <= 0)
            if (shouldTryScroll) {
                scrollBy(0, dy)
                // Reports the whole dy as used, so the child gets no part of it.
                consumed[1] = dy
            }
        }

    }
}

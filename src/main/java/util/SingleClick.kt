/*
 * Wraps a click listener so a view ignores further taps for delay milliseconds after each one.
 */
package util

import android.view.View

// 防止连续点击：点击后在 delay 毫秒内禁用该 View
inline fun View.onSingleClick(delay: Long = 500, crossinline block: (View) -> Unit) {
    setOnClickListener {
        // Disabled before block runs, so taps arriving while block runs are dropped too.
        isClickable = false
        block(it)
        postDelayed({ isClickable = true }, delay)
    }
}

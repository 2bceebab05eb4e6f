/*
 * Disables the button on each click and posts ReenableClickRunnable to make it clickable again
 * after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class ClickDebounceListener(private val button: View, private val delay: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        button.postDelayed(ReenableClickRunnable(button), delay)
    }
}

/*
 * Horizontal scroll view that reports each scroll-position change to an optional listener, passing
 * itself with the new and old offsets, before the superclass handles the change.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

class CustomHorizontalScrollView: HorizontalScrollView {
    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int = 0
    ) : super(context, attributeSet, defStyleAttr)

    var scrollListener: ((v: View?, l: Int, t: Int, oldl: Int, oldt: Int) -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        scrollListener?.invoke(this, l, t, oldl, oldt)
        super.onScrollChanged(l, t, oldl, oldt)
    }
}

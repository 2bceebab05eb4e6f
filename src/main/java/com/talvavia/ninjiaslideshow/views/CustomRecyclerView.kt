/*
 * Recycler view whose two-argument smoothScrollBy always runs for 300 ms along a steep ease-out
 * curve, 1 - |t - 1|^14, which has covered about 99.99% of the distance by half time.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.pow

class CustomRecyclerView : RecyclerView {
    @JvmOverloads
    constructor(
        context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0
    ) : super(context, attributeSet, defStyleAttr)

    val POW = 14.0 //easeOut 曲线的指数
    val interpolator = Interpolator { input -> (1 - (abs(input - 1).toDouble()).pow(POW)).toFloat() }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        super.smoothScrollBy(dx, dy, interpolator, 300)
    }
}

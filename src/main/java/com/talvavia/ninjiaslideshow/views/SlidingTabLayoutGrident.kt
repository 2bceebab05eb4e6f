package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import com.flyco.tablayout.SlidingTabLayout

/**
 * Tab strip of the category pagers; built from layout XML and tied to its pager with setViewPager.
 */
class SlidingTabLayoutGrident(context: Context, attributeSet: AttributeSet?) :
    SlidingTabLayout(context, attributeSet)

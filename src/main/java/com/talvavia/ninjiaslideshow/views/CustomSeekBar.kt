/*
 * Plain SeekBar subclass with no added behaviour; its constructor needs a non-null AttributeSet,
 * such as layout inflation supplies.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class CustomSeekBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0) :
    SeekBar(context, attributeSet, defStyleAttr) {
}

package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text button of the editing toolbars, icon set as a compound drawable; built from layout XML.
 */
class DrawableTextView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {

    /** Sets the icon at the given size on one side: 0 left, 1 top, 2 right, 3 bottom. */
    fun setIcon(iconDirect: Int, drawable: Drawable?, iconWidth: Int, iconHeight: Int) {
        drawable?.setBounds(0, 0, iconWidth, iconHeight)
        val sides = arrayOfNulls<Drawable>(4)
        sides[iconDirect] = drawable
        setCompoundDrawables(sides[0], sides[1], sides[2], sides[3])
    }
}

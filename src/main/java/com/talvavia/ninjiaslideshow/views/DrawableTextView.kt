package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text button of the editing toolbars, icon set as a compound drawable; built from layout XML.
 */
class DrawableTextView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet)

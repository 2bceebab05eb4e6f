/*
 * Builds a settings row by inflating a layout into this ConstraintLayout, binding it, and filling
 * title and right text from XML attributes. Either a switch or an arrow is shown, decided once in
 * init, and switch changes are passed on to checkChange.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SettingItemBinding
import com.talvodex.ninjiaslideshow.viart.cn.R

class SettingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    public lateinit var binding: SettingItemBinding
    var supportArrow = true

    var supportSwitch: Boolean = false

    /**
     * Writing the switch goes through its checked listener, so a real change also reaches
     * checkChange; user toggles do not update this field.
     */
    var rightChecked: Boolean = false
        set(value) {
            field = value
            binding.rightSwitch.isChecked = field
        }

    /**
     * Copied into the view only in init; later assignments change just the field.
     */
    var title: String = ""

    var rightText: String = ""
        set(value) {
            field = value
            binding.rightText.text = field
        }
    var icon: Drawable? = null

    var checkChange: CompoundButton.OnCheckedChangeListener? = null

    init {
        inflate(context, R.layout.view_item_setting, this)
        // Binding must exist before the attribute reads, because the rightText setter writes to
        // binding.
        binding = SettingItemBinding.bind(this)
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SettingItem)
            // Attributes are read by index from the SettingItem styleable array; absent strings
            // become empty.
            title = array.getString(4) ?: ""
            rightText = array.getString(0) ?: ""
            supportSwitch = array.getBoolean(3, false)
            supportArrow = array.getBoolean(2, true)
            icon = array.getDrawable(1)
            array.recycle()
        }
        // A switch takes priority and hides the arrow with INVISIBLE, which keeps its space;
        // without a switch the arrow is VISIBLE or GONE.
        if(supportSwitch){
            binding.rightArrow.visibility = INVISIBLE
        }else {
            binding.rightSwitch.visibility = INVISIBLE
            if(supportArrow) binding.rightArrow.visibility = VISIBLE
            else binding.rightArrow.visibility = GONE
        }
        binding.title.text = title
        binding.rightText.text = rightText
        setupCheckListener()
    }

    private fun setupCheckListener(){
        val obj = this
        // checkChange is read at each event, so it can be assigned or replaced after construction;
        // while it is null, changes are ignored.
        binding.rightSwitch.setOnCheckedChangeListener(
            { button: CompoundButton, checked: Boolean ->
                obj.checkChange?.onCheckedChanged(button, checked)
            }
        )
    }

}

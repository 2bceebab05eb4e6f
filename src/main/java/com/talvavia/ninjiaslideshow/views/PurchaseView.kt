/*
 * A purchase option card that shows a title, price, currency symbol and an optional suggestion
 * badge. bindPurchase fills the views and also keeps price, symbol and unit in public fields for
 * later reading. Setting beSelected runs applySelectedStyle, which sets the root's selected state
 * and swaps the title font.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvodex.ninjiaslideshow.viart.cn.R
import databinding.PurchaseBinding
import androidx.core.content.res.ResourcesCompat

class PurchaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    var beSelected: Boolean = false
        set(value) {
            // The style is applied before the field is stored, so applySelectedStyle cannot read
            // the new value from beSelected.
            applySelectedStyle(value)
            field = value
        }

    var binding:PurchaseBinding
    var needShowFreeTrail = false
    var sysmbol: String = ""
    var priceText: String = ""
    var unit: String = ""
    init {
        inflate(context, R.layout.view_purchased, this)
        // Lets child views draw past this card's bounds.
        clipChildren = false
        binding = PurchaseBinding.bind(this)
    }

    // Selected items use the bold title font
    fun applySelectedStyle(selected: Boolean) {
        if (selected) {
            // The root's selected state drives any state-based drawables in the layout.
            binding.root.isSelected = true
            binding.tvTitle.typeface =
                ResourcesCompat.getFont(binding.root.context, R.font.cmbold)
        } else {
            binding.tvTitle.typeface =
                ResourcesCompat.getFont(binding.root.context, R.font.cmregular)
            binding.root.isSelected = false
        }
    }

    fun bindPurchase(
        title: String,
        priceText: String,
        symbol:String,
        unit: String,
        suggestFlag: Boolean
    ) {
        binding.tvTitle.text = title
        binding.tvPrice.text = priceText
        binding.tvSymbol.text = symbol
        this.priceText = priceText
        sysmbol = symbol
        this.unit = unit
        // GONE also frees the badge's space in the layout.
        binding.llSuggest.visibility = if (suggestFlag) VISIBLE else GONE
    }
}

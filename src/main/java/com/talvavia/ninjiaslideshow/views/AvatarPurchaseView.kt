/*
 * Purchase option card that inflates its layout into itself and binds PaymentBinding to it, so
 * binding is usable only once the constructor has inflated. Two binders fill the shared title and
 * description, then show exactly one price group: bindPrice the normal one, bindOriginPrice the
 * VIP one with an extra original price. beSelected mirrors its value onto the container's selected
 * state.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvodex.ninjiaslideshow.viart.cn.R
import app.binding.PaymentBinding

class AvatarPurchaseView : ConstraintLayout {

    lateinit var binding: PaymentBinding

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_purchase_avatar, this)
        // Children may draw outside the card's bounds.
        clipChildren = false
        binding = PaymentBinding.bind(this)
    }

    fun bindPrice(title: String, symbol: String, totalPrice: String, des: String) {
        binding.apply {
            tvPayTitle.text = title
            tvSymbol.text = symbol
            tvTotalPrice.text = totalPrice
            tvPayDes.text = des
            groupNormal.visibility = View.VISIBLE
            groupVip.visibility = View.GONE
        }
    }

    fun bindOriginPrice(title: String, symbol: String, totalPrice: String, des: String, originPrice: String) {
        binding.apply {
            tvPayTitle.text = title
            tvSymbolVip.text = symbol
            tvTotalPriceVip.text = totalPrice
            tvPayDes.text = des
            tvTotalPriceVipOrigin.text = originPrice
            groupNormal.visibility = View.GONE
            groupVip.visibility = View.VISIBLE
        }
    }

    var beSelected: Boolean = false
        set(value) {
            // Applied before storing, so the view updates even when the same value is set again.
            applySelected(value)
            field = value
        }

    fun applySelected(selected: Boolean) {
        binding.cslContainer.isSelected = selected
    }
}

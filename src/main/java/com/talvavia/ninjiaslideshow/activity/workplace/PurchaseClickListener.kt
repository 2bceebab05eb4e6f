/*
 * Opens the purchase screen with the source label "EditTips" and keeps the button unclickable
 * until ReenablePurchaseClickRunnable runs after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity

class PurchaseClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        PurchaseActivity.start(activity, "EditTips")
        button.postDelayed(ReenablePurchaseClickRunnable(button), delay)
    }
}

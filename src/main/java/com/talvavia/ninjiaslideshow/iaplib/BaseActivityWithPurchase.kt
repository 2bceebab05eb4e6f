/*
 * Base activity that scales resources to a fixed 778 dp height and builds its view binding before
 * calling initViews, which subclasses override to set up their views.
 */
package com.talvavia.ninjiaslideshow.iaplib

import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.viewbinding.ViewBinding
import app.prefs.AppPreferences
import app.prefs.oldPurchaseToken
import app.ui.ActivityHelper
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import me.jessyan.autosize.AutoSizeCompat

abstract class BaseActivityWithPurchase<T : ViewBinding>: BaseActivity<T>() {
    open fun initViews() {}

    /**
     * A purchase counts as restored when the store's token of an earlier purchase is kept.
     */
    fun isPurchaseRestored(): Boolean = AppPreferences.oldPurchaseToken.isNotEmpty()
    override fun getSizeInDp(): Float {
        return 778F
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun getResources(): Resources {
        // Density is only converted on the main thread, and other threads get the resources
        // unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            // Uses the same 778 value as getSizeInDp, so changing one needs the other changed too.
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                778F,
                isBaseOnWidth()
            )
        }
        return super.getResources()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.apply(this, true)
        super.onCreate(savedInstanceState)
        // The binding must be set before setContentView and initViews, which both read it.
        binding = createBinding()
        setContentView(binding.root)
        initViews()
    }

}

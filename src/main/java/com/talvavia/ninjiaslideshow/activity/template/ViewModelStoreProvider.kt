/*
 * Returns the activity's ViewModelStore on each invoke, so ViewModels kept there are scoped to
 * that activity.
 */
package com.talvavia.ninjiaslideshow.activity.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModel Store提供者
 */
internal class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}

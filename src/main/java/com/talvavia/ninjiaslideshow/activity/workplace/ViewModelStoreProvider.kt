/*
 * Returns the activity's ViewModelStore each time it is invoked, for use as a function that
 * produces a store.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}

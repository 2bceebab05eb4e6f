/*
 * Returns the given activity's ViewModelStore each time it is invoked, reading it at call time
 * rather than storing it.
 */
package com.talvavia.ninjiaslideshow.activity.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider2(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}

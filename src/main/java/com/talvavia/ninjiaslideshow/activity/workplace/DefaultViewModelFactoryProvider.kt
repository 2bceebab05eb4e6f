/*
 * Supplies the activity's default ViewModel factory each time it is invoked, so it can be passed
 * wherever a function returning a factory is expected.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}

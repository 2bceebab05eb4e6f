/*
 * When invoked, returns the activity's default ViewModelProvider.Factory, so appViewModels reads
 * it only when the view model is first requested.
 */
package util

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

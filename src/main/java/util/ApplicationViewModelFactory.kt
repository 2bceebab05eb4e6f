package util

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the application-level store from getViewModel, not the activity's own, looked up on
 * every invoke.
 */
class ApplicationViewModelFactory(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.application.getViewModel()
    }
}

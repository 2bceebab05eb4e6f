package util

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the application-level store from getViewModel, not the activity's own, looked up on
 * every invoke.
 */
class ApplicationViewModelFactory(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.application.viewModel
    }
}

/** A view model from the application-level store, made by the activity's default factory. */
inline fun <reified VM : ViewModel> ComponentActivity.appViewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, ApplicationViewModelFactory(this), DefaultViewModelFactory(this))

/*
 * Supplies the activity's default ViewModel factory on each invoke, reading it from the activity
 * at call time rather than at construction.
 */
package com.talvavia.ninjiaslideshow.activity.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel工厂提供者
 */
internal class ViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}

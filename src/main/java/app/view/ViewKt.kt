/*
 * Yields the view itself and then only its direct children, not deeper descendants.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

fun View.allViews(): Sequence<View> {
    return sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) {
            yieldAll(children)
        }
    }
}

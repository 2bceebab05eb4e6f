/*
 * Keeps a DisposableBag on each view under a tag and creates it on first access. Views can dispose
 * their own bag and their descendants' bags, or only their direct children's bags. setFlag stores
 * a boolean under a separate tag key.
 */
package app.viewutil

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

private val disposableTagKey = ViewTagIds.disposableBagTag
private val flagTagKey = ViewTagIds.flagTag

fun View.setFlag(flag: Boolean) {
    setTag(flagTagKey, flag)
}

fun View.disposeAll() {
    for (view in allViews) {
        view.getOrCreateTag().dispose()
    }
}

fun ViewGroup.disposeChildren() {
    for (child in children) {
        child.getOrCreateTag().dispose()
    }
}

private fun View.getOrCreateTag(): DisposableBag {
    var value = getTag(disposableTagKey) as DisposableBag?
    if (value == null) {
        value = DisposableBag()
        setTag(disposableTagKey, value)
    }
    return value
}

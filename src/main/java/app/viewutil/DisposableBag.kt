/*
 * Holds DisposableItem entries and disposes them in reverse order of addition.
 */
package app.viewutil

class DisposableBag {
    val items = ArrayList<DisposableItem>()

    fun dispose() {
        for (i in items.indices.reversed()) {
            items[i].dispose()
        }
    }
}

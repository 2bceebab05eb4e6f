package app.viewutil

/** One entry of a DisposableBag: released when the bag is disposed. */
fun interface DisposableItem {
    fun dispose()
}

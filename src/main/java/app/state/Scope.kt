package app.state

/**
 * block runs between begin() and end() on the same receiver.
 */
inline fun GlBindable.withSession(block: () -> Unit) {
    begin()
    block()
    end()
}

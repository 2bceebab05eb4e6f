package app.state

/**
 * block runs between bind() and unbind() on the same receiver.
 */
inline fun GlBindable.withSession(block: () -> Unit) {
    bind()
    block()
    unbind()
}

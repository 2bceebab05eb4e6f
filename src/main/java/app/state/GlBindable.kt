package app.state

/**
 * A GL object that is bound for use and unbound after it, such as a texture; see withSession.
 */
interface GlBindable {
    fun bind()

    fun unbind()
}

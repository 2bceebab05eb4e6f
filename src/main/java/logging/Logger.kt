/*
 * Forwards each call to LogConfig.sink, dropping it unless LogConfig.enabled is true, and doing
 * nothing while the sink is null. warn has no sink method of its own and goes to error with a null
 * throwable; error(tag, e) passes the exception's message, which may be null.
 */
package logging

object Logger  {
    fun verbose(tag: String, msg: String) {
        if (!LogConfig.enabled) return
        LogConfig.sink?.verbose(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        if (!LogConfig.enabled) return
        LogConfig.sink?.error(tag, msg, null)
    }

    fun error(tag: String, msg: String, error: Throwable) {
        if (!LogConfig.enabled) return
        LogConfig.sink?.error(tag, msg, error)
    }

    fun error(tag: String, e: Throwable) {
        if (!LogConfig.enabled) return
        LogConfig.sink?.error(tag, e.message, e)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (!LogConfig.enabled) return
        LogConfig.sink?.info(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (!LogConfig.enabled) return
        LogConfig.sink?.debug(tag, msg)
    }

    /** A debug line under the engine's tag. */
    @JvmStatic
    fun log(msg: String) = debug("VideoEngine", msg)
}

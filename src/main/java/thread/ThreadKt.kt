package thread

/**
 * A more friendly and modern thread.
 *
 * @param start Boolean. Immediately start new Thread
 * @param daemon Boolean. Whether or not the thread is a daemon thread.
 * @param contextClassLoader ClassLoader? 为此线程设置上下文ClassLoader。
 * @param name 此线程的名称。
 * @param priority Int. Priority higher than normal (Thread.NORM_PRIORITY), up to the maximum (Thread.MAX_PRIORITY).
 * Or lower than normal Priority, up to Thread.MIN_PRIORITY
 * @param block () -> Unit。A function to be executed in new Thread.
 *
 * @return the new Thread
 */
public inline fun newThread(
    start: Boolean = true,
    daemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    crossinline block: () -> Unit
): Thread {
    return object : Thread() {
        override fun run() {
            block()
        }
    }.apply {
        if (daemon) isDaemon = true
        if (priority > 0) this.priority = priority
        if (name != null) this.name = name
        if (contextClassLoader != null) this.contextClassLoader = contextClassLoader
        if (start) start()
    }
}

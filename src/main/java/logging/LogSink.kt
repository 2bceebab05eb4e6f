/*
 * Destination for Logger calls; warnings arrive as error with null throwable.
 */
package logging

interface LogSink {
    fun verbose(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun error(tag: String, text: String?, error: Throwable?)
    fun info(tag: String, msg: String)
}

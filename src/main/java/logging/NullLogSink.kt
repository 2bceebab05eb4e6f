/*
 * Discards every call; LogConfig starts with it, so enabling logging alone outputs nothing.
 */
package logging

class NullLogSink:LogSink {
    override fun verbose(tag: String, msg: String) {
    }

    override fun debug(tag: String, msg: String) {
    }

    override fun error(tag: String, text: String?, error: Throwable?) {
    }

    override fun info(tag: String, msg: String) {
    }

}

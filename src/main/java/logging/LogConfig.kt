/*
 * Shared switch and sink that every Logger call reads first.
 */
package logging

object LogConfig {
    var sink: LogSink? = NullLogSink()
    var enabled = false;
}

/*
 * Copies a Reader into a Writer in fixed-size chunks and collects a Reader's full contents into a
 * String.
 */
package app.io

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

internal fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // read returns -1 at end of stream, ending the loop; the copied character count comes back as
    // a Long.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}
internal fun Reader.readText(): String {
    val buffer = StringWriter()
    // 流写入
    copyTo(buffer)
    return buffer.toString()
}

/*
 * File extensions that read text through a charset reader and write bytes or encoded text, closing
 * each stream through use even when an exception is thrown.
 */
package app.io

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset

internal fun File.readText(charset: Charset = Charsets.UTF_8): String {
    return FileInputStream(this).reader(charset).use { it.readText() }
}
internal fun File.writeBytes(array: ByteArray) {
    FileOutputStream(this).use { it.write(array) }
}
internal fun File.writeText(text: String, charset: Charset = Charsets.UTF_8) {
    // The whole string is encoded in memory first, then replaces the file's previous contents.
    writeBytes(text.toByteArray(charset))
}

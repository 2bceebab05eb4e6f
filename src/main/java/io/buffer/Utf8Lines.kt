package io.buffer

import mn.b0_2
import okio.Buffer

/**
 * Reads [byteCount] bytes as a UTF-8 line and skips the one-byte terminator that follows them.
 * A CR right before that terminator is dropped from the line and skipped as well.
 *
 * @param byteCount The index of the line terminator.
 * @return The line without its terminator bytes.
 */
internal fun Buffer.readUtf8Line(byteCount: Long): String {
  // A CR in front of the terminator belongs to a CRLF pair.
  if (byteCount > 0L && getByte(byteCount - 1L) == '\r'.code.toByte()) {
    // The line stops before the CR, and two bytes (CR plus terminator) are skipped.
    return readUtf8(byteCount - 1L).also { skip(2L) }
  } else {
    // With no CR, only the one terminator byte is skipped.
    return readUtf8(byteCount).also { skip(1L) }
  }
}

/** The lowercase hex digits as UTF-8 bytes. */
internal val HEX_DIGIT_BYTES = b0_2.String("0123456789abcdef")

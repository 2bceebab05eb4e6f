package io.buffer

import okio.Buffer
import okio.ByteString

private const val REPLACEMENT_CODE_POINT = 0xfffd

internal val HEX_DIGIT_CHARS =
  charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

private fun Char.parseHexDigit(): Int {
  return when (this) {
    in '0'..'9' -> this - '0'
    in 'a'..'f' -> this - 'a' + 10
    in 'A'..'F' -> this - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
  }
}

/**
 * Walks the UTF-8 code points of [bytes] and returns the number of UTF-16 chars before the code
 * point with index [byteLimit], or the chars of all of [bytes] if they end first.
 *
 * @param bytes The byte array to scan.
 * @param byteLimit The index of the code point to stop at.
 * @return The char count; or `-1` if an earlier code point is malformed, a replacement character,
 * or a control character other than LF and CR.
 */
private fun validUtf8PrefixLength(bytes: ByteArray, byteLimit: Int): Int {
  var index = 0
  var charCount = 0
  var codePointIndex = 0

  while (index < bytes.size) {
    val b0 = bytes[index].toInt()

    // Length of the sequence from its leading byte; 0 if the byte can't start one.
    val byteCount =
      when {
        b0 >= 0 -> 1
        // shr keeps the sign, so -2 means the top bits are 110. For example, 0xC3 is -61 as a
        // byte, and -61 shr 5 = -2.
        b0 shr 5 == -2 -> 2
        b0 shr 4 == -2 -> 3
        b0 shr 3 == -2 -> 4
        else -> 0
      }

    // Truncated, malformed, overlong and surrogate sequences decode to the replacement code point.
    val codePoint =
      when {
        // A replacement always returns -1 below, so byteCount 0 never stalls the loop.
        byteCount == 0 || bytes.size < index + byteCount -> REPLACEMENT_CODE_POINT
        (1 until byteCount).any { (bytes[index + it].toInt() and 0xc0) != 0x80 } ->
          REPLACEMENT_CODE_POINT
        byteCount == 1 -> b0
        byteCount == 2 -> {
          // The xor with 0xf80 cancels the marker bits left by the sign-extended bytes. For
          // example, C3 A9 gives 0xE9.
          val decoded = bytes[index + 1].toInt() xor 0xf80 xor (b0 shl 6)
          // Values under 0x80 fit in one byte, so a two-byte form is overlong.
          if (decoded < 0x80) REPLACEMENT_CODE_POINT else decoded
        }
        byteCount == 3 -> {
          val decoded = bytes[index + 2].toInt() xor 0xfffe1f80.toInt() xor
            (bytes[index + 1].toInt() shl 6) xor (b0 shl 12)
          if (decoded < 0x800 || decoded in 0xd800..0xdfff) REPLACEMENT_CODE_POINT else decoded
        }
        else -> {
          val decoded = bytes[index + 3].toInt() xor 0x381f80 xor
            (bytes[index + 2].toInt() shl 6) xor (bytes[index + 1].toInt() shl 12) xor (b0 shl 18)
          if (decoded > 0x10ffff || decoded in 0xd800..0xdfff || decoded < 0x10000) {
            REPLACEMENT_CODE_POINT
          } else {
            decoded
          }
        }
      }

    // byteLimit counts code points, not bytes. The check runs before validation, so the code point
    // at byteLimit itself is never checked.
    if (codePointIndex++ == byteLimit) {
      return charCount
    }
    // Any C0 or C1 control except LF and CR ends the scan with -1.
    if ((codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0..31 || codePoint in 127..159)) ||
      codePoint == REPLACEMENT_CODE_POINT
    ) {
      return -1
    }
    // Code points outside the BMP take a surrogate pair.
    charCount += if (codePoint < 0x10000) 1 else 2
    index += byteCount
  }

  // The bytes ran out before byteLimit, so this is the char count of the whole array.
  return charCount
}

internal fun ByteString.commonWrite(buffer: Buffer, offset: Int, byteCount: Int) {
  buffer.write(data, offset, byteCount)
}

package io.buffer

import okio.Buffer
import mn.f_2

/**
 * Holds a buffer together with sourceCursor, which is itself an f_2.
 */
internal class BufferCursor(
  val buffer: Buffer,
  val sourceCursor: f_2,
) : f_2

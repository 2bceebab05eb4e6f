package io.buffer

import mn.b_2
import mn.f_2

/**
 * Holds a buffer together with sourceCursor, which is itself an f_2.
 */
internal class BufferCursor(
  val buffer: b_2,
  val sourceCursor: f_2,
) : f_2

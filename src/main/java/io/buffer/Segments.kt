package io.buffer

import mn.v_2

/**
 * Performs a binary search for [element] over the sorted range of this array from [fromIndex]
 * until [toIndex].
 *
 * @param fromIndex The first index of the range.
 * @param toIndex The index after the last one of the range.
 * @return The index of the searched int if it is found; otherwise, (-(insertion point) - 1).
 * The insertion point is defined as the index of the first element greater than the key,
 * or [toIndex] if all elements in the range are less than the specified key. Note that this
 * guarantees the return value will be >= 0 if and only if the key is found.
 */
internal fun IntArray.binarySearchInts(
  element: Int,
  fromIndex: Int,
  toIndex: Int,
): Int {
  var low = fromIndex
  var high = toIndex - 1

  while (low <= high) {
    // ushr keeps the midpoint correct even when low + high overflows Int.
    val mid = (low + high).ushr(1)
    val cur = this[mid]

    if (cur < element) {
      low = mid + 1
    } else if (cur > element) {
      high = mid - 1
    } else {
      return mid // Element found.
    }
  }
  // Example: a miss with low = 2 returns -3. It stays negative even when the insertion point is 0.
  return -low - 1 // Element not found.
}

/** Returns the index of the segment in [v_2.directory] that contains base-0 [pos]. */
internal fun v_2.segmentIndex(pos: Int): Int {
  // Searching for pos + 1 means an exact hit is the index holding pos + 1. For example, with
  // directory [3, 7], pos 2 gives 0 and pos 3 gives 1.
  val i = directory.binarySearchInts(pos + 1, fromIndex = 0, toIndex = segments.size)
  // inv() equals -i - 1, which turns a miss back into its insertion point.
  return if (i < 0) i.inv() else i
}

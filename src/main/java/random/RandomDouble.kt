package random

/** Combines [high] and [low] into one value and scales it by 2^53. */
internal inline fun combineToDouble(high: Int, low: Int): Double =
    ((high.toLong() shl 27) + low) / 9.007199254740992E15

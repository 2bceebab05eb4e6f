package random

/**
 * The brackets show the range is half-open: until itself is excluded.
 */
internal inline fun emptyRangeMessage(from: Any, until: Any): String =
    "Random range is empty: [$from, $until)."

/** Throws [IllegalArgumentException] if [until] is not greater than [from]. */
internal inline fun checkRangeDouble(from: Double, until: Double): Unit {
    // NaN compares false, so a NaN bound also throws.
    require(until > from) { emptyRangeMessage(from, until) }
}

/** Throws [IllegalArgumentException] if [until] is not greater than [from]. */
internal inline fun checkRangeInt(from: Int, until: Int): Unit {
    // Equal bounds throw too, since [x, x) holds no value.
    require(until > from) { emptyRangeMessage(from, until) }
}

/** Throws [IllegalArgumentException] if [until] is not greater than [from]. */
internal inline fun checkRangeLong(from: Long, until: Long): Unit {
    require(until > from) { emptyRangeMessage(from, until) }
}

/**
 * Returns `floor(log2(value))`,
 * the position of the highest non-zero bit of the positive [value].
 */
internal inline fun floorLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

/**
 * Takes upper [bitCount] bits from the [value]
 * and returns them as the lowest bits of the result.
 */
internal inline fun takeUpperBits(value: Int, bitCount: Int): Int =
    value.ushr(32 - bitCount) and (-bitCount).shr(31)

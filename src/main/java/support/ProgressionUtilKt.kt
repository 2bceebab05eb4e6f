/*
 * Finds the last value a stepping progression actually reaches, trimming the end back to start
 * plus a multiple of step with non-negative modular arithmetic.
 */
package support

// Last element reached when stepping from start towards end by step
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // Example: start 1, end 10, step 4 gives differenceModulo(10, 1, 4) = (2 - 1) mod 4 = 1, so
    // the last element is 9.
    step > 0 -> when {
        start >= end -> end
        else -> end - differenceModulo(end, start, step)
    }
    step < 0 -> when {
        start <= end -> end
        else -> end + differenceModulo(start, end, -step)
    }
    else -> throw IllegalArgumentException("Step is zero.")
}

internal fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return mod(mod(a, c) - mod(b, c), c)
}

internal fun mod(a: Int, b: Int): Int {
    val mod = a % b
    // Shifts a negative remainder up, so mod(-3, 4) = 1.
    return if (mod >= 0) mod else mod + b
}

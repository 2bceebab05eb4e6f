package random

import java.util.Random

/** Base class for random number generators that delegate to a [Random] instance. */
public abstract class DelegatingRandom : kotlin.random.Random() {
    /** The underlying random number generator. */

    public abstract val random: Random

    public override fun nextInt(): Int = random.nextInt()
    public override fun nextInt(until: Int): Int = random.nextInt(until)
    /**
     * Keeps the high bits of one nextInt: bitCount 8 gives bits 24 to 31, and bitCount 0 gives 0.
     */
    public override fun nextBits(bitCount: Int): Int = takeUpperBits(random.nextInt(), bitCount)
    public override fun nextBoolean(): Boolean = random.nextBoolean()
    /**
     * Fills and returns the caller's own array.
     */
    public override fun nextBytes(array: ByteArray): ByteArray {
        random.nextBytes(array)
        return array
    }
    public override fun nextDouble(): Double = random.nextDouble()
    public override fun nextFloat(): Float = random.nextFloat()
    public override fun nextLong(): Long = random.nextLong()
}

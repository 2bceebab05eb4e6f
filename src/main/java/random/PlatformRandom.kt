package random

import java.util.Random

public class PlatformRandom : DelegatingRandom() {

    /** Holds the underlying random number generator. */
    public val storage: RandomStorage = RandomStorage()

    /** Keeps one [Random] instance for each thread. */
    public class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    /**
     * Each thread gets its own Random, created on its first read.
     */
    public override val random: Random
        get() = storage.get()
}

/*
 * Supplies random numbers from the calling thread's ThreadLocalRandom. The random property and
 * each override fetch ThreadLocalRandom.current() per call, so every thread draws from its own
 * generator. Origins are inclusive, bounds exclusive, and invalid bounds throw
 * IllegalArgumentException.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.DelegatingRandom

class ThreadLocalRandomSource : DelegatingRandom() {

  override val random: Random
    get() = ThreadLocalRandom.current()

  override fun nextLong(bound: Long): Long {
    return ThreadLocalRandom.current().nextLong(bound)
  }

  override fun nextInt(origin: Int, bound: Int): Int {
    return ThreadLocalRandom.current().nextInt(origin, bound)
  }

  override fun nextDouble(bound: Double): Double {
    return ThreadLocalRandom.current().nextDouble(bound)
  }

  override fun nextLong(origin: Long, bound: Long): Long {
    return ThreadLocalRandom.current().nextLong(origin, bound)
  }
}

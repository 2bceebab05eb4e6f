/*
 * Makes SuppressionStrategy create a ThreadLocalRandomSource as its Random.
 */
package app.render

import kotlin.random.Random as Random2
import util.error.SuppressionStrategy
import util.random.ThreadLocalRandomSource

open class EffectFactory : SuppressionStrategy() {
    override fun createStrategy(): Random2 = ThreadLocalRandomSource()
}

/*
 * Records suppressed exceptions through a reflectively found Throwable method and supplies a
 * default random source; both methods are open, so subclasses can replace either behaviour.
 */
package support

import random.PlatformRandom
import kotlin.random.Random as Random2
import java.lang.reflect.Method

open class ThrowableHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the null-safe call skips the call and nothing is
        // recorded.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    // Throwable methods looked up by reflection; null when not available
    object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }

    /**
     * Creates the default [Random2] implementation.
     */
    open fun createStrategy(): Random2 = PlatformRandom()
}

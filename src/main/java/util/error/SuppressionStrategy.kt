/*
 * Records exception as suppressed on cause through Throwable.addSuppressed.
 */
package util.error

import support.ThrowableHelper

open class SuppressionStrategy : ThrowableHelper() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

}

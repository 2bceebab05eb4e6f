package future

import b3.c_2
import fb.a_2
import vm.f1_2
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class JobFuture<R>(
    val job: f1_2,
    private val underlying: c_2<R> = c_2.t()
) : a_2<R> {
    fun complete(value: R) {
        underlying.p(value)
    }

    init {
        // A CancellationException cancels underlying with interruption; any other error hands q
        // its cause, or itself when that is null.
        job.j0 {
            when (it) {
                // A null argument throws IllegalArgumentException unless underlying is already
                // done.
                null -> require(underlying.isDone)
                is CancellationException -> underlying.cancel(true)
                else -> underlying.q(it.cause ?: it)
            }
        }
    }

    override fun isDone(): Boolean = underlying.isDone

    override fun isCancelled(): Boolean = underlying.isCancelled

    override fun get(): R = underlying.get()

    override fun get(timeout: Long, unit: TimeUnit): R = underlying.get(timeout, unit)

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = underlying.cancel(mayInterruptIfRunning)

    override fun a(listener: Runnable, executor: Executor) {
        underlying.a(listener, executor)
    }
}

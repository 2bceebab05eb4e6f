/*
 * Exposes a coroutine Job as a ListenableFuture backed by a SettableFuture. Callers must call
 * complete before the job finishes normally. The job's completion handler turns cancellation or
 * failure into the future's state, and each future method delegates to underlying.
 */
package future

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class JobFuture<R>(
    val job: Job,
    private val underlying: SettableFuture<R> = SettableFuture.create()
) : ListenableFuture<R> {
    fun complete(value: R) {
        underlying.set(value)
    }

    init {
        job.invokeOnCompletion {
            when (it) {
                // If the job finishes normally before complete was called, this require fails and
                // throws from inside the handler.
                null -> require(underlying.isDone)
                is CancellationException -> underlying.cancel(true)
                else -> underlying.setException(it.cause ?: it)
            }
        }
    }

    override fun isDone(): Boolean = underlying.isDone

    override fun isCancelled(): Boolean = underlying.isCancelled

    override fun get(): R = underlying.get()

    override fun get(timeout: Long, unit: TimeUnit): R = underlying.get(timeout, unit)

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = underlying.cancel(mayInterruptIfRunning)

    override fun addListener(listener: Runnable, executor: Executor) {
        underlying.addListener(listener, executor)
    }
}

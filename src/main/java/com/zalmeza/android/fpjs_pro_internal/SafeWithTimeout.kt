package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** Daemon workers, so a read that hangs never keeps the process alive. */
private val safeWithTimeoutWorkers = Executors.newCachedThreadPool { task ->
    Thread(task, "fpjs-safe-with-timeout").apply { isDaemon = true }
}

/**
 * Runs [block] on a worker thread and waits at most [timeoutMillis] for it. Whatever the block
 * throws, and a timeout, come back as a failed Result instead of being thrown; a block that runs
 * out of time is interrupted, which it sees through [SafeWithTimeoutProContext.checkInterruption].
 */
internal fun <T> safeWithTimeout(
    timeoutMillis: Long = 3_000L,
    block: (SafeWithTimeoutProContext) -> T
): Result<T> {
    val future = safeWithTimeoutWorkers.submit<T> { block(SafeWithTimeoutProContext) }
    return try {
        Result.success(future.get(timeoutMillis, TimeUnit.MILLISECONDS))
    } catch (e: ExecutionException) {
        Result.failure(e.cause ?: e)
    } catch (e: TimeoutException) {
        future.cancel(true)
        Result.failure(e)
    } catch (e: InterruptedException) {
        // The caller was interrupted while waiting: stop the block and keep the caller's flag.
        future.cancel(true)
        Thread.currentThread().interrupt()
        Result.failure(e)
    }
}

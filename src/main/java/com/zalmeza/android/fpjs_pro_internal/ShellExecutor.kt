@file:JvmName("ShellExecutor")

package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.concurrent.thread
import kotlin.math.min

/**
 * Executes shell command and waits for it to terminate
 *
 * @param command execution pathway and arguments
 * @return terminal output in UTF-8 if shell terminated properly or failure
 */
@JvmName("execute")
fun run(command: List<String>): Outcome<String, Throwable> {
    return try {
        val process = Runtime.getRuntime().exec(command.toTypedArray())
        var output: Result<ByteArray>? = null
        val reader = thread { output = runCatching { process.inputStream.use { it.readBytes() } } }
        val completed = process.awaitExit(TIMEOUT_MS, TimeUnit.MILLISECONDS)
        // A process still running after TIMEOUT_MS is destroyed so it cannot outlive the call,
        // then reported as a timeout.
        if (!completed) {
            process.destroy()
            throw TimeoutException()
        }
        reader.join()
        process.closeStreams()
        // Any non-zero exit is a failure, even if the process printed output.
        if (process.exitValue() != 0) {
            throw Exception()
        }
        Ok(output!!.getOrThrow().toString(Charsets.UTF_8))
    } catch (e: Throwable) {
        Err(e)
    }
}

private fun Process.closeStreams() {
    runCatching { outputStream.close() }
    runCatching { errorStream.close() }
    runCatching { inputStream.close() }
}

// polls the process until it exits or the timeout elapses
private fun Process.awaitExit(timeout: Long, unit: TimeUnit): Boolean {
    val startTime = System.nanoTime()
    var rem = unit.toNanos(timeout)

    do {
        try {
            // exitValue throws IllegalThreadStateException while the process is running, which
            // drives the polling.
            exitValue()
            return true
        } catch (ex: IllegalThreadStateException) {
            // Each sleep is capped at TIMEOUT_SLEEP_MS and rounded up by 1 ms: 250 ms left sleeps
            // 100 ms, 0.4 ms left sleeps 1 ms.
            if (rem > 0) Thread.sleep(min(TimeUnit.NANOSECONDS.toMillis(rem) + 1, TIMEOUT_SLEEP_MS))
        }
        // The remainder is recomputed from elapsed time, so oversleeping is never undercounted.
        rem = unit.toNanos(timeout) - (System.nanoTime() - startTime)
    } while (rem > 0)
    return false
}

private const val TIMEOUT_MS = 1000L
private const val TIMEOUT_SLEEP_MS = 100L

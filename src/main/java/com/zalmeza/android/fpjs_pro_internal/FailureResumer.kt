/*
 * Turns an error callback into a coroutine failure by resuming the continuation at most once with
 * a FingerprintException that wraps the error; the shared resumed flag decides which caller gets
 * through.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.FingerprintException
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class FailureResumer(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<ZalmeZaProResponse>
) : (Error?) -> Unit {

    override fun invoke(p1: Error?) {
        // Only resume if nothing else has resumed or cancelled yet
        if (resumed.compareAndSet(false, true)) {
            // A null error is passed into the exception as it is.
            continuation.resumeWithException(FingerprintException(p1))
        }
    }
}

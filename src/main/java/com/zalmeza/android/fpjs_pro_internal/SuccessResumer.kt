/*
 * Passes a response callback's result to a suspended coroutine and resumes it at most once;
 * whichever holder of the same resumed flag sets it first wins, and later calls are ignored.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class SuccessResumer(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<ZalmeZaProResponse>
) : (ZalmeZaProResponse) -> Unit {

    override fun invoke(response: ZalmeZaProResponse) {
        // Only resume if nothing else has resumed or cancelled yet
        if (resumed.compareAndSet(false, true)) {
            continuation.resume(response)
        }
    }
}

/*
 * Sets the shared cancelled flag to true whenever invoked, ignoring the cause it receives.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.atomic.AtomicBoolean

internal class CancellationHandler(
    private val cancelled: AtomicBoolean,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        cancelled.set(true)
    }
}

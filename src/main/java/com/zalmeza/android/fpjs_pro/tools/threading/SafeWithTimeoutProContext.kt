/*
 * Throws InterruptedException when the current thread was interrupted, clearing its flag.
 */
package com.zalmeza.android.fpjs_pro.tools.threading

object SafeWithTimeoutProContext {
    fun checkInterruption() { if (Thread.interrupted()) throw InterruptedException() }
}

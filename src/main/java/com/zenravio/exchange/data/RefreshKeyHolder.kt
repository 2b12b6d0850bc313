package com.zenravio.exchange.data

import java.util.concurrent.atomic.AtomicReference

/**
 * The refresh key of the signed-in account, held only in memory, together with the member it was
 * issued for.
 */
class RefreshKeyHolder {
    /**
     * Key and member id are replaced together in one write, never one without the other.
     */
    private val held = AtomicReference<Held?>(null)

    fun keep(memberId: Long?, key: String) {
        held.set(Held(memberId,key))
    }

    fun key(): String? = held.get()?.key

    fun memberId(): Long? = held.get()?.memberId

    /** The session it belonged to ended. */
    fun forget() {
        held.set(null)
    }

    private class Held(val memberId: Long?, val key: String) {
        /**
         * Masks the key so logging a Held never prints the refresh key.
         */
        override fun toString(): String = "Held(memberId=$memberId, key=***)"
    }
}

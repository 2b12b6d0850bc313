/*
 * Holds the lowercase wire strings a trade's stage field can take, compared as plain strings
 * rather than as an enum.
 */
package com.zenravio.exchange.api

/** The values of a trade's `stage` field. */
object Stage {
    const val AWAITING_SIGNATURES = "awaiting_signatures"
    const val PROOF_PARTIAL = "proof_partial"
    const val INSPECTING = "inspecting"
    const val COMPLETING = "completing"
    const val AWAITING_PROOF = "awaiting_proof"
    const val COMPLETED = "completed"
    const val CANCELLED = "cancelled"
    const val INCIDENT = "incident"
}

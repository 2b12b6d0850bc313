package com.zenravio.exchange.data

import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.PasswordTicket
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The single in-memory session token. Living in an [AtomicReference] means every caller sees the
 * same value on any thread.
 *
 * [onClosed] fires whenever the session is ended, by [close] or by [endOn401].
 */
class SessionHolder(private val onClosed: () -> Unit = {}) {
    private val token = AtomicReference<String?>(null)

    /**
     * The member of the session, paired with the token that session opened on, so reading it
     * never outlives that token.
     */
    private val signedIn = AtomicReference<Pair<String, SessionMember>?>(null)

    private val opened = AtomicBoolean(false)

    /**
     * Whether a 401 arriving while there is no session has yet to be announced. Disarmed by the
     * first claim, by opening and by closing a session.
     */
    private val absentUnannounced = AtomicBoolean(true)

    /**
     * The ticket the sign-in carried, paired with the token it was issued for and handed out at
     * most once.
     */
    private val signInTicket = AtomicReference<Pair<String, PasswordTicket>?>(null)

    /** Open the session on [value]; blank means no session. [who] rides in beside the token. */
    fun open(
        value: String,
        who: SessionMember? = null,
        ticket: PasswordTicket? = null,
    ) {
        // A blank value becomes null, so open("") clears token, member and ticket like close, but
        // fires no onClosed and leaves opened unchanged.
        val credential = value.takeIf { it.isNotBlank() }
        // Member and ticket are stored only when there is a token, each paired with it.
        signedIn.set(credential?.let { t -> who?.let { t to it } })
        signInTicket.set(credential?.let { t -> ticket?.let { t to it } })
        // The token is written after member and ticket, so a reader that sees the new token
        // already finds them.
        token.set(credential)
        absentUnannounced.set(false)
        if (credential != null) opened.set(true)
    }

    /** Whether a session has opened in this run. */
    fun everOpened(): Boolean = opened.get()

    /** The current token, or null when there is no session. */
    fun token(): String? = token.get()

    /**
     * The signed-in account, or null when there is no session.
     *
     * Tied to the token, not just stored next to it: a member left over from another token is not
     * returned.
     */
    fun member(): SessionMember? {
        val now = token.get() ?: return null
        return signedIn.get()?.takeIf { it.first == now }?.second
    }

    /**
     * Take the carried ticket out, if it still belongs to the open session. Taking it always
     * clears it.
     */
    fun takeSignInTicket(): PasswordTicket? {
        // getAndSet clears the ticket even when it belongs to an older token, so a stale ticket is
        // dropped rather than kept.
        val held = signInTicket.getAndSet(null) ?: return null
        return held.takeIf { it.first == token.get() }?.second
    }

    /** Close the session. Fires [onClosed]. */
    fun close() {
        token.set(null)
        signedIn.set(null)
        signInTicket.set(null)
        absentUnannounced.set(false)
        onClosed()
    }

    /**
     * A request that carried [sent] came back 401: end **this** session if it is still the open
     * one, and fire [onClosed].
     *
     * Comparing the token keeps a request started under one session from ending a session opened
     * later. Returns whether the close happened, so it is true for at most one caller per session.
     * Without a token, the answer is [claimAbsent].
     */
    fun endOn401(sent: String?): Boolean {
        if (sent == null) return claimAbsent()
        // Loops only when compareAndSet lost to a concurrent change; the token is then re-read and
        // compared with sent again.
        while (true) {
            val now = token.get() ?: return false
            if (now != sent) return false
            if (token.compareAndSet(now, null)) {
                // Clears the member only if it still pairs with the ended token; a member written
                // by a newer open is left alone.
                signedIn.compareAndSet(signedIn.get()?.takeIf { it.first == now }, null)
                absentUnannounced.set(false)
                onClosed()
                return true
            }
        }
    }

    /**
     * Whether a 401 with **no** session to end should be announced: true only for the first one
     * while there is no session. Atomic, so however many requests come back at once only one of
     * them gets true.
     */
    fun claimAbsent(): Boolean =
        token.get() == null && absentUnannounced.compareAndSet(true, false)

    /**
     * Whether OTP is known to be not yet registered for the signed-in account. Unknown reads as
     * "no".
     */
    fun mustRegisterOtp(): Boolean = member()?.otpRegistered == false

    /** A profile read settled: a non-null [grade] replaces the member's grade for the open session. */
    fun gradeRead(grade: Grade?) {
        // A null grade keeps the grade already held.
        if (grade == null) return
        val now = token.get() ?: return
        // updateAndGet may rerun this under contention; it only rewrites the member tied to the
        // current token.
        signedIn.updateAndGet { held ->
            if (held == null || held.first != now) {
                held
            } else {
                held.first to held.second.copy(
                    grade = grade,
                )
            }
        }
    }

    /** OTP finished: the member of the open session is marked as registered. */
    fun otpNowRegistered() {
        val now = token.get() ?: return
        signedIn.updateAndGet { held ->
            if (held == null || held.first != now) {
                held
            } else {
                held.first to held.second.copy(otpRegistered = true)
            }
        }
    }
}

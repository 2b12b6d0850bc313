package com.zenravio.exchange.data

import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.PasswordTicket

/**
 * The app's one session, backed by a [SessionHolder].
 */
object ExchangeSession {

    // When the session ends, push registration, the refresh key and the penalty lock are forgotten.
    private val holder = SessionHolder {
        // Ending the session forgets push registration, then the refresh key, then the penalty
        // lock.
        PushTokens.forgetRegistration()
        RefreshKeys.current.forget()
        PenaltyLock.shared.clear()
    }

    /**
     * Every call goes to the one holder, so all callers share a single session.
     */
    fun open(value: String, who: SessionMember? = null, ticket: PasswordTicket? = null) = holder.open(value, who, ticket)

    fun takeSignInTicket(): PasswordTicket? = holder.takeSignInTicket()

    fun token(): String? = holder.token()

    fun member(): SessionMember? = holder.member()

    fun endOn401(sent: String?): Boolean = holder.endOn401(sent)

    fun claimAbsent(): Boolean = holder.claimAbsent()

    fun everOpened(): Boolean = holder.everOpened()

    fun mustRegisterOtp(): Boolean = holder.mustRegisterOtp()

    fun otpNowRegistered() = holder.otpNowRegistered()

    fun gradeRead(grade: Grade?) = holder.gradeRead(grade)

    fun close() = holder.close()
}

package com.zenravio.exchange.ui.pin

import com.zenravio.exchange.api.LoginAnswer
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.RefreshKeys
import com.zenravio.exchange.data.SessionMember

/**
 * 앱이 켜질 때 먼저 맞는 문이 어디인지 정합니다.
 * 세션이 이미 있으면 곧장 본객실. 아니면 열 수 있는 자리면 묻고, 그것도 아니면 로그인 자리로 건넵니다.
 */
fun unlockStart(hasSession: Boolean, canUnlock: Boolean): UnlockStart = when {
    // An existing session wins even when unlocking is also possible.
    hasSession -> UnlockStart.Main
    canUnlock -> UnlockStart.Ask
    else -> UnlockStart.SignIn
}

/**
 * [LoginAnswer]를 세션에 옮깁니다.
 */
fun openSession(answer: LoginAnswer) {
    // token!! throws when the answer has no token, so nothing is opened or kept. The refresh key's
    // member id may be null.
    ExchangeSession.open(
        accessToken = answer.token!!,
        member = answer.member?.let { SessionMember(it.memberId, it.grade, it.otpRegistered) },
        passwordTicket = answer.passwordTicket,
    )
    // refresh token 이 왔으면 보관합니다
    answer.refreshToken?.let { RefreshKeys.current.keep(answer.member?.memberId, it) }
}

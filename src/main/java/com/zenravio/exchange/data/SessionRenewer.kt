package com.zenravio.exchange.data

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.Refreshed
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The client half of session renewal: turns a 401 into a fresh token when a refresh key is held
 * and the refresh succeeds.
 *
 * The refresh call and the holders are injectable; the defaults use the HTTP login API, the
 * shared refresh keys and [ExchangeSession].
 *
 * Concurrency: only one renewal runs at a time under the [Mutex]; the others re-read the session
 * under it and return the token that is already there.
 */
class SessionRenewer(
    private val refresh: suspend (refreshToken: String) -> ApiResult<Refreshed> =
        { HttpLoginApi().refresh(it) },
    private val keys: () -> RefreshKeyHolder = { RefreshKeys.current },
    private val current: () -> String? = { ExchangeSession.token() },
    private val open: (token: String, member: SessionMember?) -> Unit = ExchangeSession::open,
) {
    private val mutex = Mutex()

    /**
     * Renew the session for a request that carried [sent] and came back 401.
     *
     * A successful refresh opens the new session and keeps the rotated key; a rate limit, a server
     * error or no answer leaves the key in place; any other refusal forgets it.
     */
    suspend fun renew(sent: String?): Renewal {
        // With no token sent there is nothing to renew, so no refresh is attempted.
        if (sent == null) return Renewal.NotPossible
        return mutex.withLock {
            val now = current()
            // Another caller renewed while this one waited on the mutex; its token is returned
            // without a second refresh. A null token falls through to a refresh.
            if (now != null && now != sent) return@withLock Renewal.Renewed(now)

            val holder = keys()
            val key = holder.key() ?: return@withLock Renewal.NotPossible

            when (val result = refresh(key)) {
                is ApiResult.Ok -> {
                    val fresh = result.value
                    open(
                        fresh.token,
                        fresh.member?.let {
                            SessionMember(
                                memberId = it.memberId,
                                grade = it.grade,
                                otpRegistered = it.otpRegistered,
                            )
                        },
                    )
                    // without a member in the response, the member already held stays
                    holder.keep(fresh.member?.memberId ?: holder.memberId(), fresh.refreshToken)
                    Renewal.Renewed(fresh.token)
                }
                is ApiResult.Failed ->
                    when {
                        // Rate limits and server errors count as temporary, so the key stays for a
                        // later 401 to retry.
                        result.status == 429 || result.status >= 500 ->
                            Renewal.Unreachable
                        result.error == "signed_in_elsewhere" -> {
                            // Once forgotten, later renewals return NotPossible without calling
                            // refresh.
                            holder.forget()
                            Renewal.SignedInElsewhere(result.message)
                        }
                        else -> {
                            holder.forget()
                            Renewal.NotPossible
                        }
                    }
                is ApiResult.Unreachable -> Renewal.Unreachable
            }
        }
    }

    companion object {
        /** The single shared renewer. */
        val shared: SessionRenewer by lazy { SessionRenewer() }
    }
}

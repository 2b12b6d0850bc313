package com.zenravio.exchange.data

import android.util.Log
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpPushTokenApi
import com.zenravio.exchange.api.PushTokenApi
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 푸시 장치 토큰의 등록 조정자 — 이 장치를 지금 로그인한 사용자에 건다.
 * "토큰이 있고 + 로그인돼 있으면 붙인다"를 멱등하게 처리하므로 중복 호출이 안전하다.
 */
object PushTokens {
    private val current = AtomicReference<String?>(null)
    private val filed = AtomicReference<Filed?>(null)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 토큰 갱신 콜백에서 호출 — 상태 기록만. 빈 토큰은 없음으로 본다. */
    fun onToken(token: String) {
        // Blank maps to null, so register() skips until a real token arrives.
        current.set(token.takeIf { it.isNotBlank() })
    }

    /** 현재 토큰 스냅샷. */
    fun token(): String? = current.get()

    /**
     * 백그라운드에서 [register] 를 실행하고 결과를 로그 한 줄로 남긴다.
     * 예외가 나면 결과 없음('skipped')으로 기록한다.
     */
    fun registerInBackground(api: PushTokenApi = HttpPushTokenApi()) {
        scope.launch {
            // A thrown exception becomes null and is logged as "skipped".
            val outcome = runCatching { register(api) }.getOrNull()
            Log.i(TAG, "push token: " + describe(outcome))
        }
    }

    /** [register] 결과를 로그 문구로. null 은 등록을 건너뛴 경우. */
    internal fun describe(outcome: ApiResult<Unit>?): String = when (outcome) {
        null -> "skipped"
        is ApiResult.Ok -> "registered"
        is ApiResult.Failed -> "failed (${outcome.error})"
        is ApiResult.Unreachable -> "failed (unreachable) — retried at the next sign-in"
    }

    /**
     * 멱등 조정 — 토큰과 세션 bearer 가 **둘 다** 있어야 네트워크를 쓴다.
     * 같은 쌍은 두 번 등록하지 않는다.
     *
     * filed 는 요청 전에 기록하고, Ok 가 아닌 결과면 되돌려 다음 호출에서 재시도되게 한다.
     */
    suspend fun register(api: PushTokenApi): ApiResult<Unit>? {
        val token = current.get() ?: return null
        val bearer = ExchangeSession.token() ?: return null
        val want = Filed(token = token, bearer = bearer)
        // A new bearer after another sign-in makes a different pair, so the same token is
        // registered again.
        while (true) {
            val seen = filed.get()
            if (seen == want) return null // 이미 같은 쌍으로 등록했다.
            // Recorded before the request, so a concurrent call with the same pair skips instead of
            // sending a duplicate.
            if (filed.compareAndSet(seen, want)) break
        }
        val outcome = api.register(token)
        // Clears only if no other call has recorded a newer pair in the meantime.
        if (outcome !is ApiResult.Ok) filed.compareAndSet(want, null) // 실패한 등록은 기록에서 지운다.
        return outcome
    }

    /** 등록 기록을 지워 다음 [register] 가 다시 등록하게 한다. */
    fun forgetRegistration() {
        filed.set(null)
    }

    private data class Filed(val token: String, val bearer: String)

    private const val TAG = "ExchangePush"
}

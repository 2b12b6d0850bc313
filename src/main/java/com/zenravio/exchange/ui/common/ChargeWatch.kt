package com.zenravio.exchange.ui.common

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.ChargeRequest
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.HttpPartnerApi
import com.zenravio.exchange.api.PartnerApi
import com.zenravio.exchange.data.ExchangeSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 회원의 대기 중인 충전 요청을 지켜보는 감시자.
 *
 * ● 화면이 보이는 동안 대기가 끝날 때까지 [RECHECK_MS]마다 다시 읽는다.
 * ● 화면이 내려가도 진행 중인 일감은 멈추지 않는다 — 보이는 화면 수([front])가 0이 되면 다음 확인 전에 멎는다.
 */
class ChargeWatch internal constructor(
    private val api: PartnerApi,
    private val scope: CoroutineScope,
    private val session: () -> String?,
    /** 대장(MASTER) 회원이거나 회원 정보가 없는지 — 아니면 자기가 접수한 세션에서만 충전을 읽는다. */
    private val signedInMaster: () -> Boolean,
) {
    private val _hold = MutableStateFlow<ChargeHold>(ChargeHold.None)
    /** 지금의 충전 대기 상태. */
    val hold: StateFlow<ChargeHold> = _hold.asStateFlow()

    /** 따라가는 일감. */
    private var job: Job? = null

    /** 충전을 접수했거나 새로 고친 세션. */
    private var knownFor: String? = null

    /** 지금 따라가는 일감이 읽는 세션. */
    private var readFor: String? = null

    /** 지금 보이는 화면 수 — 0보다 클 때만 다시 읽기를 이어 간다. */
    internal var front: Int = 0

    /** 접수한 충전 요청을 바로 대기 상태로 두고 따라가기 시작한다. */
    fun filed(charge: ChargeRequest) {
        knownFor = session()
        readFor = knownFor
        show(charge.holdOf())
        // The hold comes from the filed request itself, so the first server read waits RECHECK_MS.
        follow(readFirst = false)
    }

    /** 서버에서 다시 읽고 따라간다. */
    fun refresh() {
        knownFor = session()
        readFor = knownFor
        follow(readFirst = true)
    }

    /** 화면이 붙었다 — 보이는 화면 수를 늘리고 필요하면 다시 읽는다. */
    fun screenStarted() {
        // Read before the increment, so it is true only when the count goes from 0 to 1.
        val raised = front == 0
        front++
        val whose = session()
        if (whose == null) { drop(); return } // 세션이 없으면 대기도 지운다.
        // 새로 보이기 시작했거나 세션이 바뀌었을 때만 다시 읽는다.
        if (raised || whose != readFor) { readFor = whose; follow(readFirst = true) }
    }

    /** 화면이 내려갔다 — 따라가는 일감은 멈추지 않는다. */
    fun screenStopped() { front = (front - 1).coerceAtLeast(0) }

    private fun drop() {
        job?.cancel()
        job = null
        readFor = null
        knownFor = null
        show(ChargeHold.None)
    }

    private fun follow(readFirst: Boolean) {
        // Cancel the earlier loop first so only one job reads at a time and readFor matches it.
        job?.cancel()
        job = scope.launch {
            if (readFirst) read()
            // 대기 중이고 화면이 보이는 동안만 다시 본다.
            while (_hold.value is ChargeHold.Waiting && front > 0) {
                delay(RECHECK_MS)
                read()
            }
        }
    }

    internal suspend fun read() {
        val whose = session() ?: return
        // 대장이 아니면 자기가 접수한 세션에서만 읽는다.
        if (!signedInMaster() && knownFor != whose) {
            show(ChargeHold.None)
            return
        }
        when (val result = api.charges()) {
            is ApiResult.Ok -> show(result.value.waitingCharge().holdOf())
            // 권한이 없으면 대기를 지운다.
            is ApiResult.Failed -> if (result.status == 401 || result.status == 403) show(ChargeHold.None)
            is ApiResult.Unreachable -> Unit
        }
    }

    private fun show(next: ChargeHold) {
        _hold.value = next
    }

    companion object {
        /** 대기 중 다시 읽는 간격(밀리초). */
        const val RECHECK_MS = 3000L

        /** 앱 전체가 함께 쓰는 감시자. */
        val shared: ChargeWatch by lazy {
            ChargeWatch(
                HttpPartnerApi(),
                CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
                { ExchangeSession.token() },
                { ExchangeSession.member()?.grade.let { it == null || it == Grade.MASTER } },
            )
        }
    }
}

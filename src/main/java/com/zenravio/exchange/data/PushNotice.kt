package com.zenravio.exchange.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 푸시 수신 이벤트 허브.
 *
 *  - 인앱으로 보여줄 이벤트를 큐에 쌓고, 화면이 하나씩 꺼내 보여준다.
 *  - 같은 eventId 는 한 번만 처리한다(최근 200개 기억).
 *  - 페널티 락/해제 이벤트는 [PenaltyLock] 에 반영하고 락 재확인을 요청한다.
 *  - 특수거래 참가 승인은 큐가 아니라 별도 플래그로 알린다.
 */
object PushNotice {
    // 페이로드 키.
    const val EXTRA_EVENT_TYPE = "eventType"
    const val EXTRA_TITLE = "title"
    const val EXTRA_BODY = "body"

    // 같은 이벤트의 중복 처리를 막는 id.
    const val EXTRA_EVENT_ID = "eventId"

    // 특수거래 참가 승인 — 인앱 큐 대신 [specialJoinApproved] 로 알린다.
    const val SPECIAL_JOIN_APPROVED = "SPECIAL_JOIN_APPROVED"

    // 파트너 승인.
    const val PARTNER_APPROVED = "PARTNER_APPROVED"

    // 특수거래: 파트너 → 마스터 참가 신청, 특수거래 성사.
    const val SPECIAL_JOIN_REQUESTED = "SPECIAL_JOIN_REQUESTED"
    const val SPECIAL_JOINED = "SPECIAL_JOINED"

    /**
     * 인앱으로 처리할 이벤트 타입 화이트리스트.
     */
    val IN_APP_TYPES = setOf(
        "COLLATERAL_LOCKED",
        "COLLATERAL_UNLOCKED",
        "PARTNER_WITHDRAWAL_REQUESTED",
        "PARTNER_WITHDRAWAL_APPROVED",
        "COLLATERAL_CHARGED",
        "COLLATERAL_FEE_DEDUCTED",
        "MASTER_REVOKED",
        SPECIAL_JOIN_APPROVED,
        "PENALTY_LOCKED",
        "PENALTY_UNLOCKED",
        PARTNER_APPROVED,
        SPECIAL_JOIN_REQUESTED,
        SPECIAL_JOINED,
    )

    private val specialApproved = MutableStateFlow(false)
    private val inAppQueue = MutableStateFlow<List<InApp>>(emptyList())
    private val lockRecheck = MutableStateFlow(false)
    private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 이미 처리한 eventId — 삽입 순서대로 유지해 가장 오래된 것부터 버린다.
    private val seenIds = LinkedHashSet<String>()

    val specialJoinApproved: StateFlow<Boolean> = specialApproved.asStateFlow()
    val inApp: StateFlow<List<InApp>> = inAppQueue.asStateFlow()
    val lockRecheckWanted: StateFlow<Boolean> = lockRecheck.asStateFlow()

    /** 알림을 눌러 앱이 열렸을 때 — 인앱 대상 이벤트만 처리한다. */
    fun opened(
        eventType: String?,
        title: String? = null,
        body: String? = null,
        eventId: String? = null,
        lock: PenaltyLock = PenaltyLock.shared,
    ) {
        // The whitelist check comes before the id check, so an event type that is ignored here
        // never uses up its eventId.
        if (eventType == null || !showsInApp(eventType)) return
        if (!firstTime(eventId)) return
        // Penalty events update the lock and request a recheck, then continue. PENALTY_UNLOCKED
        // can still be queued if it has text, while queue() drops PENALTY_LOCKED.
        if (eventType == "PENALTY_LOCKED" || eventType == "PENALTY_UNLOCKED") {
            received(eventType, lock)
            lockRecheck.value = true
        }
        // Approval is signalled only through the flag and never enters the queue, even when it has
        // a title or body.
        if (eventType == SPECIAL_JOIN_APPROVED) {
            specialApproved.value = true
            return
        }
        val t = title?.trim().orEmpty()
        val b = body?.trim().orEmpty()
        if (t.isEmpty() && b.isEmpty()) return
        // 제목이 비면 본문을 제목으로 올리고 본문은 비운다.
        queue(InApp(eventType, t.ifEmpty { b }, if (t.isEmpty()) "" else b))
    }

    /** 락 재확인이 요청돼 있으면 한 번만 [readMe] 를 백그라운드에서 실행한다(예외는 무시). */
    fun recheckLock(readMe: suspend () -> Unit) {
        // The compare-and-set clears the request atomically, so concurrent callers launch at most
        // one run per request. A failing readMe does not re-arm it.
        if (!lockRecheck.compareAndSet(true, false)) return
        background.launch {
            runCatching { readMe() }
        }
    }

    fun showsInApp(eventType: String): Boolean = eventType in IN_APP_TYPES

    /** 앱이 떠 있는 동안 도착한 푸시. */
    fun arrived(eventType: String, title: String, body: String, eventId: String? = null) {
        // Unlike opened(), this has no whitelist check, no trimming and no lock update. Only
        // queue()'s filter applies.
        if (!firstTime(eventId)) return
        queue(InApp(eventType, title, body))
    }

    private fun queue(next: InApp) {
        if (next.eventType == "PENALTY_LOCKED") return
        // An entry equal in type, title and body is not added again, even under a different
        // eventId.
        inAppQueue.update { if (next in it) it else it + next }
    }

    /**
     * Guards seenIds, since LinkedHashSet is not thread-safe.
     */
    @Synchronized
    private fun firstTime(eventId: String?): Boolean {
        // id 가 없거나 비어 있으면 중복 판정 없이 통과.
        val id = eventId?.trim()?.takeIf { it.isNotEmpty() } ?: return true
        if (id in seenIds) return false
        seenIds.add(id)
        // This caps the set at 200. Adding the 201st id evicts the oldest one, which could then
        // pass again.
        if (seenIds.size > 200) seenIds.remove(seenIds.first())
        return true
    }

    fun received(eventType: String, lock: PenaltyLock = PenaltyLock.shared) {
        when (eventType) {
            "PENALTY_LOCKED" -> lock.observe(true)
            "PENALTY_UNLOCKED" -> lock.observe(false)
        }
    }

    /** 맨 앞 인앱 알림을 보여줬으면 큐에서 뺀다. */
    fun inAppShown() {
        // On an empty queue this is a no-op.
        inAppQueue.update { it.drop(1) }
    }

    /** 참가 승인 안내를 보여줬으면 플래그를 내린다. */
    fun shown() {
        specialApproved.value = false
    }

    data class InApp(val eventType: String, val title: String, val body: String)
}

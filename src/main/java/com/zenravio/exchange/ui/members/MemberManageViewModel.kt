package com.zenravio.exchange.ui.members

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpOrganizationApi
import com.zenravio.exchange.api.JoinApprovalMode
import com.zenravio.exchange.api.OrgMember
import com.zenravio.exchange.api.OrganizationApi
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 멤버 관리 화면의 상태 + 동작. [OrganizationApi] 주입. 멤버 목록, 대기 중 가입 신청 큐(승인/거절),
 * 승인 방식 전환, 멤버 추방을 다룬다.
 * mutation 결과는 응답이 돌아온 뒤에만 UI 에 반영한다. 갱신된 목록을 돌려주지 않는 동작
 * (승인/거절/추방)은 성공 후 목록을 다시 읽어 표시를 맞춘다.
 * 탈퇴 확정(withdrawal_pending)·상태 전환 경합(conflict) 오류는 [closeIfGone] 으로 화면을 닫는다.
 */
class MemberManageViewModel(
    private val api: OrganizationApi = HttpOrganizationApi(),
) : ViewModel() {

    private val _state = MutableStateFlow(MemberManageUiState())
    val state: StateFlow<MemberManageUiState> = _state.asStateFlow()

    init {
        reload()
    }

    /** 단체 요약·멤버 목록·가입 신청 큐를 다시 읽는다. */
    fun reload() {
        // The three loads run as separate coroutines. Their results can arrive in any order, and
        // each one updates only its own fields.
        loadOrganization()
        loadMembers()
        loadRequests()
    }

    /**
     * 단체 요약을 다시 읽어 보유 멤버 수·한도·승인 방식을 맞춘다. 실패는 [closeIfGone] 으로 넘기고,
     * 연결 불가는 무시한다.
     */
    private fun loadOrganization() {
        viewModelScope.launch {
            when (val result = api.organization()) {
                is ApiResult.Ok -> _state.update {
                    it.copy(memberCount = result.value.held, maxMembers = result.value.max, approvalMode = result.value.joinApprovalMode)
                }
                is ApiResult.Failed -> closeIfGone(result)
                is ApiResult.Unreachable -> Unit
            }
        }
    }

    private fun loadMembers() {
        // The loading flag is set synchronously, before the launch, so the UI shows loading
        // immediately.
        _state.update { it.copy(loading = true) }
        viewModelScope.launch {
            val result = api.members()
            _state.update {
                when (result) {
                    is ApiResult.Ok -> it.copy(loading = false, members = result.value, membersError = null)
                    is ApiResult.Failed -> it.copy(loading = false, membersError = result.line(R.string.members_load_failed))
                    is ApiResult.Unreachable -> it.copy(loading = false, membersError = UNREACHABLE)
                }
            }
            // The error line is stored first, then the failure is checked for a screen close.
            if (result is ApiResult.Failed) closeIfGone(result)
        }
    }

    private fun loadRequests() {
        viewModelScope.launch {
            when (val result = api.joinRequests()) {
                is ApiResult.Ok ->
                    _state.update { it.copy(requests = result.value, requestsError = null) }
                is ApiResult.Failed -> _state.update { it.copy(requestsError = result.line(R.string.members_queue_failed)) }
                is ApiResult.Unreachable -> _state.update { it.copy(requestsError = UNREACHABLE) }
            }
        }
    }

    /**
     * 본인 탈퇴 확정(withdrawal_pending) 또는 상태 전환 경합(conflict) 이면 안내를 띄우고 화면을 닫는다.
     * 그 밖의 오류는 무시한다.
     */
    private fun closeIfGone(failure: ApiResult.Failed) {
        // Only these two error codes close the screen. Every other failure leaves state untouched.
        if (failure.error == "withdrawal_pending" || failure.error == "conflict") {
            _state.update { it.copy(notice = failure.line(R.string.error_network), closeAfterNotice = true) }
        }
    }

    /**
     * 승인 방식을 전환한다. 응답이 성공해야만 선택 상태를 반영하고(응답 값이 없으면 요청한 값),
     * 그 뒤 가입 신청 큐를 다시 읽는다. 실패해도 `mode` 는 바뀌지 않는다.
     */
    fun setApprovalMode(mode: JoinApprovalMode) {
        viewModelScope.launch {
            when (val result = api.setJoinApprovalMode(mode)) {
                is ApiResult.Ok -> {
                    // A null response value falls back to the requested mode. On any failure mode
                    // is left as it was.
                    _state.update { it.copy(approvalMode = result.value ?: mode) }
                    // The queue is re-read only after the new mode is stored.
                    loadRequests()
                }
                is ApiResult.Failed -> {
                    // 탈퇴 확정/전환 경합은 화면을 닫고, 그 밖의 실패는 화면 전체 안내로 보여 준다.
                    if (result.error != "withdrawal_pending" && result.error != "conflict") {
                        _state.update { it.copy(notice = MODE_FAILED) }
                    } else {
                        closeIfGone(result)
                    }
                }
                is ApiResult.Unreachable ->
                    _state.update { it.copy(notice = MODE_FAILED) }
            }
        }
    }

    /** 추방 확인 표시. */
    fun askExpel(member: OrgMember) {
        _state.update { it.copy(expelConfirm = ExpelConfirm(member)) }
    }

    /** 추방 확인 다이얼로그 닫기(취소). */
    fun dismissExpel() {
        _state.update { it.copy(expelConfirm = null) }
    }

    /**
     * 확인된 멤버를 추방한다. 멤버별 진행 중 잠금: 같은 멤버의 추방이 이미 진행 중이면 새 요청을 시작하지
     * 않는다(중복 추방 방지). 성공하면 안내를 띄우고 멤버 목록과 단체 요약을 다시 읽는다. 404(이미 사라짐)는
     * 목록 재조회로 수렴해 잠금을 푼다; 그 외 오류는 해당 멤버 행에 메시지를 보여 준다.
     */
    fun confirmExpel() {
        val member = _state.value.expelConfirm?.member ?: return
        // The per-member lock is keyed by loginId, while the expel request itself is sent with
        // memberId. A Failed entry does not count as Working, so a failed row can be retried.
        if (_state.value.workOn(member.loginId) is RowWork.Working) return
        // The lock is set and the dialog cleared in one update, before launching. A second confirm
        // then finds either no expelConfirm or a Working row.
        _state.update { it.copy(memberWork = it.memberWork + (member.loginId to RowWork.Working), expelConfirm = null) }
        viewModelScope.launch {
            when (val result = api.expel(member.memberId)) {
                is ApiResult.Ok -> {
                    // The notice names the member by loginId, taken from the confirm dialog rather
                    // than the response.
                    _state.update { it.copy(memberWork = it.memberWork - member.loginId, notice = Line.OursWith(R.string.members_now_general, listOf(member.loginId))) }
                    loadMembers()
                    loadOrganization()
                }
                is ApiResult.Failed -> when {
                    // Status 404 is checked before the error code, so any 404 clears the lock and
                    // reloads the list, whatever its error string.
                    result.status == 404 -> { // 이미 사라진 멤버 — 목록 재조회로 수렴
                        _state.update { it.copy(memberWork = it.memberWork - member.loginId) }
                        loadMembers()
                    }
                    result.error == "withdrawal_pending" || result.error == "conflict" -> {
                        // 본인 탈퇴 확정/상태 전환 경합 — 잠금을 풀고 화면을 닫는다.
                        _state.update { it.copy(memberWork = it.memberWork - member.loginId) }
                        closeIfGone(result)
                    }
                    else -> failMember(member.loginId, result.line(R.string.error_network))
                }
                is ApiResult.Unreachable -> {
                    // 응답 없음 — 실제 추방 여부를 목록을 다시 읽어 확인한다.
                    failMember(member.loginId, UNREACHABLE)
                    loadMembers()
                }
            }
        }
    }

    /** 추방 실패를 해당 멤버 행에 기록한다. */
    private fun failMember(loginId: String, message: Line) {
        _state.update { it.copy(memberWork = it.memberWork + (loginId to RowWork.Failed(message))) }
    }

    /**
     * 가입 신청을 승인(true)/거절(false)한다. 같은 신청이 이미 진행 중이면 새 요청을 시작하지 않는다.
     * 성공하면 큐 목록에서 제거하고 안내를 보여 주며, 승인 후에는 멤버 목록과 단체 요약을 다시 읽는다.
     * 이미 처리됨/신청 없음은 큐 재조회로 수렴하고, 탈퇴 확정/전환 경합은 화면을 닫는다.
     * 그 외 오류와 연결 불가는 해당 행에 메시지를 보여 준다.
     */
    fun decide(id: Long, approve: Boolean) {
        // The lock is keyed by request id. After a failure the row holds Failed, not Working, so
        // the same request can be sent again.
        if (_state.value.workOn(id) is RowWork.Working) return
        _state.update { it.copy(requestWork = it.requestWork + (id to RowWork.Working)) }
        viewModelScope.launch {
            // Approve and reject share all result handling. Only the success notice and the
            // reloads that follow differ.
            when (val result = if (approve) api.approveJoin(id) else api.rejectJoin(id)) {
                is ApiResult.Ok -> {
                    _state.update {
                        it.copy(
                            requests = it.requests.filterNot { r -> r.requestId == id },
                            requestWork = it.requestWork - id,
                            notice = Line.Ours(if (approve) R.string.members_join_approved else R.string.members_join_declined),
                        )
                    }
                    // 승인되면 멤버 목록과 단체 요약을 다시 읽는다.
                    if (approve) {
                        loadMembers()
                        loadOrganization()
                    }
                }
                is ApiResult.Failed -> when (result.error) {
                    "already_reviewed", "not_found" -> {
                        // 이미 처리됨/신청 없음 — 큐 재조회로 수렴
                        _state.update { it.copy(requestWork = it.requestWork - id) }
                        loadRequests()
                    }
                    "conflict", "withdrawal_pending" -> {
                        // 탈퇴 확정/전환 경합 — 잠금을 풀고 화면을 닫는다.
                        _state.update { it.copy(requestWork = it.requestWork - id) }
                        closeIfGone(result)
                    }
                    else -> failRequest(id, result.line(R.string.error_network))
                }
                is ApiResult.Unreachable -> failRequest(id, UNREACHABLE)
            }
        }
    }

    /** 승인/거절 실패를 해당 신청 행에 기록한다. */
    private fun failRequest(id: Long, message: Line) {
        _state.update { it.copy(requestWork = it.requestWork + (id to RowWork.Failed(message))) }
    }

    /** 화면 전체 안내를 닫는다. */
    fun dismissNotice() {
        _state.update { it.copy(notice = null) }
    }

    private companion object {
        /**
         * Connection failures use the generic network message, with no server detail.
         */
        val UNREACHABLE = Line.Ours(R.string.error_network)
        val MODE_FAILED = Line.Ours(R.string.members_mode_failed)
    }
}

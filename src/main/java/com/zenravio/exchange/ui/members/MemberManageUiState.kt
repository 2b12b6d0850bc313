package com.zenravio.exchange.ui.members

import com.zenravio.exchange.api.JoinApprovalMode
import com.zenravio.exchange.api.JoinRequest
import com.zenravio.exchange.api.OrgMember
import com.zenravio.exchange.ui.common.Line

/**
 * Starts as loading with empty lists. Members and requests keep separate errors, so one list can
 * fail while the other still holds data.
 */
data class MemberManageUiState(
    val loading: Boolean = true,
    val memberCount: Long = 0,
    val maxMembers: Int? = null,
    /** Null until it has been loaded. */
    val approvalMode: JoinApprovalMode? = null,
    val members: List<OrgMember> = emptyList(),
    val membersError: Line? = null,
    val memberWork: Map<String, RowWork> = emptyMap(),
    val requests: List<JoinRequest> = emptyList(),
    val requestsError: Line? = null,
    val requestWork: Map<Long, RowWork> = emptyMap(),
    val expelConfirm: ExpelConfirm? = null,
    /** One notice for whatever just happened: success or an error. */
    val notice: Line? = null,
    /** Close the screen once the notice has been shown. */
    val closeAfterNotice: Boolean = false,
) {
    /**
     * A row with no map entry reads as Idle, so finished work can be removed rather than stored.
     */
    fun workOn(loginId: String): RowWork = memberWork[loginId] ?: RowWork.Idle
    /**
     * Requests are keyed by numeric ID in their own map, apart from member login IDs.
     */
    fun workOn(requestId: Long): RowWork = requestWork[requestId] ?: RowWork.Idle

    // Count against the cap when there is one, otherwise just the count.
    val headcount: String
        get() = maxMembers?.let { "$memberCount / $it" } ?: memberCount.toString()
}

/*
 * Carries the member pending expel confirmation; MemberManageUiState keeps one or null.
 */
package com.zenravio.exchange.ui.members

import com.zenravio.exchange.api.OrgMember

data class ExpelConfirm(val member: OrgMember)

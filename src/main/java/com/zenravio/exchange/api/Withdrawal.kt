/*
 * One withdrawal's id and status, with nullable timestamps and nullable requested and approved
 * figures.
 */
package com.zenravio.exchange.api

data class Withdrawal(
    val withdrawalId: Long,
    val status: String,
    val requestedAt: Long?,
    val approvalDeadlineAt: Long?,
    val requested: WithdrawalFigures?,
    val approvedAt: Long?,
    val approved: WithdrawalFigures?
)

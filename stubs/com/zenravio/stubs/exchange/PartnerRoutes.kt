// Stand-in for the exchange backend's partner side: terms, phone verification, tiers, partner
// applications with their gas fee, collateral with charges and fees, the collateral withdrawal with
// its terms version, and the partner's organization (members, join requests, approval mode,
// activity with its .xlsx, members' trade history).
package com.zenravio.stubs.exchange

import java.time.Instant
import java.time.ZoneOffset
import org.json.JSONObject

private val PHONE = Regex("""\+[1-9][0-9]{6,14}""")
private const val FIXED_FEE = 10_000L          // 100.00 USDE a month
private const val TRADE_BLOCK_SIZE = 100
private const val TRADE_BLOCK_FEE = 1_000L     // 10.00 USDE per started block of trades
private const val GAS_FEE = 500L               // 5.00 USDE

internal fun ExchangeStub.partnerRoutes() {
    on("GET", "partner/terms") {
        who()
        obj("version" to partnerTermsVersion, "title" to "Partner terms v$partnerTermsVersion",
            "body" to "A partner keeps collateral for the calls its organization takes and pays a monthly fee.",
            "effectiveAt" to 0L, "temporary" to false)
    }

    on("POST", "partner/phone-verifications") {
        val m = who()
        val phone = str("phoneNumber")
        if (!PHONE.matches(phone)) refuse(400, "bad_request", "Enter the number with its country code.", "bad_request.enter_international_number_country")
        val v = PhoneCheck(nextId(), m, phone, digits(6), now(), now() + 3 * ExchangeStub.MINUTE)
        phoneChecks[v.id] = v
        sendMail(phone, "sms-code", v.code)
        phoneJson(v)
    }

    on("POST", "partner/phone-verifications/{verificationId}/confirm") {
        val m = who()
        val v = phoneChecks[param("verificationId").toLongOrNull()]?.takeIf { it.member === m }
            ?: refuse(404, "not_found", "Send a new code.", "not_found.phone_verification_found")
        if (v.status == "VERIFIED") return@on phoneJson(v)
        if (v.status == "FAILED") refuse(409, "conflict", "Send a new code.")
        if (v.expiresAt <= now()) refuse(400, "code_expired", "The code expired. Send a new one.")
        if (v.code != str("code").trim()) {
            v.fails++
            if (v.fails >= 5) {
                v.status = "FAILED"
                refuse(409, "conflict", "Too many wrong codes. Send a new one.")
            }
            refuse(400, "wrong_code", "The code is wrong.")
        }
        v.status = "VERIFIED"
        v.verifiedAt = now()
        phoneJson(v)
    }

    on("GET", "partner/tiers") {
        who()
        obj("tiers" to arr(tiers.map { tierJson(it) }))
    }

    on("POST", "partner/applications") {
        val m = who()
        haltGate()
        penaltyGate(m)
        if (!body.optBoolean("agreed")) refuse(400, "bad_request", "Agree to the terms to apply.", "bad_request.agree_terms_apply")
        if (body.optInt("termsVersion", -1) != partnerTermsVersion)
            refuse(409, "terms_changed", "The terms changed. Read the latest terms.", "terms_changed.terms_changed_read_latest")
        if (m.grade != "GENERAL") refuse(403, "grade_not_allowed", "Only general members can apply.")
        if (applications.any { it.member === m && it.status in setOf("GAS_PENDING", "PENDING") })
            refuse(409, "conflict", "An application is already under review.", "conflict.partner_application_under_review")
        val v = phoneChecks[long("phoneVerificationId")]?.takeIf { it.member === m }
        if (v == null || v.status != "VERIFIED") refuse(400, "bad_request", "Verify your phone first.", "bad_request.verify_phone_first")
        if (v.verifiedAt!! + 30 * ExchangeStub.MINUTE < now()) refuse(409, "phone_verification_expired", "Verify your phone again.")
        val tier = tiers.firstOrNull { it.id == long("tierId") } ?: refuse(409, "tier_not_available", "This tier is no longer offered.")
        m.wallet ?: refuse(409, "wallet_address_required", "Register a wallet address first.")
        val a = Application(nextId(), m, partnerTermsVersion, tier, now())
        a.gas = Gas(token("gas-", 9), GAS_FEE, OPERATOR, now() + 30 * ExchangeStub.MINUTE)
        applications += a
        applicationJson(a)
    }

    on("POST", "partner/applications/{applicationId}/gas-request") {
        val m = who()
        val a = applications.firstOrNull { it.id == param("applicationId").toLongOrNull() && it.member === m }
            ?: refuse(404, "not_found", "No such application.", "not_found.partner_application_found")
        val gas = a.gas
        if (gas != null && gas.status == "CONFIRMED") refuse(409, "conflict", "The gas fee is already paid.", "conflict.gas_fee_confirmed")
        if (a.status == "GAS_PENDING") refuse(409, "conflict", "A gas request is in progress.", "conflict.gas_fee_request_progress")
        if (a.status != "PENDING" && a.status != "CANCELLED") refuse(409, "conflict", "The review of this application ended.", "conflict.review_application_ended")
        a.gas = Gas(token("gas-", 9), GAS_FEE, OPERATOR, now() + 30 * ExchangeStub.MINUTE)
        a.status = "GAS_PENDING"
        a.cancelReason = null
        applicationJson(a)
    }

    on("GET", "partner/applications/latest") {
        val m = who()
        applicationJson(applications.lastOrNull { it.member === m }
            ?: refuse(404, "not_found", "No partner application.", "not_found.no_partner_application"))
    }

    on("GET", "partner/collateral") { collateralJson(partnerOf(who())) }

    on("POST", "partner/collateral/charges") {
        val p = partnerOf(who())
        val amount = amount("amount")
        if (amount <= 0) refuse(400, "bad_request", "Enter a positive amount.", "bad_request.amount_units_positive")
        if (p.status == "WITHDRAWAL_PENDING") refuse(409, "withdrawal_pending", "A withdrawal is pending.", "withdrawal_pending.collateral_topped_up_partner")
        if (charges.any { it.member === p.member && it.status == "DELIVERED" }) refuse(409, "charge_pending", "A charge is already in progress.")
        if (p.status == "AWAITING_DEPOSIT") {
            if (now() > p.firstDepositDeadline) refuse(409, "first_deposit_deadline_passed", "The first deposit deadline passed.")
            if (p.balance + amount < p.tier.deposit) refuse(409, "below_first_deposit_minimum", "The first deposit must reach ${disp(p.tier.deposit)} USDE.")
        }
        val wallet = p.member.wallet ?: refuse(409, "wallet_address_required", "Register a wallet address first.")
        if (p.member.usde < amount) refuse(409, "insufficient_balance", "Your USDE balance is less than the amount.", "insufficient_balance.usde_balance_less_amount")
        val c = Charge("chg-${nextId()}", p.member, amount, wallet, p.contract, now(), now() + 30 * ExchangeStub.MINUTE)
        charges += c
        chargeJson(c)
    }

    on("GET", "partner/collateral/charges") {
        val p = partnerOf(who())
        arr(charges.filter { it.member === p.member }.reversed().map { chargeJson(it) })
    }

    on("GET", "partner/withdrawal/preview") { figuresJson(figures(partnerOf(who()))) }

    on("GET", "partner/withdrawal/terms") {
        partnerOf(who())
        obj("version" to withdrawalTermsVersion, "title" to "Collateral withdrawal terms v$withdrawalTermsVersion",
            "body" to "Withdrawing ends the partnership: fees due and any early-exit penalty are deducted and the rest is refunded.",
            "effectiveAt" to 0L, "temporary" to false, "confirmText" to "I understand my organization will be dissolved.")
    }

    on("POST", "partner/withdrawal") {
        val p = partnerOf(who())
        if (body.optInt("termsVersion", -1) != withdrawalTermsVersion)
            refuse(409, "terms_changed", "The withdrawal terms changed. Read them again.", "terms_changed.withdrawal_terms_changed_read")
        if (!body.optBoolean("confirmed")) refuse(400, "bad_request", "Confirm the withdrawal.", "bad_request.withdrawal_requested_pressing_confirm")
        if (p.status == "WITHDRAWAL_PENDING") refuse(409, "withdrawal_pending", "A withdrawal is already pending.")
        if (activeTrade(p.member) != null || orgMembers(p.member).any { activeTrade(it) != null })
            refuse(409, "member_busy", "Trades of the organization are still in progress.")
        if (charges.any { it.member === p.member && it.status == "DELIVERED" }) refuse(409, "charge_pending", "A charge is still in progress.")
        val w = PartnerWithdrawal(nextId(), now(), now() + 7 * ExchangeStub.DAY, figures(p))
        p.withdrawal = w
        p.status = "WITHDRAWAL_PENDING"
        orgMembers(p.member).forEach { push(it, "PARTNER_WITHDRAWAL_REQUESTED", "Partner withdrawing", "Your partner asked to withdraw; calls are paused.") }
        withdrawalJson(w)
    }

    on("GET", "partner/withdrawal") {
        withdrawalJson(partnerOf(who()).withdrawal ?: refuse(404, "not_found", "No withdrawal request.", "not_found.no_withdrawal_request"))
    }

    // ---- organization ----
    on("GET", "partner/organization") {
        val p = partnerOf(who())
        obj("held" to orgMembers(p.member).size.toLong(), "max" to p.tier.members, "joinApprovalMode" to p.mode,
            "referralCode" to p.referralCode, "partnerStatus" to p.status)
    }

    on("GET", "partner/organization/members") {
        val p = partnerOf(who())
        val since = now() - 30 * ExchangeStub.DAY
        arr(orgMembers(p.member).map { m ->
            obj("memberId" to m.id, "loginId" to m.loginId,
                "volume30d" to u(trades.values.filter { it.caller === m && it.stage == "completed" && it.completedAt!! >= since }.sumOf { it.amount }))
        })
    }

    on("POST", "partner/organization/members/{memberId}/expel") {
        val p = partnerOf(who())
        val m = orgMember(p, param("memberId"))
        if (p.status == "WITHDRAWAL_PENDING") refuse(409, "withdrawal_pending", "A withdrawal is pending.", "withdrawal_pending.members_managed_partner_withdrawal")
        if (activeTrade(m) != null) refuse(409, "member_busy", "The member is in a trade.", "member_busy.member_expelled_because_trade")
        m.grade = "GENERAL"
        m.masterId = null
        obj()
    }

    on("PUT", "partner/organization/join-approval-mode") {
        val p = partnerOf(who())
        p.mode = str("mode").takeIf { it == "AUTO" || it == "MANUAL" }
            ?: refuse(400, "bad_request", "mode is AUTO or MANUAL.", "bad_request.join_approval_mode_auto")
        obj("joinApprovalMode" to p.mode)
    }

    on("GET", "partner/organization/join-requests") {
        val p = partnerOf(who())
        arr(joinRequests.filter { it.master === p.member && it.status == "WAITING" }.map {
            obj("requestId" to it.id, "memberId" to it.member.id, "loginId" to it.member.loginId, "status" to it.status, "requestedAt" to it.at)
        })
    }

    on("POST", "partner/organization/join-requests/{requestId}/approve") {
        val p = partnerOf(who())
        val r = joinRequest(p, param("requestId"))
        if (p.status == "WITHDRAWAL_PENDING") refuse(409, "withdrawal_pending", "A withdrawal is pending.")
        if (orgMembers(p.member).size >= p.tier.members) refuse(409, "capacity_full", "The organization is full.")
        if (r.member.grade != "GENERAL" || r.member.status != "ACTIVE") refuse(409, "conflict", "The member can't join now.", "conflict.member_status")
        r.status = "APPROVED"
        r.member.grade = "SPECIAL"
        r.member.masterId = p.member.id
        push(r.member, "SPECIAL_JOIN_APPROVED", "Joined", "You joined ${p.member.loginId}'s organization.")
        obj()
    }

    on("POST", "partner/organization/join-requests/{requestId}/reject") {
        val p = partnerOf(who())
        joinRequest(p, param("requestId")).status = "REJECTED"
        obj()
    }

    on("GET", "partner/organization/activity") {
        val p = partnerOf(who())
        val a = activity(p, this)
        val offset = query("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = query("limit")?.toIntOrNull()?.coerceIn(1, 500) ?: 50
        obj("from" to a.from, "to" to a.to, "side" to query("side"), "memberId" to query("memberId")?.toLongOrNull(),
            "totalCount" to a.rows.size, "totalAmount" to u(a.rows.sumOf { it.getString("amount").toLong() }),
            "months" to 12, "earliest" to a.earliest, "truncated" to false, "timeZone" to a.zone,
            "excelParts" to partsOf(a.rows.size), "excelPartRows" to excelPartRows,
            "items" to arr(a.rows.drop(offset).take(limit)))
    }

    on("GET", "partner/organization/activity.xlsx") {
        val a = activity(partnerOf(who()), this)
        val rows = partOf(a.rows, query("part")).map {
            listOf(it.getInt("no"), it.getString("dateTime"), it.getString("memberLoginId"), it.getString("side"),
                it.getString("amount").toLong() / 100.0, it.getString("status"), it.getString("orderId"))
        }
        Xlsx.write("Activity", listOf(listOf("No", "Date/Time (${a.zone})", "Member", "Side", "Amount (USDE)", "Status", "Order ID")) + rows)
    }

    on("GET", "partner/organization/members/{memberId}/trades/history") {
        val m = orgMember(partnerOf(who()), param("memberId"))
        historyJson(historyCut(m, this), m)
    }

    on("GET", "partner/organization/members/{memberId}/trades/history/excel") {
        val m = orgMember(partnerOf(who()), param("memberId"))
        historyXlsx(historyCut(m, this), m, query("part"))
    }
}

private const val OPERATOR = "0x5a00000000000000000000000000000000000001"

/** The caller's partner record while it is a partner (not yet withdrawn). */
private fun ExchangeStub.partnerOf(m: Member): Partner =
    m.partner?.takeIf { m.grade == "MASTER" && it.status != "WITHDRAWN" }
        ?: refuse(403, "grade_not_allowed", "Only partners can do this.", "not_found.partner_found")

internal fun ExchangeStub.orgMembers(master: Member): List<Member> =
    members.values.filter { it.grade == "SPECIAL" && it.masterId == master.id && it.status != "WITHDRAWN" }

private fun ExchangeStub.orgMember(p: Partner, id: String): Member =
    id.toLongOrNull()?.let { members[it] }?.takeIf { it.grade == "SPECIAL" && it.masterId == p.member.id }
        ?: refuse(404, "not_found", "No such member in the organization.", "not_found.member_found")

private fun ExchangeStub.joinRequest(p: Partner, id: String): JoinRequest {
    val r = joinRequests.firstOrNull { it.id == id.toLongOrNull() && it.master === p.member }
        ?: refuse(404, "not_found", "No such join request.", "not_found.waiting_join_request_found")
    if (r.status != "WAITING") refuse(409, "already_reviewed", "This request was already handled.", "already_reviewed.request_handled")
    return r
}

/** A general member enters a partner's organization by its referral code: at once (AUTO) or on request (MANUAL). */
internal fun ExchangeStub.joinOrg(m: Member, code: String): String {
    val p = members.values.mapNotNull { it.partner }.firstOrNull { it.referralCode == code.trim().uppercase() && it.status != "WITHDRAWN" }
        ?: refuse(404, "referral_code_not_found", "No partner uses this referral code.")
    if (m.grade != "GENERAL") refuse(403, "grade_not_allowed", "Only general members can register a referral code.", "grade_not_allowed.general_members_register_referral")
    if (joinRequests.any { it.member === m && it.status == "WAITING" }) refuse(409, "referral_already_waiting", "A request is already waiting.")
    if (p.status != "ACTIVE" || p.member.status != "ACTIVE") refuse(409, "referral_master_unavailable", "This partner can't take members now.")
    if (busy(m)) refuse(409, "member_busy", "Finish your orders and trades first.")
    if (orgMembers(p.member).size >= p.tier.members) refuse(409, "capacity_full", "The organization is full.", "capacity_full.master")
    if (p.mode == "AUTO") {
        m.grade = "SPECIAL"
        m.masterId = p.member.id
        push(p.member, "SPECIAL_JOINED", "New member", "${m.loginId} joined your organization.")
        return "JOINED"
    }
    joinRequests += JoinRequest(nextId(), m, p.member, now())
    push(p.member, "SPECIAL_JOIN_REQUESTED", "Join request", "${m.loginId} asked to join your organization.")
    return "WAITING"
}

internal fun ExchangeStub.becomeMaster(m: Member, tier: Tier): Partner {
    var code: String
    do code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
    while (members.values.any { it.partner?.referralCode == code })
    val p = Partner(m, tier, code, "0xc0" + walletFor("collateral-${m.id}").drop(4), now())
    m.partner = p
    m.grade = "MASTER"
    m.masterId = null
    return p
}

internal fun ExchangeStub.confirmChargeNow(c: Charge) {
    check(c.status == "DELIVERED") { "charge ${c.id} is ${c.status}" }
    val p = c.member.partner ?: error("no partner")
    c.status = "CONFIRMED"
    c.confirmedAt = now()
    c.member.usde -= c.amount
    p.balance += c.amount
    p.deposited += c.amount
    if (p.status == "AWAITING_DEPOSIT" && p.balance >= p.tier.deposit) {
        p.status = "ACTIVE"
        p.activatedAt = now()
    }
    push(c.member, "COLLATERAL_CHARGED", "Collateral charged", "${disp(c.amount)} USDE was added to your collateral.")
}

internal fun ExchangeStub.approveWithdrawalNow(m: Member) {
    val p = m.partner ?: error("${m.loginId} is no partner")
    val w = p.withdrawal?.takeIf { it.status == "REQUESTED" } ?: error("no pending withdrawal")
    val f = figures(p)
    w.status = "APPROVED"
    w.approvedAt = now()
    w.approved = f
    m.usde += f.refund
    p.balance = 0
    p.status = "WITHDRAWN"
    orgMembers(m).forEach {
        it.grade = "GENERAL"
        it.masterId = null
        push(it, "MASTER_REVOKED", "Organization closed", "Your partner withdrew; you are a general member again.")
    }
    m.grade = "GENERAL"
    push(m, "PARTNER_WITHDRAWAL_APPROVED", "Withdrawal approved", "${disp(f.refund)} USDE was refunded.")
}

private fun monthStart(ms: Long) = Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate().withDayOfMonth(1)

private fun ExchangeStub.periodTrades(p: Partner): Int {
    val start = monthStart(now()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    val org = orgMembers(p.member) + p.member
    return trades.values.count { it.stage == "completed" && it.completedAt!! >= start && org.any { m -> m === it.caller } }
}

private fun ExchangeStub.tradeFee(p: Partner): Long = ((periodTrades(p) + TRADE_BLOCK_SIZE - 1) / TRADE_BLOCK_SIZE) * TRADE_BLOCK_FEE

private fun ExchangeStub.figures(p: Partner): Figures {
    val fees = if (p.status == "AWAITING_DEPOSIT") 0 else FIXED_FEE + tradeFee(p)
    val early = p.activatedAt?.let { now() - it < 180 * ExchangeStub.DAY } ?: false
    val penalty = if (early) p.balance / 10 else 0
    return Figures(p.balance, fees, penalty, (p.balance - fees - penalty).coerceAtLeast(0))
}

private fun figuresJson(f: Figures) = obj("balance" to u(f.balance), "feesDue" to u(f.feesDue), "penalty" to u(f.penalty), "refund" to u(f.refund))

private fun withdrawalJson(w: PartnerWithdrawal) = obj(
    "withdrawalId" to w.id, "status" to w.status, "requestedAt" to w.at, "approvalDeadlineAt" to w.deadline,
    "requested" to figuresJson(w.requested), "approvedAt" to w.approvedAt, "approved" to w.approved?.let { figuresJson(it) },
)

private fun tierJson(t: Tier) = obj("tierId" to t.id, "members" to t.members, "deposit" to u(t.deposit))

private fun phoneJson(v: PhoneCheck) = obj(
    "verificationId" to v.id, "status" to v.status, "provider" to "STUB_SMS",
    "requestedAt" to v.at, "expiresAt" to v.expiresAt, "verifiedAt" to v.verifiedAt,
)

private fun applicationJson(a: Application) = obj(
    "applicationId" to a.id, "status" to a.status, "termsVersion" to a.termsVersion, "termsAgreedAt" to a.at,
    "appliedAt" to a.at, "reviewedAt" to a.reviewedAt, "rejectReason" to a.rejectReason, "tier" to tierJson(a.tier),
    "gas" to a.gas?.let {
        obj("requestId" to it.requestId, "amount" to u(it.amount), "toAddress" to it.to, "status" to it.status,
            "expiresAt" to it.expiresAt, "confirmedAt" to it.confirmedAt)
    },
    "cancelReason" to a.cancelReason,
)

private fun chargeJson(c: Charge) = obj(
    "requestId" to c.id, "amount" to u(c.amount), "walletAddress" to c.wallet, "toAddress" to c.to, "status" to c.status,
    "expiresAt" to c.expiresAt, "createdAt" to c.at, "confirmedAt" to c.confirmedAt,
    "confirmedAmount" to c.confirmedAt?.let { u(c.amount) }, "walletTotal" to u(c.amount + GAS_FEE / 5),
    "walletFee" to u(0), "walletGas" to u(GAS_FEE / 5),
)

private fun ExchangeStub.collateralJson(p: Partner): JSONObject {
    val start = monthStart(now())
    val next = start.plusMonths(1)
    val nextTier = tiers.firstOrNull { it.deposit > p.tier.deposit }
    val awaiting = p.status == "AWAITING_DEPOSIT"
    return obj(
        "partnerId" to p.member.id, "partnerStatus" to p.status, "collateralContract" to p.contract,
        "contractStatus" to if (awaiting) "CREATED" else "ACTIVE", "referralCode" to p.referralCode,
        "members" to obj("held" to orgMembers(p.member).size.toLong(), "max" to p.tier.members),
        "balance" to obj("amount" to u(p.balance), "readAt" to now(), "live" to true),
        "tier" to tierJson(p.tier), "depositedTotal" to u(p.deposited),
        "monthlyFee" to if (awaiting) null else obj(
            "amount" to u(FIXED_FEE), "paidThrough" to start.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            "nextDeductionAt" to next.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), "pausedMs" to 0L,
            "tradeBlockSize" to TRADE_BLOCK_SIZE, "tradeBlockFee" to u(TRADE_BLOCK_FEE),
            "periodStart" to start.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            "periodTradeCount" to periodTrades(p).toLong(), "periodTradeFee" to u(tradeFee(p)), "nextAmount" to u(FIXED_FEE + tradeFee(p)),
        ),
        "nextTier" to nextTier?.let { obj("members" to it.members, "deposit" to u(it.deposit), "shortfall" to u((it.deposit - p.balance).coerceAtLeast(0))) },
        "feePeriodStart" to start.toString(), "nextDeductionDate" to next.toString(),
        "firstDepositDeadline" to p.firstDepositDeadline.takeIf { awaiting },
        "minFirstDeposit" to u(p.tier.deposit).takeIf { awaiting },
        "firstDepositShortfall" to u((p.tier.deposit - p.balance).coerceAtLeast(0)).takeIf { awaiting },
        "capacityDeposit" to u(p.tier.deposit), "maxCapacityDeposit" to u(tiers.maxOf { it.deposit }), "floorAmount" to u(floor(p)),
        "suspended" to collateralSuspended(p), "suspendedReason" to (p.suspendedReason ?: "below_floor".takeIf { collateralSuspended(p) }),
        "drainedBp" to drainedBp(p), "warning" to warning(p.member),
    )
}

private class ActivityCut(val from: String, val to: String, val earliest: String, val zone: String, val rows: List<JSONObject>)

/** The calls taken by the partner and its members that the filters of [call] select, newest first. */
private fun ExchangeStub.activity(p: Partner, call: StubCall): ActivityCut {
    val zone = zoneOf(call.query("tz"))
    val today = dateOf(now(), zone)
    val earliest = today.minusMonths(12)
    val from = dateParam(call, "from", today.minusMonths(1)).let { if (it < earliest) earliest else it }
    val to = dateParam(call, "to", today)
    if (to < from) refuse(400, "bad_request", "The end date is before the start date.", "bad_request.end_date_start_date")
    val side = call.query("side")?.takeIf { it != "ALL" }
    if (side != null && side != "BUY" && side != "SELL") refuse(400, "bad_request", "side is ALL, BUY or SELL.", "bad_request.side_buy_sell")
    val memberId = call.query("memberId")?.toLongOrNull()
    val org = orgMembers(p.member) + p.member
    val picked = trades.values.filter { t ->
        org.any { it === t.caller } && dateOf(t.matchedAt, zone) in from..to &&
            (side == null || t.sideOf(t.caller) == side) && (memberId == null || t.caller.id == memberId)
    }.sortedByDescending { it.matchedAt }
    val rows = picked.mapIndexed { i, t ->
        obj("orderId" to t.order.id, "memberId" to t.caller.id, "memberLoginId" to t.caller.loginId, "side" to t.sideOf(t.caller),
            "amount" to u(t.amount), "status" to t.stage.uppercase(), "at" to t.matchedAt, "no" to (i + 1).toLong(),
            "dateTime" to java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(t.matchedAt).atZone(zone)))
    }
    return ActivityCut(from.toString(), to.toString(), earliest.toString(), zone.id, rows)
}

/*
 * Turns org.json objects from the partner endpoints into the partner model types: phone
 * verifications, tiers, applications, collateral, charges and withdrawal figures. Required ids and
 * counts are read with the throwing getLong, getInt and getJSONObject, so a missing or non-numeric
 * key raises JSONException, while optional fields go through nullable helpers. Nested objects are
 * built inline or by calling other readers here: readApplication and readCollateral share
 * readTierOrNull, and readWithdrawal reuses readFigures for both its requested and approved
 * figures. The readers keep no state, so call order does not matter, and the JvmName annotation
 * fixes the Java-visible class name as PartnerApiKt.
 */
@file:JvmName("PartnerApiKt")

package com.zenravio.exchange.api

import org.json.JSONObject

/**
 * verificationId is required and throws when absent, while status uses optString, which gives an
 * empty string rather than null for a missing key, so callers must treat "" as an unknown status.
 */
fun readPhone(json: JSONObject) =
    PhoneVerification(
        verificationId = json.getLong("verificationId"),
        status = json.optString("status"),
        provider = json.str("provider"),
        requestedAt = json.longOrNull("requestedAt"),
        expiresAt = json.longOrNull("expiresAt"),
        verifiedAt = json.longOrNull("verifiedAt"),
    )
/**
 * This is the strict counterpart of readTierOrNull: getInt throws JSONException when members is
 * absent, so use it only where the response must carry a complete tier.
 */
fun readTier(json: JSONObject) =
    PartnerTier(
        tierId = json.longOrNull("tierId"),
        members = json.getInt("members"),
        deposit = json.usde("deposit"),
    )

/** Lenient tier read: null when the object, its members or its deposit is missing. */
fun readTierOrNull(json: JSONObject?): PartnerTier? =
    json?.run {
        // Each return null sits inside the inline run lambda, so it returns from readTierOrNull
        // itself; for example, an object holding only tierId and deposit yields null for the whole
        // tier, not a tier with a default member count.
        PartnerTier(
            tierId = longOrNull("tierId"),
            members = intOrNull("members") ?: return null,
            deposit = usdeOrNull("deposit") ?: return null,
        )
    }

/**
 * The gas object is optional, and when it is present every field inside it is read leniently. A
 * cancelReason that is empty or only whitespace is turned into null, so it reads the same as an
 * absent one.
 */
fun readApplication(json: JSONObject) =
    PartnerApplication(
        applicationId = json.getLong("applicationId"),
        status = json.optString("status"),
        termsVersion = json.intOrNull("termsVersion"),
        termsAgreedAt = json.longOrNull("termsAgreedAt"),
        appliedAt = json.longOrNull("appliedAt"),
        reviewedAt = json.longOrNull("reviewedAt"),
        rejectReason = json.str("rejectReason"),
        tier = readTierOrNull(json.objOrNull("tier")),
        gas =
            json.objOrNull("gas")?.let { gas ->
                ApplicationGas(
                    requestId = gas.str("requestId"),
                    amount = gas.usdeOrNull("amount"),
                    toAddress = gas.str("toAddress"),
                    status = gas.optString("status"),
                    expiresAt = gas.longOrNull("expiresAt"),
                    confirmedAt = gas.longOrNull("confirmedAt"),
                )
            },
        cancelReason = json.str("cancelReason")?.takeIf { it.isNotBlank() },
    )
/**
 * members and balance are required objects, and getJSONObject throws if either is missing, whereas
 * tier, monthlyFee, nextTier and warning become null when their keys are absent.
 */
fun readCollateral(json: JSONObject): Collateral {
    // Inside monthlyFee, pausedMs uses optLong, so a missing value reads as 0. Once a lastMonth
    // object is present, its seq goes through getInt and must exist. A blank referralCode becomes
    // null, as cancelReason does in readApplication.
    return Collateral(
        partnerId = json.getLong("partnerId"),
        partnerStatus = json.optString("partnerStatus"),
        collateralContract = json.str("collateralContract"),
        contractStatus = json.str("contractStatus"),
        referralCode = json.str("referralCode")?.takeIf { it.isNotBlank() },
        members =
            json.getJSONObject("members").let { members ->
                Seats(held = members.getLong("held"), max = members.intOrNull("max"))
            },
        balance =
            json.getJSONObject("balance").let { balance ->
                CollateralBalance(
                    amount = balance.usdeOrNull("amount"),
                    readAt = balance.longOrNull("readAt"),
                    live = balance.optBoolean("live"),
                )
            },
        tier = readTierOrNull(json.objOrNull("tier")),
        depositedTotal = json.usdeOrNull("depositedTotal"),
        monthlyFee =
            json.objOrNull("monthlyFee")?.let { fee ->
                MonthlyFee(
                    amount = fee.usdeOrNull("amount"),
                    paidThrough = fee.longOrNull("paidThrough"),
                    nextDeductionAt = fee.longOrNull("nextDeductionAt"),
                    pausedMs = fee.optLong("pausedMs"),
                    tradeBlockSize = fee.intOrNull("tradeBlockSize"),
                    tradeBlockFee = fee.usdeOrNull("tradeBlockFee"),
                    periodStart = fee.longOrNull("periodStart"),
                    periodTradeCount = fee.longOrNull("periodTradeCount"),
                    periodTradeFee = fee.usdeOrNull("periodTradeFee"),
                    nextAmount = fee.usdeOrNull("nextAmount"),
                    lastMonth =
                        fee.objOrNull("lastMonth")?.let { month ->
                            FeeMonthParts(
                                seq = month.getInt("seq"),
                                fixedFee = month.usde("fixedFee"),
                                tradeCount = month.optLong("tradeCount"),
                                tradeFee = month.usde("tradeFee"),
                                total = month.usde("total"),
                                status = month.optString("status"),
                                periodStart = month.longOrNull("periodStart"),
                                chainDate = month.str("chainDate"),
                            )
                        },
                )
            },
        nextTier =
            json.objOrNull("nextTier")?.let { next ->
                NextTier(
                    members = next.getInt("members"),
                    deposit = next.usde("deposit"),
                    shortfall = next.usdeOrNull("shortfall"),
                )
            },
        feePeriodStart = json.str("feePeriodStart"),
        nextDeductionDate = json.str("nextDeductionDate"),
        firstDepositDeadline = json.longOrNull("firstDepositDeadline"),
        minFirstDeposit = json.usdeOrNull("minFirstDeposit"),
        firstDepositShortfall = json.usdeOrNull("firstDepositShortfall"),
        capacityDeposit = json.usdeOrNull("capacityDeposit"),
        maxCapacityDeposit = json.usdeOrNull("maxCapacityDeposit"),
        floorAmount = json.usdeOrNull("floorAmount"),
        suspended = json.optBoolean("suspended"),
        suspendedReason = json.str("suspendedReason"),
        drainedBp = json.intOrNull("drainedBp"),
        warning = readWarning(json.objOrNull("warning")),
    )
}

/**
 * status falls back to "" through optString, and every timestamp and wallet or confirmed amount is
 * read through nullable helpers, so a response lacking those keys still parses.
 */
fun readCharge(json: JSONObject) =
    ChargeRequest(
        requestId = json.reqStr("requestId"),
        amount = json.usde("amount"),
        walletAddress = json.str("walletAddress"),
        toAddress = json.str("toAddress"),
        status = json.optString("status"),
        expiresAt = json.longOrNull("expiresAt"),
        createdAt = json.longOrNull("createdAt"),
        confirmedAt = json.longOrNull("confirmedAt"),
        confirmedAmount = json.usdeOrNull("confirmedAmount"),
        walletTotal = json.usdeOrNull("walletTotal"),
        walletFee = json.usdeOrNull("walletFee"),
        walletGas = json.usdeOrNull("walletGas"),
    )

/**
 * All four amounts are optional, so an empty object yields figures with every field null instead
 * of throwing.
 */
fun readFigures(json: JSONObject) =
    WithdrawalFigures(
        balance = json.usdeOrNull("balance"),
        feesDue = json.usdeOrNull("feesDue"),
        penalty = json.usdeOrNull("penalty"),
        refund = json.usdeOrNull("refund"),
    )

/**
 * Only withdrawalId is required. requested and approved are each parsed by readFigures only when
 * their object exists, so approved stays null while the response has no approved object.
 */
fun readWithdrawal(json: JSONObject) =
    Withdrawal(
        withdrawalId = json.getLong("withdrawalId"),
        status = json.optString("status"),
        requestedAt = json.longOrNull("requestedAt"),
        approvalDeadlineAt = json.longOrNull("approvalDeadlineAt"),
        requested = json.objOrNull("requested")?.let(::readFigures),
        approvedAt = json.longOrNull("approvedAt"),
        approved = json.objOrNull("approved")?.let(::readFigures),
    )

// Stand-in for the exchange backend's records: members, sessions, doors, codes, orders, trades,
// partners and their organizations. ExchangeStub keeps them in memory; amounts are Long hundredths.
package com.zenravio.stubs.exchange

import java.security.PublicKey
import okhttp3.WebSocket

internal class Member(val id: Long, var loginId: String, var email: String, var password: String, val createdAt: Long) {
    var grade = "GENERAL"              // GENERAL | SPECIAL | MASTER
    var status = "ACTIVE"              // ACTIVE | SUSPENDED | WITHDRAWN
    var application = "APPROVED"       // signup: KYC_REVIEW | MANUAL_REVIEW | APPROVED | KYC_REJECTED | REJECTED
    var applicationId = 0L
    var kyc = "VERIFIED"               // NOT_STARTED | PENDING | VERIFIED | REJECTED
    var wallet: String? = null
    var usde = 0L
    var otpSecret: String? = null
    var otpPending: String? = null
    var otpSerial: String? = null
    var otpFails = 0
    var otpLockedUntil = 0L
    var mustChangePassword = false
    var logins = 0
    var passwordFails = 0
    var locked = false
    var penaltyLocked = false
    var session: Session? = null
    var pushToken: String? = null
    var masterId: Long? = null
    var partner: Partner? = null
    var signupReferral: String? = null
}

internal class Session(val id: Long, val member: Member) {
    var access = ""
    var accessExp = 0L
    var refresh = ""
    var refreshExp = 0L
    var state = "active"               // active | ended | replaced
    val tickets = HashMap<String, Long>()
}

internal class OtpTicket(val id: String, val member: Member, val expiresAt: Long)

internal class Door(val handle: String, val member: Member, val kind: String, val key: PublicKey, val pin: String?, val createdAt: Long) {
    var lastUsedAt: Long? = null
    var pinFails = 0
    /** For AUTO: the session it last signed in; another sign-in replacing it means "signed in elsewhere". */
    var session: Session? = null
}

internal class Challenge(val nonce: String, val door: Door, val purpose: String, val payload: String, val expiresAt: Long) {
    var used = false
}

internal class EmailCode(val id: String, val email: String, val code: String, val expiresAt: Long, val purpose: String, val member: Member?) {
    var verified = false
    var fails = 0
}

internal class KycCase(val email: String) {
    var status = "STARTED"
}

internal class Order(val id: String, val member: Member, val side: String, val amount: Long, val createdAt: Long, val callableAt: Long) {
    var status = "WAITING"             // WAITING | MATCHED | CANCELLED | CLOSED
    var matchedAt: Long? = null
    var cancelledAt: Long? = null
    var closedAt: Long? = null
    var trade: Trade? = null
}

internal class Trade(val id: String, val order: Order, val caller: Member, val fee: Long, val matchedAt: Long, val signDeadline: Long) {
    var stage = "awaiting_signatures"
    var stageAt = matchedAt
    var completedAt: Long? = null
    var cancelledAt: Long? = null
    var cancelCause: String? = null
    var throughIncident = false
    var incidentAt: Long? = null
    val amount get() = order.amount
    val buyer get() = if (order.side == "BUY") order.member else caller
    val seller get() = if (order.side == "BUY") caller else order.member
    /** What the seller puts in: the caller selling into a BUY order also carries the fee. */
    val deposit get() = if (order.side == "BUY") order.amount + fee else order.amount
    /** What the buyer gets: the caller buying a SELL order has the fee deducted. */
    val received get() = if (order.side == "BUY") order.amount else order.amount - fee
    val ended get() = stage == "completed" || stage == "cancelled"
    fun sideOf(m: Member) = if (buyer.id == m.id) "BUY" else "SELL"
}

internal class Tier(val id: Long, val members: Int, val deposit: Long)

internal class Partner(val member: Member, var tier: Tier, val referralCode: String, val contract: String, val approvedAt: Long) {
    var status = "AWAITING_DEPOSIT"    // AWAITING_DEPOSIT | ACTIVE | WITHDRAWAL_PENDING | WITHDRAWN
    var mode = "AUTO"
    var balance = 0L
    var deposited = 0L
    var suspended = false
    var suspendedReason: String? = null
    var firstDepositDeadline = approvedAt + 7 * 86_400_000L
    var activatedAt: Long? = null
    var withdrawal: PartnerWithdrawal? = null
}

internal class JoinRequest(val id: Long, val member: Member, val master: Member, val at: Long) {
    var status = "WAITING"             // WAITING | APPROVED | REJECTED
}

internal class Application(val id: Long, val member: Member, val termsVersion: Int, val tier: Tier, val at: Long) {
    var status = "GAS_PENDING"         // GAS_PENDING | PENDING | APPROVED | REJECTED | CANCELLED
    var reviewedAt: Long? = null
    var rejectReason: String? = null
    var cancelReason: String? = null
    var gas: Gas? = null
}

internal class Gas(val requestId: String, val amount: Long, val to: String, val expiresAt: Long) {
    var status = "DELIVERED"           // DELIVERED | CONFIRMED | EXPIRED
    var confirmedAt: Long? = null
}

internal class PhoneCheck(val id: Long, val member: Member, val phone: String, val code: String, val at: Long, val expiresAt: Long) {
    var status = "SENT"                // SENT | VERIFIED | FAILED
    var verifiedAt: Long? = null
    var fails = 0
}

internal class Charge(val id: String, val member: Member, val amount: Long, val wallet: String?, val to: String, val at: Long, val expiresAt: Long) {
    var status = "DELIVERED"           // DELIVERED | CONFIRMED | EXPIRED
    var confirmedAt: Long? = null
}

internal class Figures(val balance: Long, val feesDue: Long, val penalty: Long, val refund: Long)

internal class PartnerWithdrawal(val id: Long, val at: Long, val deadline: Long, val requested: Figures) {
    var status = "REQUESTED"           // REQUESTED | APPROVED
    var approvedAt: Long? = null
    var approved: Figures? = null
}

internal class Proof(val id: String, val member: Member, val address: String, val expiresAt: Long) {
    var status = "pending"             // pending | registered | rejected | expired | withdrawn
    var reason: String? = null
}

internal class Sub(val ws: WebSocket, val session: Session, val list: String?, val ranges: List<String>)

class Guide(
    val version: Int, val contactKo: String, val hoursKo: String, val bodyKo: String,
    val contactEn: String, val hoursEn: String, val bodyEn: String, val effectiveAt: Long? = null,
)

/** A mail (or SMS) the backend would have sent: [code] is the code or temporary password in it. */
data class Mail(val at: Long, val to: String, val kind: String, val code: String)

/** A push the backend would have sent through FCM; [data] is the message's data map. */
data class Push(val at: Long, val memberId: Long, val loginId: String, val token: String?, val data: Map<String, String>)

// Stand-in for the exchange backend that api/ExchangeHttp (REST, JSON, paths api/v1/app/...) and
// api/HttpOrderBookSocket (WebSocket api/v1/app/ws/orderbook) talk to. A MockWebServer on
// 127.0.0.1 whose Dispatcher does the real work in memory: accounts, sessions, doors, OTP, codes,
// the call board, trades, partners and organizations. Tests and the start command drive it through
// the public methods below (codes sent, OTP secrets, pushes, seeding, admin-side decisions).
package com.zenravio.stubs.exchange

import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** A refusal: becomes `{"error","message","code"?,"args"?}` with [status]. */
internal class StubFail(val status: Int, val error: String, override val message: String, val code: String?, val args: List<String>) :
    RuntimeException(message)

internal fun refuse(status: Int, error: String, message: String, code: String? = null, vararg args: String): Nothing =
    throw StubFail(status, error, message, code, args.toList())

/** One request as a handler sees it. */
internal class StubCall(val req: RecordedRequest, val params: Map<String, String>) {
    val bearer: String? = req.getHeader("Authorization")?.removePrefix("Bearer")?.trim()?.ifEmpty { null }
    var session: Session? = null
    val body: JSONObject by lazy {
        val text = req.body.clone().readUtf8()
        if (text.isBlank()) JSONObject()
        else runCatching { JSONObject(text) }.getOrElse { refuse(400, "bad_request", "The body is not a JSON object.") }
    }
    fun header(name: String): String? = req.getHeader(name)?.ifBlank { null }
    fun query(name: String): String? = req.requestUrl?.queryParameter(name)?.ifEmpty { null }
    fun opt(name: String): String? = if (body.has(name) && !body.isNull(name)) body.get(name).toString().ifEmpty { null } else null
    fun str(name: String): String = opt(name) ?: refuse(400, "bad_request", "$name is required.", "bad_request.field_form")
    fun long(name: String): Long = str(name).toLongOrNull() ?: refuse(400, "bad_request", "$name must be a number.", "bad_request.field_form")
    fun amount(name: String): Long = str(name).takeIf { AMOUNT.matches(it) }?.toLongOrNull()
        ?: refuse(400, "bad_request", "Amounts are whole hundredths.", "bad_request.amount_units_text")
    fun param(name: String): String = params.getValue(name)

    private companion object { val AMOUNT = Regex("-?[0-9]{1,19}") }
}

internal class Band(val code: String, val min: Long, val max: Long)

internal class Route(val method: String, val parts: List<String>, val handle: StubCall.() -> Any?)

class ExchangeStub private constructor(private val server: MockWebServer) : Closeable {
    internal val lock = Any()
    val port: Int get() = server.port
    /** "http://127.0.0.1:PORT/" — what the app's ExchangeHttp base URL is set to. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    // ---- settings tests may change ----
    @Volatile var clockOffsetMs = 0L
    var accessTtlMs = 15 * MINUTE
    var refreshTtlMs = 14 * DAY
    var ticketTtlMs = 10 * MINUTE
    var callDelaySeconds = 10
    var signWindowMs = 10 * MINUTE
    /** When set, open trades move one stage on after this long (null: only [advanceTrade] moves them). */
    var autoAdvanceMs: Long? = null
    /** When set, a started KYC case turns to this status on its next status read. */
    var autoKyc: String? = null
    var feeBp = 100L
    var pageSize = 20
    var excelPartRows = 1000
    var historyRowLimit = 1000
    var partnerTermsVersion = 1
    var withdrawalTermsVersion = 1
    var orderMin = 100L
    var orderMax = 10_000_000L
    var mailFile: File? = File("target/stub-mail.txt")
    var guide: Guide? = Guide(
        1, "1588-0000", "평일 09:00-18:00", "거래 중 문제가 생기면 고객센터로 연락해 주세요.",
        "+82-1588-0000", "Weekdays 09:00-18:00", "If anything goes wrong during a trade, contact the customer center.",
    )
    internal val tiers = listOf(Tier(1, 10, 1_000_000), Tier(2, 30, 3_000_000), Tier(3, 100, 10_000_000))
    internal val bands = listOf(Band("R1", 100, 100_000), Band("R2", 100_000, 1_000_000), Band("R3", 1_000_000, 10_000_000))

    // ---- records ----
    internal val members = LinkedHashMap<Long, Member>()
    internal val byAccess = HashMap<String, Session>()
    internal val byRefresh = HashMap<String, Session>()
    internal val otpTickets = HashMap<String, OtpTicket>()
    internal val doors = LinkedHashMap<String, Door>()
    internal val challenges = HashMap<String, Challenge>()
    internal val emailCodes = LinkedHashMap<String, EmailCode>()
    internal val kycCases = HashMap<String, KycCase>()
    internal val kycTokens = HashMap<String, String>()
    internal val orders = LinkedHashMap<String, Order>()
    internal val trades = LinkedHashMap<String, Trade>()
    internal val joinRequests = mutableListOf<JoinRequest>()
    internal val applications = mutableListOf<Application>()
    internal val phoneChecks = LinkedHashMap<Long, PhoneCheck>()
    internal val charges = mutableListOf<Charge>()
    internal val proofs = LinkedHashMap<String, Proof>()
    internal val subs = CopyOnWriteArrayList<Sub>()
    private val mailLog = CopyOnWriteArrayList<Mail>()
    private val pushLog = CopyOnWriteArrayList<Push>()
    internal var halted = false
    internal var haltReason: String? = null
    internal var haltSince: Long? = null
    internal var haltMessage: String? = null
    private var seq = 1000L
    internal val random = SecureRandom()
    internal val routes = mutableListOf<Route>()

    init {
        accountRoutes()
        tradeRoutes()
        partnerRoutes()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) { handle(request) }
        }
    }

    fun now(): Long = System.currentTimeMillis() + clockOffsetMs

    /** Moves the stand-in's clock (tokens, codes, deadlines, TOTP steps) forward. */
    fun advanceClock(ms: Long) { clockOffsetMs += ms }

    override fun close() {
        subs.forEach { runCatching { it.ws.cancel() } }
        server.shutdown()
    }

    // ---- what the backend "sent" ----

    fun mails(): List<Mail> = mailLog.toList()

    /** The last e-mail code sent to [email] (sign-up, recovery or OTP reset). */
    fun lastEmailCode(email: String): String? =
        mailLog.lastOrNull { it.to.equals(email, true) && it.kind.endsWith("code") }?.code

    /** The last temporary password mailed to [email]. */
    fun lastTemporaryPassword(email: String): String? =
        mailLog.lastOrNull { it.to.equals(email, true) && it.kind == "temporary-password" }?.code

    /** The last SMS code sent to [phone] (E.164). */
    fun lastPhoneCode(phone: String): String? = mailLog.lastOrNull { it.to == phone && it.kind == "sms-code" }?.code

    fun pushes(): List<Push> = pushLog.toList()

    fun pushesTo(loginId: String): List<Push> = pushLog.filter { it.loginId == loginId }

    fun memberId(loginId: String): Long = synchronized(lock) { member(loginId).id }

    /** The registered base32 OTP secret of [loginId], or the pending one while enrolment is unconfirmed. */
    fun otpSecret(loginId: String): String? = synchronized(lock) { member(loginId).let { it.otpSecret ?: it.otpPending } }

    /** The secret behind an OTP serial key (the OTP app's slot id). */
    fun otpSecretForSerial(serialKey: String): String? =
        synchronized(lock) { members.values.firstOrNull { it.otpSerial == serialKey }?.otpSecret }

    fun otpSerial(loginId: String): String? = synchronized(lock) { member(loginId).otpSerial }

    /** The TOTP code [loginId]'s authenticator would show at [atMs] (the stand-in's clock by default). */
    fun otpCode(loginId: String, atMs: Long = now()): String =
        Totp.code(otpSecret(loginId) ?: error("$loginId has no OTP secret"), atMs)

    /** The KYC case (its e-mail) an SDK access token was issued for. */
    fun kycEmailOfToken(token: String): String? = synchronized(lock) { kycTokens[token] }

    fun usdeBalance(loginId: String): Long = synchronized(lock) { member(loginId).usde }

    fun collateralBalance(loginId: String): Long? = synchronized(lock) { member(loginId).partner?.balance }

    fun orderIds(loginId: String): List<String> = synchronized(lock) { orders.values.filter { it.member.loginId == loginId }.map { it.id } }

    fun tradeOf(orderId: String): String? = synchronized(lock) { orders[orderId]?.trade?.id }

    fun tradeStage(tradeId: String): String? = synchronized(lock) { tick(); trades[tradeId]?.stage }

    fun latestApplicationId(loginId: String): Long? =
        synchronized(lock) { applications.lastOrNull { it.member.loginId == loginId }?.id }

    fun pendingProofId(loginId: String): String? =
        synchronized(lock) { proofs.values.lastOrNull { it.member.loginId == loginId && it.status == "pending" }?.id }

    fun openChargeId(loginId: String): String? =
        synchronized(lock) { charges.lastOrNull { it.member.loginId == loginId && it.status == "DELIVERED" }?.id }

    fun joinRequestIds(masterLoginId: String): List<Long> =
        synchronized(lock) { joinRequests.filter { it.master.loginId == masterLoginId && it.status == "WAITING" }.map { it.id } }

    // ---- seeding ----

    /**
     * An approved, KYC-verified member. MASTER also gets an active partner (tier 1, fully deposited);
     * SPECIAL joins [master]'s organization when given. Returns the member id.
     */
    fun createMember(
        loginId: String,
        password: String,
        grade: String = "GENERAL",
        email: String = "$loginId@example.com",
        otp: Boolean = false,
        wallet: String? = walletFor(loginId),
        usde: Long = 0,
        master: String? = null,
    ): Long = synchronized(lock) {
        require(members.values.none { it.loginId == loginId }) { "$loginId exists" }
        val m = newMember(loginId, email, password)
        m.wallet = wallet
        m.usde = usde
        if (otp) m.otpSecret = newOtpSecret().also { m.otpSerial = newSerial() }
        when (grade) {
            "MASTER" -> becomeMaster(m, tiers.first()).apply {
                balance = tier.deposit
                deposited = tier.deposit
                status = "ACTIVE"
                activatedAt = now()
            }
            "SPECIAL" -> {
                m.grade = "SPECIAL"
                m.masterId = master?.let { member(it).id }
            }
            else -> require(grade == "GENERAL") { "grade $grade" }
        }
        m.id
    }

    /** Registers OTP for [loginId] at once and returns its base32 secret. */
    fun enableOtp(loginId: String): String = synchronized(lock) {
        val m = member(loginId)
        m.otpPending = null
        m.otpSecret ?: newOtpSecret().also { m.otpSecret = it; m.otpSerial = newSerial() }
    }

    /** Puts an order of [loginId] on the board, callable at once unless [callableNow] is false. */
    fun placeOrder(loginId: String, side: String, units: Long, callableNow: Boolean = true): String = synchronized(lock) {
        val m = member(loginId)
        val at = now()
        val o = newOrder(m, side, units, at - if (callableNow) callDelaySeconds * 1000L else 0)
        o.id
    }

    fun setUsdeBalance(loginId: String, units: Long) = synchronized(lock) { member(loginId).usde = units }

    fun setCollateralBalance(loginId: String, units: Long) = synchronized(lock) {
        (member(loginId).partner ?: error("$loginId is no partner")).balance = units
    }

    fun setSuspended(loginId: String, suspended: Boolean = true) = synchronized(lock) {
        member(loginId).status = if (suspended) "SUSPENDED" else "ACTIVE"
    }

    fun setPenaltyLock(loginId: String, locked: Boolean = true) = synchronized(lock) {
        val m = member(loginId)
        m.penaltyLocked = locked
        if (locked) push(m, "PENALTY_LOCKED", "Trading locked", "Trading is locked by a penalty.")
        else push(m, "PENALTY_UNLOCKED", "Trading unlocked", "The penalty lock was lifted.")
    }

    fun setCollateralSuspended(loginId: String, suspended: Boolean = true, reason: String? = null) = synchronized(lock) {
        val p = member(loginId).partner ?: error("$loginId is no partner")
        p.suspended = suspended
        p.suspendedReason = reason
        push(p.member, if (suspended) "COLLATERAL_LOCKED" else "COLLATERAL_UNLOCKED",
            if (suspended) "Collateral locked" else "Collateral unlocked", reason ?: "")
    }

    fun halt(reason: String = "server_maintenance", message: String = "The exchange is under maintenance.") = synchronized(lock) {
        halted = true
        haltReason = reason
        haltMessage = message
        haltSince = now()
        subs.filter { it.list != null }.forEach { runCatching { it.ws.close(1001, "halted") } }
    }

    fun resume() = synchronized(lock) {
        halted = false
        haltReason = null
        haltMessage = null
        haltSince = null
    }

    /** The KYC provider's verdict for [email]: STARTED, UNDER_REVIEW, RESUBMIT, VERIFIED or REJECTED. */
    fun kycResult(email: String, status: String) = synchronized(lock) { decideKyc(email, status) }

    /** An operator's decision on a sign-up application held for review. */
    fun reviewSignup(loginId: String, approve: Boolean = true) = synchronized(lock) {
        val m = member(loginId)
        check(m.application != "APPROVED") { "$loginId is already approved" }
        if (approve) approveSignup(m) else m.application = "REJECTED"
    }

    /** Moves a trade to [stage], or one stage on ("completed" settles balances, "cancelled" closes the order). */
    fun advanceTrade(tradeId: String, stage: String? = null) = synchronized(lock) {
        val t = trades[tradeId] ?: error("no trade $tradeId")
        advance(t, stage ?: nextStage(t))
    }

    fun cancelTrade(tradeId: String, cause: String = "ADMIN") = synchronized(lock) {
        cancelTradeNow(trades[tradeId] ?: error("no trade $tradeId"), cause)
    }

    fun startIncident(tradeId: String) = synchronized(lock) { advance(trades[tradeId] ?: error("no trade $tradeId"), "incident") }

    /** The wallet paid the application's gas fee. */
    fun payApplicationGas(applicationId: Long) = synchronized(lock) {
        val a = applications.first { it.id == applicationId }
        val gas = a.gas ?: error("no gas")
        gas.status = "CONFIRMED"
        gas.confirmedAt = now()
        if (a.status == "GAS_PENDING") a.status = "PENDING"
    }

    /** An operator's decision on a partner application; approval makes the member a MASTER. */
    fun reviewPartner(applicationId: Long, approve: Boolean = true, reason: String? = null) = synchronized(lock) {
        val a = applications.first { it.id == applicationId }
        check(a.status == "PENDING") { "application is ${a.status}" }
        a.reviewedAt = now()
        if (approve) {
            a.status = "APPROVED"
            becomeMaster(a.member, a.tier)
            push(a.member, "PARTNER_APPROVED", "Partner approved", "Your partner application was approved.")
        } else {
            a.status = "REJECTED"
            a.rejectReason = reason ?: "Not approved."
        }
    }

    /** The wallet delivered a collateral charge. */
    fun confirmCharge(requestId: String) = synchronized(lock) { confirmChargeNow(charges.first { it.id == requestId }) }

    /** An operator approves the partner's pending withdrawal: refund paid, organization dissolved. */
    fun approveWithdrawal(loginId: String) = synchronized(lock) { approveWithdrawalNow(member(loginId)) }

    /** The wallet signed (or refused) the address proof. */
    fun completeAddressProof(proofId: String, signed: Boolean = true) = synchronized(lock) {
        val p = proofs[proofId] ?: error("no proof $proofId")
        if (signed) {
            p.status = "registered"
            p.member.wallet = p.address
        } else {
            p.status = "rejected"
        }
    }

    /** A handful of members and waiting orders, so the start command's screens have something to show. */
    fun seedDemo() = synchronized(lock) {
        if (members.values.any { it.loginId == "demo0001" }) return@synchronized
        createMember("demo0001", "Password123!", usde = 5_000_000)
        createMember("master01", "Password123!", grade = "MASTER", usde = 10_000_000)
        createMember("special1", "Password123!", grade = "SPECIAL", master = "master01", usde = 5_000_000)
        createMember("buyer001", "Password123!", usde = 1_000_000)
        placeOrder("buyer001", "BUY", 50_000)
        placeOrder("demo0001", "SELL", 120_000)
    }

    // ---- plumbing ----

    internal fun on(method: String, pattern: String, handle: StubCall.() -> Any?) {
        routes += Route(method, pattern.split('/'), handle)
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val segments = request.requestUrl?.pathSegments.orEmpty().filter { it.isNotEmpty() }
        return try {
            if (segments.size < 3 || segments.subList(0, 3) != listOf("api", "v1", "app")) refuse(404, "not_found", "No such path.")
            val path = segments.drop(3)
            tick()
            if (path == listOf("ws", "orderbook")) return socket(StubCall(request, emptyMap()))
            var pathKnown = false
            for (r in routes) {
                val params = match(r.parts, path) ?: continue
                pathKnown = true
                if (r.method == request.method) return reply(r.handle(StubCall(request, params)))
            }
            if (pathKnown) refuse(405, "method_not_allowed", "Method not allowed.")
            refuse(404, "not_found", "No such endpoint.")
        } catch (f: StubFail) {
            failure(f)
        } catch (e: JSONException) {
            failure(StubFail(400, "bad_request", e.message ?: "Bad request.", null, emptyList()))
        } catch (e: Exception) {
            failure(StubFail(500, "internal_error", e.toString(), null, emptyList()))
        }
    }

    private fun match(parts: List<String>, path: List<String>): Map<String, String>? {
        if (parts.size != path.size) return null
        val params = HashMap<String, String>()
        for (i in parts.indices) {
            if (parts[i].startsWith("{")) params[parts[i].trim('{', '}')] = path[i]
            else if (parts[i] != path[i]) return null
        }
        return params
    }

    internal fun base(status: Int = 200): MockResponse =
        MockResponse().setResponseCode(status).setHeader("Date", DATE.format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneOffset.UTC)))

    private fun reply(out: Any?): MockResponse = when (out) {
        is MockResponse -> out
        is JSONObject -> base().setHeader("Content-Type", JSON_TYPE).setBody(out.apply { if (!has("serverTime")) put("serverTime", now()) }.toString())
        is JSONArray -> base().setHeader("Content-Type", JSON_TYPE).setBody(out.toString())
        is ByteArray -> base().setHeader("Content-Type", Xlsx.MIME)
            .setHeader("Content-Disposition", "attachment; filename=\"history.xlsx\"").setBody(Buffer().write(out))
        else -> base()
    }

    internal fun failure(f: StubFail): MockResponse {
        val body = obj("error" to f.error, "message" to f.message, "code" to f.code, "args" to f.args.takeIf { it.isNotEmpty() }?.let { JSONArray(it) })
        return base(f.status).setHeader("Content-Type", JSON_TYPE).setBody(body.toString())
    }

    // ---- shared helpers for the route files ----

    internal fun nextId(): Long = ++seq

    internal fun token(prefix: String, bytes: Int = 18): String =
        prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))

    internal fun digits(n: Int): String = (1..n).joinToString("") { random.nextInt(10).toString() }

    internal fun newOtpSecret(): String = Totp.base32(ByteArray(20).also(random::nextBytes))

    internal fun newSerial(): String = "SJO-" + digits(4) + "-" + digits(4)

    internal fun walletFor(seed: String): String =
        "0x" + java.security.MessageDigest.getInstance("SHA-256").digest(seed.toByteArray()).take(20)
            .joinToString("") { "%02x".format(it) }

    internal fun member(loginId: String): Member =
        members.values.firstOrNull { it.loginId == loginId } ?: error("no member $loginId")

    internal fun newMember(loginId: String, email: String, password: String): Member =
        Member(nextId(), loginId, email, password, now()).also { members[it.id] = it }

    internal fun sendMail(to: String, kind: String, code: String) {
        val mail = Mail(now(), to, kind, code)
        mailLog += mail
        mailFile?.let { f ->
            runCatching {
                f.absoluteFile.parentFile?.mkdirs()
                f.appendText("${Instant.ofEpochMilli(mail.at)}\t$to\t$kind\t$code\n")
            }
        }
    }

    internal fun push(m: Member, type: String, title: String, body: String) {
        val data = mapOf("eventType" to type, "title" to title, "body" to body, "eventId" to token("ev-", 9))
        pushLog += Push(now(), m.id, m.loginId, m.pushToken, data)
    }

    // ---- sessions ----

    internal fun openSession(m: Member): Session {
        m.session?.takeIf { it.state == "active" }?.let { old ->
            old.state = "replaced"
            subs.filter { it.session === old }.forEach { sub ->
                runCatching { sub.ws.send(obj("event" to "signed_in_elsewhere").toString()) }
                runCatching { sub.ws.close(4001, "signed in elsewhere") }
                subs.remove(sub)
            }
        }
        val s = Session(nextId(), m)
        rotate(s)
        m.session = s
        m.logins++
        return s
    }

    internal fun rotate(s: Session) {
        s.access = token("at-")
        s.accessExp = now() + accessTtlMs
        byAccess[s.access] = s
        byRefresh.remove(s.refresh)
        s.refresh = token("rt-")
        s.refreshExp = now() + refreshTtlMs
        byRefresh[s.refresh] = s
    }

    /** The session a bearer token holds, or the refusal ExchangeHttp expects. */
    internal fun sessionOf(token: String?, allowSuspended: Boolean = false): Session {
        token ?: refuse(401, "unauthorized", "Please sign in.")
        val s = byAccess[token] ?: refuse(401, "unauthorized", "The session is not valid.")
        if (s.state == "replaced") refuse(401, "signed_in_elsewhere", "You signed in on another device.")
        if (s.state != "active" || s.access != token || now() >= s.accessExp || s.member.status == "WITHDRAWN")
            refuse(401, "unauthorized", "The session has ended. Please sign in again.")
        if (s.member.status == "SUSPENDED" && !allowSuspended) refuse(403, "account_inactive", "This account is suspended.")
        return s
    }

    /** The signed-in member of a session call. */
    internal fun StubCall.who(allowSuspended: Boolean = false): Member {
        val s = session ?: sessionOf(bearer, allowSuspended).also { session = it }
        return s.member
    }

    internal fun issueTicket(s: Session): Pair<String, Long> {
        val t = token("pt-")
        val exp = now() + ticketTtlMs
        s.tickets[t] = exp
        return t to exp
    }

    /** Checks a password ticket of the caller's session (header or body). */
    internal fun StubCall.needTicket(value: String?) {
        val s = session ?: sessionOf(bearer).also { session = it }
        val exp = value?.let { s.tickets[it] }
        if (exp == null || exp <= now()) refuse(403, "password_recheck_required", "Please enter your password again.")
    }

    // ---- gates ----

    internal fun haltGate() {
        if (halted) refuse(503, "exchange_halted", haltMessage ?: "The exchange is halted.", haltReason?.let { "exchange_halted.$it" })
    }

    internal fun penaltyGate(m: Member) {
        if (m.penaltyLocked) refuse(403, "penalty_locked", "Trading is locked by a penalty.")
    }

    internal fun activeTrade(m: Member): Trade? =
        trades.values.lastOrNull { !it.ended && (it.caller === m || it.order.member === m) }

    internal fun busy(m: Member): Boolean =
        activeTrade(m) != null || orders.values.any { it.member === m && it.status == "WAITING" }

    // ---- member views ----

    internal fun me(m: Member): JSONObject = obj(
        "memberId" to m.id, "loginId" to m.loginId, "grade" to m.grade,
        "status" to if (m.status == "SUSPENDED") "SUSPENDED" else "ACTIVE", "kycStatus" to m.kyc,
        "walletAddress" to m.wallet, "otpRegistered" to (m.otpSecret != null), "mustChangePassword" to m.mustChangePassword,
        "partnerStatus" to m.partner?.status, "partnerApplicationStatus" to applications.lastOrNull { it.member === m }?.status,
        "collateralWarning" to warning(m), "callGate" to callGate(m), "penaltyLocked" to m.penaltyLocked,
    )

    internal fun floor(p: Partner) = p.tier.deposit / 5

    internal fun drainedBp(p: Partner): Int =
        if (p.status != "ACTIVE") 0 else ((p.tier.deposit - p.balance).coerceAtLeast(0) * 10_000 / p.tier.deposit).toInt()

    internal fun collateralSuspended(p: Partner) = p.suspended || (p.status == "ACTIVE" && p.balance < floor(p))

    internal fun warning(m: Member): JSONObject? {
        val p = m.partner?.takeIf { m.grade == "MASTER" } ?: return null
        val level = when {
            collateralSuspended(p) -> 3
            drainedBp(p) >= 6_500 -> 2
            drainedBp(p) >= 5_000 -> 1
            else -> return null
        }
        val message = if (level == 3) "Collateral is below the floor; calls are paused until it is topped up."
        else "Collateral is ${drainedBp(p) / 100}% drained. Please top it up."
        return obj("level" to level, "show" to true, "message" to message)
    }

    /** Why [m] may not take calls now (a COLLATERAL_GATE code), or null. */
    internal fun callGate(m: Member): String? {
        val master = when (m.grade) {
            "MASTER" -> m
            "SPECIAL" -> m.masterId?.let { members[it] } ?: return "not_in_organization"
            else -> return null
        }
        val p = master.partner ?: return "not_in_organization"
        return when {
            master !== m && master.status != "ACTIVE" -> "master_suspended"
            p.status == "WITHDRAWAL_PENDING" -> "withdrawal_pending"
            p.status == "AWAITING_DEPOSIT" -> "collateral_not_active"
            p.status != "ACTIVE" -> "not_in_organization"
            collateralSuspended(p) -> "collateral_suspended"
            else -> null
        }
    }

    /** Lazy clock work: deadlines and expiries that passed since the last request. */
    internal fun tick() {
        val t = now()
        autoAdvanceMs?.let { step ->
            trades.values.filter { !it.ended && it.stage != "incident" }.forEach { tr ->
                while (!tr.ended && tr.stage != "incident" && t - tr.stageAt >= step) advance(tr, nextStage(tr), tr.stageAt + step)
            }
        }
        trades.values.filter { it.stage == "awaiting_signatures" && t > it.signDeadline }.forEach { cancelTradeNow(it, "SIGN_TIMEOUT") }
        charges.filter { it.status == "DELIVERED" && t > it.expiresAt }.forEach { it.status = "EXPIRED" }
        applications.filter { it.status == "GAS_PENDING" && it.gas?.let { g -> g.status == "DELIVERED" && t > g.expiresAt } == true }.forEach {
            it.gas!!.status = "EXPIRED"
            it.status = "CANCELLED"
            it.cancelReason = "gas_expired"
        }
        proofs.values.filter { it.status == "pending" && t > it.expiresAt }.forEach { it.status = "expired" }
    }

    companion object {
        const val MINUTE = 60_000L
        const val DAY = 86_400_000L
        private const val JSON_TYPE = "application/json; charset=utf-8"
        private val DATE: DateTimeFormatter = DateTimeFormatter.RFC_1123_DATE_TIME.withLocale(Locale.US)

        /** Starts the stand-in on 127.0.0.1 ([port] 0 picks a free one). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): ExchangeStub {
            val server = MockWebServer()
            val stub = ExchangeStub(server)
            server.start(InetAddress.getByName("127.0.0.1"), port)
            return stub
        }

        /** `main [port]`: runs the stand-in with the demo seed until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 0)
            stub.seedDemo()
            println("exchange stand-in at ${stub.baseUrl}")
            Thread.currentThread().join()
        }
    }
}

/** A JSON object of the non-null pairs. */
internal fun obj(vararg pairs: Pair<String, Any?>): JSONObject = JSONObject().apply {
    pairs.forEach { (k, v) -> if (v != null) put(k, v) }
}

internal fun arr(items: Iterable<Any?>): JSONArray = JSONArray().apply { items.forEach { put(it) } }

/** An amount on the wire: integer hundredths as a string. */
internal fun u(units: Long): String = units.toString()

/** An amount for people: "1,234.50". */
internal fun disp(units: Long): String {
    val a = Math.abs(units)
    return (if (units < 0) "-" else "") + String.format(Locale.US, "%,d", a / 100) + "." + (a % 100).toString().padStart(2, '0')
}

// Stand-in for the exchange backend's account side: sign-in (password, OTP, OTP reset, refresh,
// logout, me), device doors and auto sign-in keys, OTP enrolment, account recovery, sign-up with
// KYC and manual review, my page (password ticket, profile, password, referral, wallet address
// proofs, membership withdrawal), exchange status, push tokens and the customer-center guide.
package com.zenravio.stubs.exchange

import java.security.PublicKey

private const val MAX_PASSWORD_FAILS = 5
private const val MAX_OTP_FAILS = 5
private val EMAIL = Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""")
private val LOGIN_ID = Regex("""(?=.*[a-z])(?=.*[0-9])[a-z0-9]{7,20}""")
private val WALLET = Regex("""0x[0-9a-fA-F]{40}""")
private val PIN = Regex("""[0-9]{6}""")

internal fun ExchangeStub.accountRoutes() {
    // ---- sign-in ----
    on("POST", "auth/login") {
        val loginId = str("loginId").trim().lowercase()
        val m = members.values.firstOrNull { it.loginId == loginId }
            ?: refuse(401, "wrong_password", "Check your ID and password.", "wrong_password.id_password_correct")
        signInGate(m)
        if (m.password != str("password")) {
            m.passwordFails++
            if (m.passwordFails >= MAX_PASSWORD_FAILS) {
                m.locked = true
                refuse(403, "account_locked", "Too many wrong passwords; the account is locked. Reset your password to unlock it.", "account_locked")
            }
            val left = (MAX_PASSWORD_FAILS - m.passwordFails).toString()
            refuse(401, "wrong_password", "Wrong password. $left attempts left.", "wrong_password.password_correct_0_attempts", left)
        }
        m.passwordFails = 0
        val auto = autoKey(opt("autoSignInKey"))
        if (m.otpSecret != null && m.status != "SUSPENDED") {
            val ticket = OtpTicket(token("ot-"), m, now() + 5 * ExchangeStub.MINUTE)
            otpTickets[ticket.id] = ticket
            return@on obj("otpRequired" to true, "otpTicket" to ticket.id, "otpTicketExpiresAt" to ticket.expiresAt, "otpReleased" to false)
        }
        finishLogin(m, auto, withTicket = true)
    }

    on("POST", "auth/login/otp") {
        val ticket = otpTicket(str("otpTicket"))
        val m = ticket.member
        signInGate(m)
        checkOtp(m, str("code"))
        otpTickets.remove(ticket.id)
        finishLogin(m, autoKey(opt("autoSignInKey")), withTicket = true)
    }

    on("POST", "auth/login/otp-reset/email-code") {
        val m = otpTicket(str("otpTicket")).member
        codeJson(newEmailCode(m.email, "otp-reset", m))
    }

    on("POST", "auth/login/otp-reset") {
        val ticket = otpTicket(str("otpTicket"))
        val m = ticket.member
        signInGate(m)
        val code = useEmailCode(str("verificationId"), str("code"), "otp-reset")
        if (code.member !== m) refuse(400, "wrong_email_code", "This code is for another account.")
        releaseOtp(m)
        otpTickets.remove(ticket.id)
        finishLogin(m, autoKey(opt("autoSignInKey")), withTicket = true, otpReleased = true)
    }

    on("POST", "auth/login/otp-serial-key") {
        val m = otpTicket(str("otpTicket")).member
        obj("serialKey" to (m.otpSerial ?: refuse(409, "otp_not_registered", "No OTP is registered.", "otp_not_registered")))
    }

    on("POST", "auth/logout") {
        val s = byAccess[bearer ?: refuse(401, "unauthorized", "Please sign in.")] ?: refuse(401, "unauthorized", "The session is not valid.")
        if (s.state == "active") s.state = "ended"
        subs.filter { it.session === s }.forEach { runCatching { it.ws.close(1000, "signed out") }; subs.remove(it) }
        obj()
    }

    on("POST", "auth/refresh") {
        val s = byRefresh[str("refreshToken")] ?: refuse(401, "refresh_invalid", "Please sign in again.")
        if (s.state == "replaced") refuse(401, "signed_in_elsewhere", "You signed in on another device.")
        if (s.state != "active" || now() >= s.refreshExp || s.member.status == "WITHDRAWN") refuse(401, "refresh_invalid", "Please sign in again.")
        rotate(s)
        obj("token" to s.access, "expiresAt" to s.accessExp, "refreshToken" to s.refresh, "refreshExpiresAt" to s.refreshExp,
            "member" to me(s.member), "collateralWarning" to warning(s.member))
    }

    on("GET", "me") { me(who(allowSuspended = true)) }

    // ---- doors ----
    on("POST", "auth/door") {
        val m = who()
        needTicket(str("passwordTicket"))
        val kind = str("kind").takeIf { it in setOf("BIOMETRIC", "PIN", "OTP") }
            ?: refuse(400, "bad_request", "Unknown door kind.", "bad_request.door_kind")
        val key = DoorKeys.parse(str("publicKey")) ?: refuse(400, "bad_request", "The public key is not an EC P-256 key.", "bad_request.door_public_key")
        val pin = opt("pin")
        when (kind) {
            "PIN" -> {
                pin ?: refuse(400, "pin_required", "Enter a PIN.")
                if (!PIN.matches(pin)) refuse(400, "pin_format", "A PIN is six digits.")
                if (pin.toSet().size == 1 || "0123456789".contains(pin) || "9876543210".contains(pin)) refuse(400, "pin_too_easy", "This PIN is too easy to guess.")
            }
            "OTP" -> {
                if (m.otpSecret == null) refuse(409, "otp_not_registered", "Register OTP first.", "otp_not_registered.otp_door_needs_otp")
                checkOtp(m, opt("code") ?: refuse(400, "bad_request", "Enter the OTP code.", "bad_request.door_otp_code_missing"))
            }
        }
        opt("replaceKeyHandle")?.let { h -> if (doors[h]?.member === m) doors.remove(h) }
        val door = Door(token("dk-"), m, kind, key, pin.takeIf { kind == "PIN" }, now())
        doors[door.handle] = door
        obj("door" to doorJson(door))
    }

    on("GET", "auth/door") {
        val m = who()
        val door = query("keyHandle")?.let { doors[it] }?.takeIf { it.member === m && it.kind != "AUTO" }
        obj("door" to door?.let { doorJson(it) }, "otpRegistered" to (m.otpSecret != null))
    }

    on("DELETE", "auth/door") {
        val m = who()
        val h = query("keyHandle") ?: refuse(400, "bad_request", "keyHandle is required.", "bad_request.door_key_handle")
        obj("removed" to (doors[h]?.member === m && doors.remove(h) != null))
    }

    on("POST", "auth/door/challenge") {
        val h = str("keyHandle")
        val purpose = str("purpose").takeIf { it == "LOGIN" || it == "FORGET" }
            ?: refuse(400, "bad_request", "Unknown purpose.", "bad_request.door_purpose")
        val door = doors[h] ?: refuse(401, "door_revoked", "This sign-in method is no longer registered.")
        if (door.member.status == "WITHDRAWN") refuse(403, "account_withdrawn", "This account was closed.")
        if (door.kind == "AUTO" && door.member.session.let { it !== door.session && it?.state == "active" })
            refuse(401, "signed_in_elsewhere", "You signed in on another device.")
        val nonce = token("n-")
        val payload = "sjo-exchange-door-v1|${purpose.lowercase()}|$h|$nonce"
        val c = Challenge(nonce, door, purpose, payload, now() + 2 * ExchangeStub.MINUTE)
        challenges[nonce] = c
        obj("nonce" to nonce, "payload" to payload, "expiresAt" to c.expiresAt)
    }

    on("POST", "auth/door/login") {
        val c = signedChallenge(this, "LOGIN")
        val door = c.door
        val m = door.member
        c.used = true
        signInGate(m)
        when (door.kind) {
            "PIN" -> {
                val pin = opt("pin") ?: refuse(400, "pin_required", "Enter your PIN.")
                if (pin != door.pin) {
                    door.pinFails++
                    if (door.pinFails >= MAX_PASSWORD_FAILS) {
                        doors.remove(door.handle)
                        refuse(401, "door_revoked", "Too many wrong PINs; sign in with your ID and password.")
                    }
                    val left = (MAX_PASSWORD_FAILS - door.pinFails).toString()
                    refuse(400, "wrong_pin", "Wrong PIN. $left attempts left.", "wrong_pin.pin_correct_0", left)
                }
                door.pinFails = 0
            }
            "OTP" -> {
                if (m.otpSecret == null) refuse(401, "door_revoked", "OTP is no longer registered.")
                checkOtp(m, opt("code") ?: refuse(400, "otp_required", "Enter the OTP code."))
            }
        }
        door.lastUsedAt = now()
        finishLogin(m, null, withTicket = false).also { door.session = m.session }
    }

    on("POST", "auth/door/forget") {
        val c = signedChallenge(this, "FORGET")
        c.used = true
        doors.remove(c.door.handle)
        Unit
    }

    on("POST", "auth/door/otp-serial-key") {
        // The same nonce and signature go on to auth/door/login, so the challenge stays usable.
        val m = signedChallenge(this, "LOGIN").door.member
        obj("serialKey" to (m.otpSerial ?: refuse(409, "otp_not_registered", "No OTP is registered.", "otp_not_registered")))
    }

    on("POST", "mypage/password-ticket/discard") {
        who(allowSuspended = true)
        session!!.tickets.clear()
        obj()
    }

    // ---- OTP enrolment ----
    on("GET", "otp") {
        val m = who()
        obj("registered" to (m.otpSecret != null), "pending" to (m.otpPending != null), "lockedUntil" to m.otpLockedUntil.takeIf { it > now() })
    }

    on("POST", "otp/registration") {
        val m = who()
        if (m.otpSecret != null) refuse(409, "otp_already_registered", "OTP is already registered.")
        val secret = newOtpSecret().also { m.otpPending = it }
        obj("secret" to secret, "algorithm" to "SHA1", "digits" to 6, "periodSeconds" to 30)
    }

    on("POST", "otp/registration/confirm") {
        val m = who()
        if (m.otpSecret != null) refuse(409, "otp_already_registered", "OTP is already registered.")
        val pending = m.otpPending ?: refuse(409, "otp_registration_not_started", "Start the OTP registration first.")
        checkOtp(m, str("code"), pending)
        m.otpSecret = pending
        m.otpPending = null
        m.otpSerial = newSerial()
        obj()
    }

    on("POST", "otp/release") {
        val m = who()
        if (m.password != str("password")) refuse(400, "wrong_password", "Wrong password.", "wrong_password.password_correct")
        if (m.otpSecret == null) refuse(409, "otp_not_registered", "No OTP is registered.", "otp_not_registered")
        checkOtp(m, str("code"))
        releaseOtp(m)
        obj()
    }

    // ---- account recovery ----
    on("POST", "account-recovery/email-codes") {
        val email = str("email").trim()
        val m = members.values.lastOrNull { it.email.equals(email, true) && it.status != "WITHDRAWN" }
            ?: refuse(404, "email_not_found", "No account uses this e-mail.")
        opt("loginId")?.let { if (it.trim().lowercase() != m.loginId) refuse(409, "login_id_mismatch", "The ID does not match this e-mail.", "login_id_mismatch.id_email_match") }
        codeJson(newEmailCode(m.email, "recovery", m))
    }

    on("POST", "account-recovery/email-codes/verify") {
        useEmailCode(str("verificationId"), str("code"), "recovery")
        obj()
    }

    on("POST", "account-recovery/login-id") {
        obj("loginId" to verifiedCode(str("verificationId"), "recovery").member!!.loginId)
    }

    on("POST", "account-recovery/temporary-password") {
        val m = verifiedCode(str("verificationId"), "recovery").member!!
        if (str("loginId").trim().lowercase() != m.loginId) refuse(409, "login_id_mismatch", "The ID does not match this e-mail.", "login_id_mismatch.id_correct")
        val temporary = token("", 6).filter { it.isLetterOrDigit() }.take(8) + digits(2) + "!"
        m.password = temporary
        m.mustChangePassword = true
        m.locked = false
        m.passwordFails = 0
        sendMail(m.email, "temporary-password", temporary)
        obj()
    }

    // ---- sign-up ----
    on("GET", "signup/login-id-check") {
        val id = query("loginId").orEmpty()
        obj("result" to when {
            !LOGIN_ID.matches(id) -> "INVALID_FORMAT"
            members.values.any { it.loginId == id } -> "TAKEN"
            else -> "AVAILABLE"
        })
    }

    on("POST", "signup/email-codes") {
        val email = str("email").trim()
        if (!EMAIL.matches(email)) refuse(400, "invalid_email", "Enter a valid e-mail address.", "invalid_email.email_address_valid")
        if (emailTaken(email)) refuse(409, "email_taken", "This e-mail is already in use.")
        codeJson(newEmailCode(email, "signup", null))
    }

    on("POST", "signup/email-codes/verify") {
        useEmailCode(str("verificationId"), str("code"), "signup")
        obj()
    }

    on("POST", "signup/kyc") {
        val email = signupEmail(str("verificationId"))
        kycCases.getOrPut(email.lowercase()) { KycCase(email) }
        val sdkToken = token("kyc-")
        kycTokens[sdkToken] = email
        kycJson(email).put("accessToken", sdkToken)
    }

    on("POST", "signup/kyc/status") {
        // A sign-up filed for this address and approved since still reports its application.
        val filed = verifiedCode(str("verificationId"), "signup").email
        members.values.lastOrNull { it.email.equals(filed, true) && it.applicationId != 0L && it.application == "APPROVED" }
            ?.let { return@on kycJson(filed).put("application", applicationJson(it)) }
        val email = signupEmail(str("verificationId"))
        val case = kycCases[email.lowercase()]
        if (case != null && case.status == "STARTED") autoKyc?.let { decideKyc(email, it) }
        kycJson(email)
    }

    on("POST", "signup/kyc/manual-review") {
        val email = signupEmail(str("verificationId"))
        val m = applicant(email) ?: refuse(404, "not_found", "No sign-up application for this e-mail.")
        if (m.application !in setOf("KYC_REVIEW", "KYC_REJECTED")) refuse(409, "manual_review_not_allowed", "A manual review can't be asked for now.")
        m.application = "MANUAL_REVIEW"
        obj("application" to applicationJson(m))
    }

    on("POST", "signup") {
        val verification = verifiedCode(str("verificationId"), "signup")
        val email = str("email").trim()
        if (!verification.email.equals(email, true)) refuse(403, "email_not_verified", "Verify this e-mail first.")
        val loginId = str("loginId").trim()
        if (!LOGIN_ID.matches(loginId)) refuse(400, "invalid_login_id", "IDs are 7-20 lowercase letters and digits.", "invalid_login_id.id_least_7_characters")
        if (members.values.any { it.loginId == loginId }) refuse(409, "login_id_taken", "This ID is taken.", "login_id_taken.id_use")
        val password = str("password")
        passwordRule(password)
        if (emailTaken(email)) refuse(409, "email_taken", "This e-mail is already in use.")
        applicant(email)?.let { refuse(409, "signup_pending", "A sign-up for this e-mail is already under review.") }
        val referral = opt("referralCode")?.uppercase()
        if (referral != null && members.values.none { it.partner?.referralCode == referral })
            refuse(404, "referral_code_not_found", "No partner uses this referral code.")
        val manual = body.optBoolean("manualReview")
        val kyc = kycCases[email.lowercase()]?.status
        val status = when {
            manual -> "MANUAL_REVIEW"
            kyc == null -> refuse(409, "kyc_not_started", "Complete the identity check first.")
            kyc == "STARTED" || kyc == "RESUBMIT" -> refuse(409, "kyc_incomplete", "The identity check is not finished.")
            kyc == "REJECTED" -> refuse(409, "kyc_rejected", "The identity check was rejected.")
            kyc == "UNDER_REVIEW" -> "KYC_REVIEW"
            else -> "APPROVED"
        }
        val m = newMember(loginId, email, password)
        m.applicationId = nextId()
        m.signupReferral = referral
        m.kyc = when (kyc) { null -> "NOT_STARTED"; "VERIFIED" -> "VERIFIED"; "REJECTED" -> "REJECTED"; else -> "PENDING" }
        m.application = status
        if (status == "APPROVED") approveSignup(m)
        obj("applicationId" to m.applicationId, "status" to m.application)
    }

    // ---- my page ----
    on("POST", "mypage/password-check") {
        val m = who()
        if (m.password != str("password")) refuse(400, "wrong_password", "Wrong password.", "wrong_password.password_correct")
        val (t, exp) = issueTicket(session!!)
        obj("passwordTicket" to t, "passwordTicketExpiresAt" to exp)
    }

    on("GET", "mypage/profile") {
        val m = who()
        needTicket(header(TICKET))
        val waiting = joinRequests.lastOrNull { it.member === m && it.status == "WAITING" }
        obj("loginId" to m.loginId, "email" to m.email, "grade" to m.grade, "status" to m.status, "kycStatus" to m.kyc,
            "walletAddress" to m.wallet, "otpRegistered" to (m.otpSecret != null), "createdAt" to m.createdAt,
            "referralRequest" to waiting?.let { obj("referralCode" to it.master.partner?.referralCode, "requestedAt" to it.at) })
    }

    on("PUT", "mypage/password") {
        val m = who()
        needTicket(header(TICKET))
        if (m.password != str("currentPassword")) refuse(400, "wrong_password", "The current password is wrong.", "wrong_password.password_correct")
        val next = str("newPassword")
        passwordRule(next)
        m.password = next
        m.mustChangePassword = false
        obj()
    }

    on("POST", "referral-code") {
        val m = who()
        val outcome = joinOrg(m, str("referralCode"))
        obj("outcome" to outcome, "grade" to m.grade)
    }

    on("POST", "wallet-address/proofs") {
        val m = who()
        needTicket(header(TICKET))
        val address = str("walletAddress").trim()
        if (!WALLET.matches(address)) refuse(400, "invalid_wallet_address", "Enter a valid wallet address.")
        if (address.equals(m.wallet, true)) refuse(409, "same_wallet_address", "This address is already registered.")
        if (members.values.any { it !== m && it.wallet.equals(address, true) }) refuse(409, "wallet_address_taken", "Another account uses this address.")
        if (activeTrade(m) != null) refuse(409, "wallet_change_blocked", "The address can't change during a trade.")
        if (m.partner?.status == "WITHDRAWAL_PENDING") refuse(409, "wallet_change_blocked", "The address can't change while a withdrawal is pending.", "wallet_change_blocked.withdrawal_pending")
        proofs.values.filter { it.member === m && it.status == "pending" }.forEach { it.status = "withdrawn" }
        val p = Proof(token("ap-", 9), m, address, now() + 10 * ExchangeStub.MINUTE)
        proofs[p.id] = p
        proofJson(p)
    }

    on("GET", "wallet-address/proofs/{proofId}") { proofJson(ownProof(who(), param("proofId"))) }

    on("DELETE", "wallet-address/proofs/{proofId}") {
        val p = ownProof(who(), param("proofId"))
        if (p.status == "pending") p.status = "withdrawn"
        proofJson(p)
    }

    on("POST", "withdrawal") {
        val m = who()
        if (m.password != str("password")) refuse(400, "wrong_password", "Wrong password.", "wrong_password.password_correct")
        if (m.grade == "MASTER") refuse(409, "master_cannot_withdraw", "A partner must withdraw the collateral first.")
        if (busy(m)) refuse(409, "member_busy", "Finish your orders and trades first.", "member_busy.close_account_because_trade")
        m.status = "WITHDRAWN"
        m.session?.state = "ended"
        doors.values.removeIf { it.member === m }
        obj()
    }

    // ---- misc ----
    on("GET", "status") {
        val session = bearer?.let { byAccess[it] }?.let { s ->
            when {
                s.state == "replaced" -> "signed_in_elsewhere"
                s.state != "active" || now() >= s.accessExp || s.member.status == "WITHDRAWN" -> "ended"
                s.member.status == "SUSPENDED" -> "suspended"
                else -> "active"
            }
        }
        obj("halted" to halted, "reason" to haltReason, "since" to haltSince, "message" to haltMessage, "chain" to "ok", "session" to session)
    }

    on("POST", "push-tokens") {
        val m = who()
        val t = str("token")
        if (str("platform") != "ANDROID") refuse(400, "bad_request", "Unknown platform.", "bad_request.field_form")
        members.values.filter { it.pushToken == t }.forEach { it.pushToken = null }
        m.pushToken = t
        obj()
    }

    on("GET", "customer-center") {
        obj("guide" to guide?.let {
            obj("version" to it.version, "contactKo" to it.contactKo, "hoursKo" to it.hoursKo, "bodyKo" to it.bodyKo,
                "contactEn" to it.contactEn, "hoursEn" to it.hoursEn, "bodyEn" to it.bodyEn, "effectiveAt" to it.effectiveAt)
        })
    }
}

private const val TICKET = "X-Sjo-Password-Ticket"

/** Refusals that stop any sign-in of [m] before its credentials are looked at. */
private fun ExchangeStub.signInGate(m: Member) {
    when {
        m.status == "WITHDRAWN" -> refuse(403, "account_withdrawn", "This account was closed.")
        m.application == "KYC_REJECTED" -> refuse(403, "kyc_rejected", "The identity check was rejected.")
        m.application != "APPROVED" -> refuse(403, "signup_pending", "The sign-up is still under review.")
        m.locked -> refuse(403, "account_locked", "The account is locked. Reset your password to unlock it.", "account_locked")
    }
}

private fun ExchangeStub.autoKey(base64: String?): PublicKey? = base64?.let {
    DoorKeys.parse(it) ?: refuse(400, "bad_request", "The auto sign-in key is not an EC P-256 key.", "bad_request.door_public_key")
}

/** Opens the session and builds the login answer (LA). */
internal fun ExchangeStub.finishLogin(m: Member, autoKey: PublicKey?, withTicket: Boolean, otpReleased: Boolean = false): org.json.JSONObject {
    val first = m.logins == 0
    val s = openSession(m)
    val auto = autoKey?.takeIf { m.status == "ACTIVE" }?.let { key ->
        doors.values.removeIf { it.member === m && it.kind == "AUTO" }
        Door(token("ak-"), m, "AUTO", key, null, now()).also { it.session = s; doors[it.handle] = it }
    }
    val next = when {
        m.mustChangePassword -> "CHANGE_PASSWORD"
        first -> "MY_PAGE"
        m.grade == "MASTER" && m.partner?.status == "AWAITING_DEPOSIT" -> "PARTNER_MASTER"
        else -> "MAIN"
    }
    val ticket = if (withTicket) issueTicket(s) else null
    return obj(
        "otpRequired" to false, "token" to s.access, "expiresAt" to s.accessExp,
        "refreshToken" to s.refresh, "refreshExpiresAt" to s.refreshExp, "nextScreen" to next,
        "member" to me(m), "collateralWarning" to warning(m), "otpReleased" to otpReleased,
        "passwordTicket" to ticket?.first, "passwordTicketExpiresAt" to ticket?.second,
        "autoSignIn" to auto?.let { obj("keyHandle" to it.handle) },
    )
}

private fun ExchangeStub.otpTicket(id: String): OtpTicket =
    otpTickets[id]?.takeIf { it.expiresAt > now() } ?: refuse(401, "unauthorized", "The sign-in step expired. Sign in again.")

/** A real TOTP check, with the lock after repeated misses. */
private fun ExchangeStub.checkOtp(m: Member, code: String, secret: String? = m.otpSecret) {
    if (m.otpLockedUntil > now()) refuse(403, "otp_locked", "OTP is locked for a while after wrong codes.", "otp_locked.otp_code_wrong_5")
    if (secret != null && Totp.check(secret, code.trim(), now())) {
        m.otpFails = 0
        return
    }
    m.otpFails++
    if (m.otpFails >= MAX_OTP_FAILS) {
        m.otpFails = 0
        m.otpLockedUntil = now() + 10 * ExchangeStub.MINUTE
        refuse(403, "otp_locked", "OTP is locked for 10 minutes after 5 wrong codes.", "otp_locked.otp_code_wrong_5")
    }
    val left = (MAX_OTP_FAILS - m.otpFails).toString()
    refuse(400, "wrong_otp", "Wrong OTP code. $left attempts left.", "wrong_otp.otp_code_correct_0", left)
}

private fun ExchangeStub.releaseOtp(m: Member) {
    m.otpSecret = null
    m.otpPending = null
    m.otpSerial = null
    doors.values.removeIf { it.member === m && it.kind == "OTP" }
}

/** The live challenge of this body's nonce whose signature checks out with its door's key. */
private fun ExchangeStub.signedChallenge(call: StubCall, purpose: String): Challenge {
    val c = challenges[call.str("nonce")]
    if (c == null || c.used || c.expiresAt <= now() || c.purpose != purpose || doors[c.door.handle] !== c.door)
        refuse(401, "door_login_failed", "The sign-in request expired. Try again.")
    if (!DoorKeys.verify(c.door.key, c.payload, call.str("signature")))
        refuse(401, "door_login_failed", "The device signature did not match.")
    return c
}

private fun doorJson(d: Door) = obj("kind" to d.kind, "keyHandle" to d.handle, "createdAt" to d.createdAt, "lastUsedAt" to d.lastUsedAt)

private fun ExchangeStub.newEmailCode(email: String, purpose: String, m: Member?): EmailCode {
    val code = EmailCode(token("ev-", 9), email, digits(6), now() + 10 * ExchangeStub.MINUTE, purpose, m)
    emailCodes[code.id] = code
    sendMail(email, "$purpose-code", code.code)
    return code
}

private fun codeJson(c: EmailCode) = obj("verificationId" to c.id, "expiresAt" to c.expiresAt)

/** Checks a typed e-mail code; right marks the verification as done. */
private fun ExchangeStub.useEmailCode(id: String, code: String, purpose: String): EmailCode {
    val c = emailCodes[id]?.takeIf { it.purpose == purpose } ?: refuse(404, "not_found", "Send a new code.")
    if (c.verified) return c
    if (c.expiresAt <= now() || c.fails >= 5) refuse(400, "email_code_expired", "The code expired. Send a new one.")
    if (c.code != code.trim()) {
        c.fails++
        refuse(400, "wrong_email_code", "The code is wrong.")
    }
    c.verified = true
    return c
}

private fun ExchangeStub.verifiedCode(id: String, purpose: String): EmailCode =
    emailCodes[id]?.takeIf { it.purpose == purpose && it.verified && it.expiresAt + 60 * ExchangeStub.MINUTE > now() }
        ?: refuse(403, "email_not_verified", "Verify the e-mail first.")

private fun ExchangeStub.emailTaken(email: String) =
    members.values.any { it.email.equals(email, true) && it.status != "WITHDRAWN" && it.application == "APPROVED" }

private fun ExchangeStub.applicant(email: String): Member? =
    members.values.lastOrNull { it.email.equals(email, true) && it.application != "APPROVED" && it.application != "REJECTED" }

private fun ExchangeStub.signupEmail(verificationId: String): String {
    val email = verifiedCode(verificationId, "signup").email
    if (emailTaken(email)) refuse(409, "email_taken", "This e-mail is already in use.")
    return email
}

private fun ExchangeStub.kycJson(email: String) = obj(
    "kyc" to kycCases[email.lowercase()]?.let { obj("status" to it.status, "provider" to "IXREVAN") },
    "application" to applicant(email)?.let { applicationJson(it) },
)

private fun applicationJson(m: Member) = obj("applicationId" to m.applicationId, "loginId" to m.loginId, "status" to m.application)

private fun passwordRule(password: String) {
    val length = password.codePointCount(0, password.length)
    if (length < 8) refuse(400, "invalid_password", "Passwords have at least 8 characters.", "invalid_password.short")
    if (length > 72) refuse(400, "invalid_password", "Passwords have at most 72 characters.", "invalid_password.too_long")
    if (password.none { it.isLetter() } || password.none { it.isDigit() }) refuse(400, "invalid_password", "Mix letters and digits.", "invalid_password.weak")
}

/** The KYC provider's verdict, carried to a sign-up held for it. */
internal fun ExchangeStub.decideKyc(email: String, status: String) {
    require(status in setOf("STARTED", "UNDER_REVIEW", "RESUBMIT", "VERIFIED", "REJECTED")) { "KYC status $status" }
    kycCases.getOrPut(email.lowercase()) { KycCase(email) }.status = status
    val m = applicant(email) ?: return
    m.kyc = when (status) { "VERIFIED" -> "VERIFIED"; "REJECTED" -> "REJECTED"; else -> "PENDING" }
    if (m.application == "KYC_REVIEW" && status == "VERIFIED") approveSignup(m)
    if (m.application == "KYC_REVIEW" && status == "REJECTED") m.application = "KYC_REJECTED"
}

internal fun ExchangeStub.approveSignup(m: Member) {
    m.application = "APPROVED"
    if (m.kyc != "VERIFIED") m.kyc = "VERIFIED"
    m.signupReferral?.let { code -> runCatching { joinOrg(m, code) } }
}

private fun ExchangeStub.proofJson(p: Proof) =
    obj("proofId" to p.id, "walletAddress" to p.address, "status" to p.status, "expiresAt" to p.expiresAt, "reason" to p.reason)

private fun ExchangeStub.ownProof(m: Member, id: String): Proof =
    proofs[id]?.takeIf { it.member === m } ?: refuse(404, "not_found", "No such address proof.", "not_found.address_proof_request")

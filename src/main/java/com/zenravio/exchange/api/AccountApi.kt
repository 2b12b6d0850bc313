package com.zenravio.exchange.api

import com.zenravio.exchange.data.PenaltyLock
import org.json.JSONObject

/**
 * 계정/인증 응답 JSON 파서.
 *
 * - [readMe] 는 `penaltyLocked` 필드가 있을 때만 [PenaltyLock.observe] 로 상태를 반영한다.
 */

const val APP = "api/v1/app/"

/** { applicationId, loginId, status } */
fun readFiled(json: JSONObject): FiledApplication =
    FiledApplication(
        applicationId = json.getLong("applicationId"),
        loginId = json.optString("loginId"),
        status = json.optString("status"),
    )

/** { verificationId, expiresAt } */
fun readEmailCode(json: JSONObject): EmailCode =
    EmailCode(
        verificationId = json.reqStr("verificationId"),
        expiresAt = json.getLong("expiresAt"),
    )

/** { level, show, message } 또는 null */
fun readWarning(json: JSONObject?): CollateralWarning? {
    // A null object yields null rather than a warning built from default field values.
    json ?: return null
    return CollateralWarning(
        level = json.optInt("level"),
        show = json.optBoolean("show"),
        message = json.str("message"),
    )
}

/**
 * { kyc: { status, provider }, application, accessToken }.
 * 루트 오브젝트 필드로 펼쳐진다(래핑 없음).
 */
fun readSignupKyc(json: JSONObject): SignupKycAnswer =
    SignupKycAnswer(
        kyc = json.objOrNull("kyc")?.let {
            // When objOrNull gives null, kyc stays null instead of holding an empty SignupKyc.
            SignupKyc(
                status = SignupKycStatus.from(it.str("status")),
                provider = it.str("provider"),
            )
        },
        application = json.objOrNull("application")?.let { readFiled(it) },
        accessToken = json.str("accessToken")?.takeIf { it.isNotBlank() },
    )

/**
 * { memberId, loginId, ... }.
 * 정지 잔류(penaltyLocked): 이 필드가 서버 응답에 **있을 때만** 도메인 상태에 반영.
 */
fun readMe(json: JSONObject): Me {
    // getLong throws JSONException if memberId is missing or non-numeric, while absent boolean
    // flags read as false and an absent status as an empty string.
    val me = Me(
        memberId = json.getLong("memberId"),
        loginId = json.reqStr("loginId"),
        grade = Grade.from(json.str("grade")),
        status = json.optString("status"),
        kycStatus = KycStatus.from(json.str("kycStatus")),
        walletAddress = json.str("walletAddress")?.takeIf { it.isNotBlank() },
        otpRegistered = json.optBoolean("otpRegistered"),
        mustChangePassword = json.optBoolean("mustChangePassword"),
        partnerStatus = json.str("partnerStatus"),
        partnerApplicationStatus = json.str("partnerApplicationStatus"),
        collateralWarning = readWarning(json.objOrNull("collateralWarning")),
        callGate = json.str("callGate")?.takeIf { it.isNotBlank() },
        penaltyLocked = json.optBoolean("penaltyLocked"),
    )
    // 제재 잔류 플래그: 응답에 필드가 있을 때만 반영한다.
    if (json.has("penaltyLocked")) {
        // Called only when the key exists, because optBoolean yields false for a missing key, and
        // an unconditional call would report an unlock on every response lacking the field.
        PenaltyLock.shared.observe(me.penaltyLocked)
    }
    return me
}

/**
 * { otpRequired, otpTicket, ... }.
 * required/optional 분기를 검사한다(위반 → 프로그래밍 오류).
 */
fun readLoginAnswer(json: JSONObject): LoginAnswer {
    // A missing otpRequired reads as false, so the check below then requires a non-blank token,
    // and a failed check throws IllegalStateException.
    val answer = LoginAnswer(
        otpRequired = json.optBoolean("otpRequired"),
        otpTicket = json.str("otpTicket")?.takeIf { it.isNotBlank() },
        otpTicketExpiresAt = json.longOrNull("otpTicketExpiresAt"),
        token = json.str("token")?.takeIf { it.isNotBlank() },
        expiresAt = json.longOrNull("expiresAt"),
        nextScreen = NextScreen.from(json.str("nextScreen")),
        member = json.objOrNull("member")?.let { readMe(it) },
        collateralWarning = readWarning(json.objOrNull("collateralWarning")),
        otpReleased = json.optBoolean("otpReleased"),
        refreshToken = json.str("refreshToken")?.takeIf { it.isNotBlank() },
        refreshExpiresAt = json.longOrNull("refreshExpiresAt"),
        // passwordTicket 본체가 있으면 만료 시각과 함께, 없으면 null.
        passwordTicket = json.str("passwordTicket")?.takeIf { it.isNotBlank() }?.let { code ->
            PasswordTicket(
                value = code,
                expiresAt = json.longOrNull("passwordTicketExpiresAt"),
            )
        },
        // 자동 로그인 키 핸들. 없으면 null.
        autoSignInHandle = json.objOrNull("autoSignIn")?.str("keyHandle")?.takeIf { it.isNotBlank() },
    )
    // OTP 가 필요하면 otpTicket, 아니면 token 이 있어야 한다.
    check(if (answer.otpRequired) answer.otpTicket != null else answer.token != null)
    return answer
}

/*
 * Sends the my-page requests through ExchangeHttp and turns each JSON reply into a small result
 * object, treating blank strings as absent. profile, changePassword and startAddressProof take an
 * optional ticket and forward it as headers through ticketHeader. The other address-proof calls
 * refer to an existing proof by its id.
 */
package com.zenravio.exchange.api

import org.json.JSONObject

/**
 * [MyPageApi]의 HTTP 구현. 프로필·비밀번호·추천·지갑 주소 증명·탈퇴 요청을 보낸다.
 */
class HttpMyPageApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
) : MyPageApi {

    /**
     * A missing or blank passwordTicket gives a successful null instead of a failure. The expiry
     * stays optional even when a ticket is present.
     */
    override suspend fun checkPassword(password: String): ApiResult<PasswordTicket?> =
        http.post("api/v1/app/mypage/password-check", JSONObject().put("password", password)) { o ->
            o.str("passwordTicket")?.takeIf { it.isNotBlank() }?.let {
                PasswordTicket(it, o.longOrNull("passwordTicketExpiresAt"))
            }
        }

    /**
     * Only loginId is required. email and status use optString, so an absent value becomes an
     * empty string, while a blank walletAddress becomes null. referralRequest is null when the
     * object is missing or when its referralCode is blank, through return@let null, even if
     * requestedAt is present.
     */
    override suspend fun profile(ticket: String?): ApiResult<MyProfile> =
        http.get("api/v1/app/mypage/profile", headers = ticketHeader(ticket)) { o ->
            MyProfile(
                loginId = o.reqStr("loginId"),
                email = o.optString("email"),
                grade = Grade.from(o.str("grade")),
                status = o.optString("status"),
                kycStatus = KycStatus.from(o.str("kycStatus")),
                walletAddress = o.str("walletAddress")?.takeIf { it.isNotBlank() },
                otpRegistered = o.optBoolean("otpRegistered"),
                createdAt = o.longOrNull("createdAt"),
                referralRequest = o.objOrNull("referralRequest")?.let { r ->
                    WaitingReferral(
                        referralCode = r.str("referralCode")?.takeIf { it.isNotBlank() } ?: return@let null,
                        requestedAt = r.longOrNull("requestedAt"),
                    )
                },
            )
        }

    /**
     * The empty parser block ignores the reply body, so a success carries only Unit.
     */
    override suspend fun changePassword(
        currentPassword: String,
        newPassword: String,
        ticket: String?,
    ): ApiResult<Unit> =
        http.put(
            "api/v1/app/mypage/password",
            JSONObject().put("currentPassword", currentPassword).put("newPassword", newPassword),
            ticketHeader(ticket),
        ) { }

    /**
     * outcome is a required field, while grade is passed to Grade.from even when it is null.
     */
    override suspend fun joinMaster(referralCode: String): ApiResult<ReferralJoin> =
        http.post("api/v1/app/referral-code", JSONObject().put("referralCode", referralCode)) { o ->
            ReferralJoin(
                outcome = o.reqStr("outcome"),
                grade = Grade.from(o.str("grade")),
            )
        }

    override suspend fun startAddressProof(walletAddress: String, ticket: String?): ApiResult<AddressProof> =
        http.post(
            "api/v1/app/wallet-address/proofs",
            JSONObject().put("walletAddress", walletAddress),
            headers = ticketHeader(ticket),
        ) { it.toAddressProof() }

    /**
     * The id goes through segment() before it is put into the path, the same as in
     * cancelAddressProof.
     */
    override suspend fun addressProof(proofId: String): ApiResult<AddressProof> =
        http.get("api/v1/app/wallet-address/proofs/${proofId.segment()}") { it.toAddressProof() }

    override suspend fun cancelAddressProof(proofId: String): ApiResult<AddressProof> =
        http.delete("api/v1/app/wallet-address/proofs/${proofId.segment()}") { it.toAddressProof() }

    override suspend fun withdrawMembership(password: String, reason: String?): ApiResult<Unit> =
        http.post(
            "api/v1/app/withdrawal",
            JSONObject().put("password", password).apply {
                // A null or blank reason is left out of the body completely, so only the password
                // is sent.
                reason?.takeIf { it.isNotBlank() }?.let { put("reason", it) }
            },
        ) { }
}

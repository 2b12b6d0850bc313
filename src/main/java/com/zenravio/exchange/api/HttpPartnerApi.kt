/*
 * Wraps the partner endpoints for terms, phone verification, tiers, applications, collateral
 * charges and withdrawal. Each method builds a path and, for posts, a JSON body, then hands both
 * to the shared ExchangeHttp with a lambda that maps the parsed response into a model. Most
 * responses are read as a JSONObject; only the charge list is read as a JSONArray. apply combines
 * a terms version, a phone verification id and a tier id, and requestWithdrawal takes a terms
 * version like the one withdrawalTerms returns.
 */
package com.zenravio.exchange.api

import org.json.JSONArray
import org.json.JSONObject

/** [PartnerApi]의 실제 구현. */
class HttpPartnerApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
) : PartnerApi {

    /**
     * Only version is read with getInt, which throws when the key is missing or not a number; the
     * other fields use opt readers, which fall back to an empty string or false.
     */
    override suspend fun terms(): ApiResult<PartnerTerms> =
        http.get("api/v1/app/partner/terms") { o ->
            PartnerTerms(
                version = o.getInt("version"),
                title = o.optString("title"),
                body = o.optString("body"),
                effectiveAt = o.longOrNull("effectiveAt"),
                temporary = o.optBoolean("temporary"),
            )
        }

    override suspend fun sendPhoneCode(phoneNumber: String): ApiResult<PhoneVerification> =
        http.post("api/v1/app/partner/phone-verifications", JSONObject().put("phoneNumber", phoneNumber)) { it.readPhone() }

    override suspend fun confirmPhoneCode(verificationId: Long, code: String): ApiResult<PhoneVerification> =
        http.post(
            "api/v1/app/partner/phone-verifications/$verificationId/confirm",
            JSONObject().put("code", code),
        ) { it.readPhone() }

    override suspend fun tiers(): ApiResult<List<PartnerTier>> =
        http.get("api/v1/app/partner/tiers") { o ->
            val arr = o.optJSONArray("tiers")
            // optJSONArray gives null when tiers is absent or not an array, so that case becomes
            // an empty list instead of a parse error.
            if (arr == null) emptyList()
            else List(arr.length()) { i -> arr.getJSONObject(i).readTier() }
        }

    /**
     * agreed is always sent as true, so the caller only chooses which terms version is accepted.
     */
    override suspend fun apply(termsVersion: Int, phoneVerificationId: Long, tierId: Long): ApiResult<PartnerApplication> =
        http.post(
            "api/v1/app/partner/applications",
            JSONObject()
                .put("termsVersion", termsVersion)
                .put("agreed", true)
                .put("phoneVerificationId", phoneVerificationId)
                .put("tierId", tierId),
        ) { it.readApplication() }

    /**
     * The post sends no body; the application id travels only in the path.
     */
    override suspend fun requestApplicationGas(applicationId: Long): ApiResult<PartnerApplication> =
        http.post("api/v1/app/partner/applications/$applicationId/gas-request") { it.readApplication() }

    override suspend fun latestApplication(): ApiResult<PartnerApplication?> =
        http.get("api/v1/app/partner/applications/latest") { it.readApplication() }

    override suspend fun collateral(): ApiResult<Collateral> =
        http.get("api/v1/app/partner/collateral") { it.readCollateral() }

    /**
     * The amount is written through Usde.wire() rather than put directly.
     */
    override suspend fun charge(amount: Usde): ApiResult<ChargeRequest> =
        http.post(
            "api/v1/app/partner/collateral/charges",
            JSONObject().put("amount", amount.wire()),
        ) { it.readCharge() }

    /**
     * getArray is used because this response's root is an array; getJSONObject throws on any
     * element that is not an object.
     */
    override suspend fun charges(): ApiResult<List<ChargeRequest>> =
        http.getArray("api/v1/app/partner/collateral/charges") { arr: JSONArray ->
            List(arr.length()) { i -> arr.getJSONObject(i).readCharge() }
        }

    override suspend fun withdrawalPreview(): ApiResult<WithdrawalFigures> =
        http.get("api/v1/app/partner/withdrawal/preview") { it.readFigures() }

    /**
     * isNotBlank also turns a whitespace-only confirmText such as "  " into null.
     */
    override suspend fun withdrawalTerms(): ApiResult<WithdrawalTerms> =
        http.get("api/v1/app/partner/withdrawal/terms") { o ->
            WithdrawalTerms(
                version = o.getInt("version"),
                title = o.optString("title"),
                body = o.optString("body"),
                effectiveAt = o.longOrNull("effectiveAt"),
                temporary = o.optBoolean("temporary"),
                // 동의 안내문. 비어 있으면 null.
                confirmText = o.str("confirmText")?.takeIf { it.isNotBlank() },
            )
        }

    /**
     * confirmed is always true; the caller supplies only the terms version.
     */
    override suspend fun requestWithdrawal(termsVersion: Int): ApiResult<Withdrawal> =
        http.post(
            "api/v1/app/partner/withdrawal",
            JSONObject().put("termsVersion", termsVersion).put("confirmed", true),
        ) { it.readWithdrawal() }

    override suspend fun withdrawal(): ApiResult<Withdrawal?> =
        http.get("api/v1/app/partner/withdrawal") { it.readWithdrawal() }
}

/*
 * Wraps the app's door endpoints: creating a door for a key handle, reading its state, removing
 * it, and discarding a password ticket. The calls marked 비로그인 (challenge, login, forget,
 * otpSerialKey) pass auth as false, and forget passes it positionally. The challenge call asks for
 * LOGIN or FORGET and returns a nonce and payload. Login, forget and otpSerialKey each send a
 * nonce with a signature. Each response body is mapped to a typed result through readDoor,
 * readLoginAnswer or required-field reads.
 */
package com.zenravio.exchange.api

import com.zenravio.exchange.data.DeviceIds
import com.zenravio.exchange.data.DoorKind
import org.json.JSONObject

/**
 * The deviceId lambda is run on each login call, not when the class is built, so it picks up the
 * current value of DeviceIds.current. If it returns null, login sends no deviceId field.
 */
class HttpDoorApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
    private val deviceId: () -> String? = { DeviceIds.current },
) : DoorApi {

    /** POST /api/v1/app/auth/door — 문 만들기. */
    override suspend fun create(
        kind: DoorKind,
        publicKey: String,
        passwordTicket: String,
        pin: String?,
        code: String?,
        replaceKeyHandle: String?,
    ): ApiResult<DoorView> = http.post(
        "api/v1/app/auth/door",
        JSONObject()
            .put("kind", kind.wire)
            .put("publicKey", publicKey)
            .put("passwordTicket", passwordTicket)
            .apply {
                // The JSON body always carries kind, publicKey and passwordTicket. Each optional
                // field is added only when it is not null, so a missing value leaves the key out
                // of the body instead of writing it.
                pin?.let { put("pin", it) }
                code?.let { put("code", it) }
                replaceKeyHandle?.let { put("replaceKeyHandle", it) }
            },
    ) { data -> readDoor(data.getJSONObject("door")) }

    /** GET /api/v1/app/auth/door — keyHandle door 상태. */
    override suspend fun state(keyHandle: String): ApiResult<DoorState> = http.get(
        "api/v1/app/auth/door", query = mapOf("keyHandle" to keyHandle),
    ) { data ->
        DoorState(
            door = data.objOrNull("door")?.let(::readDoor),
            otpRegistered = data.optBoolean("otpRegistered"),
        )
    }

    /** DELETE /api/v1/app/auth/door — 문 떼기. */
    override suspend fun remove(keyHandle: String): ApiResult<Boolean> = http.delete(
        "api/v1/app/auth/door", query = mapOf("keyHandle" to keyHandle),
    ) { data -> data.optBoolean("removed") }

    /** POST /api/v1/app/auth/door/challenge — 비로그인: 챌린지 발급. */
    override suspend fun challenge(keyHandle: String?, forget: Boolean): ApiResult<DoorChallenge> = http.post(
        "api/v1/app/auth/door/challenge",
        JSONObject().put("keyHandle", keyHandle).put("purpose", if (forget) "FORGET" else "LOGIN"),
        auth = false,
    ) { data ->
        DoorChallenge(
            nonce = data.reqStr("nonce"),
            payload = data.reqStr("payload"),
            expiresAt = data.longOrNull("expiresAt"),
        )
    }

    /** POST /api/v1/app/auth/door/login — 비로그인: 문 열기. */
    override suspend fun login(nonce: String, signature: String, pin: String?, code: String?): ApiResult<LoginAnswer> = http.post(
        "api/v1/app/auth/door/login",
        JSONObject().put("nonce", nonce).put("signature", signature).apply {
            // Pin and code follow the same rule as in create: a null value is left out of the
            // login body.
            pin?.let { put("pin", it) }
            code?.let { put("code", it) }
            // The device ID is added the same way, so a login without a known device ID sends only
            // nonce, signature and any pin or code.
            deviceId()?.let { put("deviceId", it) }
        },
        auth = false,
    ) { data -> readLoginAnswer(data) }

    /** POST /api/v1/app/auth/door/forget — 비로그인: 분실 처리. */
    override suspend fun forget(nonce: String, signature: String): ApiResult<Unit> = http.postNoContent(
        "api/v1/app/auth/door/forget",
        JSONObject().put("nonce", nonce).put("signature", signature),
        false,
    )

    /** POST /api/v1/app/auth/door/otp-serial-key — 비로그인: OTP 시리얼 키 받기. */
    override suspend fun otpSerialKey(nonce: String, signature: String): ApiResult<String> = http.post(
        "api/v1/app/auth/door/otp-serial-key",
        JSONObject().put("nonce", nonce).put("signature", signature),
        auth = false,
    ) { data -> data.reqStr("serialKey") }

    /** POST /api/v1/app/mypage/password-ticket/discard — 티켓 폐기. */
    override suspend fun discardTicket(): ApiResult<Unit> = http.post(
        "api/v1/app/mypage/password-ticket/discard",
    ) { }
}

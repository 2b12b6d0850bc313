package com.zenravio.exchange.api

/** OTP 2FA 데이터 계층. */
interface OtpApi {
    /** 현재 OTP 상태 조회. */
    suspend fun state(): ApiResult<OtpState>

    /** OTP 2FA 끄기. [password] = 계정 비밀번호, [code] = OTP 코드. */
    suspend fun release(password: String, code: String): ApiResult<Unit>

    /** OTP 시드 등록. */
    suspend fun register(): ApiResult<OtpSeed>

    /** 첫 코드 확인. 성공하면 OTP 2FA가 켜진다. */
    suspend fun confirm(code: String): ApiResult<Unit>

}

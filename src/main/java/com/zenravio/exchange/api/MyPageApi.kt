package com.zenravio.exchange.api

/** 마이페이지 API. */
interface MyPageApi {
    /** 프로필. */
    suspend fun profile(ticket: String? = null): ApiResult<MyProfile>

    /** 본인 비밀번호 확인 → 티켓. */
    suspend fun checkPassword(password: String): ApiResult<PasswordTicket?>

    /** 비밀번호 변경. ticket 은 선택. */
    suspend fun changePassword(
        currentPassword: String, newPassword: String, ticket: String? = null,
    ): ApiResult<Unit>

    /** 출금주소 등록(챌린지 발급). ticket 은 선택. */
    suspend fun startAddressProof(walletAddress: String, ticket: String? = null): ApiResult<AddressProof>

    /** 챌린지 취소. */
    suspend fun cancelAddressProof(proofId: String): ApiResult<AddressProof>

    /** 챌린지 상태 조회. */
    suspend fun addressProof(proofId: String): ApiResult<AddressProof>

    /** 회원탈퇴. */
    suspend fun withdrawMembership(password: String, reason: String?): ApiResult<Unit>

    /** 마스터 가입. */
    suspend fun joinMaster(referralCode: String): ApiResult<ReferralJoin>

}

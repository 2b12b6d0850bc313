package com.zenravio.exchange.api

/** 마이페이지 프로필. */
data class MyProfile(
    val loginId: String,
    val email: String,
    val grade: Grade?,
    val status: String,
    val kycStatus: KycStatus?, // KYC 상태
    val walletAddress: String?, // 출금 주소(없으면 null)
    val otpRegistered: Boolean,
    val createdAt: Long?,      // 가입일
    /** 대기총판 접수 결과. */
    val referralRequest: WaitingReferral? = null,
)

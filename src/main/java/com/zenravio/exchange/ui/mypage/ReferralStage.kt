package com.zenravio.exchange.ui.mypage

/** 추천인 등록 버튼의 상태 */

enum class ReferralStage { Register, Registering, Registered }

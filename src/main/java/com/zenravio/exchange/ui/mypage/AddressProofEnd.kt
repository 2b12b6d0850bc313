package com.zenravio.exchange.ui.mypage

// 주소 증명 절차가 끝난 이유.
enum class AddressProofEnd { CancelledInWallet, Expired, Withdrawn, Failed }

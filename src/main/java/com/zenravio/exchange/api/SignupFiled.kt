package com.zenravio.exchange.api

/** 개통 신청이 접수되었다. */
data class SignupFiled(val applicationId: Long, val status: String)

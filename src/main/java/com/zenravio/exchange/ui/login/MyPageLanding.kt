/*
 * Carries the extras for a login that lands on the my page screen instead of main, writing them
 * into an Intent with putInto and rebuilding them with readFrom on the receiving side. putInto
 * writes the arrival plan first, then a presence flag and the landing fields. readFrom returns
 * null unless that flag is set.
 */
package com.zenravio.exchange.ui.login

import android.content.Intent
import com.zenravio.exchange.api.Grade

/**
 * 메인이 아니라 마이페이지로 착지하는 경우 함께 실려 가는 것.
 */
data class MyPageLanding(
    val otpRequired: Boolean,
    val grade: Grade?,
    val arrival: ArrivalPlan,
    val passesPasswordWindow: Boolean = false,
) {
    /**
     * Grade travels as its enum name, or as null when there is no grade.
     */
    fun putInto(intent: Intent): Intent = arrival.putInto(intent)
        .putExtra(EXTRA_LANDING, true)
        .putExtra(EXTRA_OTP_REQUIRED, otpRequired)
        .putExtra(EXTRA_GRADE, grade?.name)
        .putExtra(EXTRA_PASSES_WINDOW, passesPasswordWindow)

    companion object {
        private const val EXTRA_LANDING = "com.zenravio.exchange.MYPAGE_LANDING"
        private const val EXTRA_OTP_REQUIRED = "com.zenravio.exchange.MYPAGE_LANDING_OTP"
        private const val EXTRA_GRADE = "com.zenravio.exchange.MYPAGE_LANDING_GRADE"
        private const val EXTRA_PASSES_WINDOW = "com.zenravio.exchange.MYPAGE_LANDING_PASSES_WINDOW"

        fun readFrom(intent: Intent?): MyPageLanding? {
            if (intent == null || !intent.getBooleanExtra(EXTRA_LANDING, false)) return null
            return MyPageLanding(
                otpRequired = intent.getBooleanExtra(EXTRA_OTP_REQUIRED, false),
                grade = Grade.from(intent.getStringExtra(EXTRA_GRADE)),
                arrival = ArrivalPlan.readFrom(intent),
                passesPasswordWindow = intent.getBooleanExtra(EXTRA_PASSES_WINDOW, false),
            )
        }
    }
}

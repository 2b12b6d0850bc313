/*
 * Holds the login result and decides where the user goes next. from builds it from a LoginAnswer,
 * and putInto and readFrom carry it across an Intent. The derived properties feed the gate
 * functions: firstGate sends CHANGE_PASSWORD to ChangePassword and otherwise uses landing. landing
 * picks MyPage when OTP is missing or the server asked for my page, and Main otherwise. arrival
 * and myPageLanding package the same fields for PostLoginRoute.
 */
package com.zenravio.exchange.ui.login

import android.content.Intent
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.KycStatus
import com.zenravio.exchange.api.LoginAnswer
import com.zenravio.exchange.api.NextScreen

/**
 * 로그인 결과를 다음 화면으로 들여보내기 위해 인텐트로 들고 가는 것.
 */
data class SignedIn(
    val grade: Grade?,
    val kycVerified: Boolean,
    val nextScreen: NextScreen,
    val otpRegistered: Boolean?,
    val warning: String?,
    val otpReleased: Boolean,
) {
    /** OTP가 없거나 풀려났으면 할 일이 마이페이지에 있다. */
    val otpMissing: Boolean get()= otpRegistered == false || otpReleased

    /**
     * For example, otpRegistered true, otpReleased false and nextScreen PARTNER_MASTER give false,
     * so landing() returns Main. A null otpRegistered alone never counts as missing.
     */
    val landsOnMyPage: Boolean get()= otpMissing || nextScreen == NextScreen.MY_PAGE

    val passesPasswordWindow: Boolean get() = nextScreen == NextScreen.CHANGE_PASSWORD

    /** 다음 화면이 마이페이지면 첫 로그인으로 본다. */
    val firstLogin: Boolean get()= nextScreen == NextScreen.MY_PAGE

    /**
     * 로그인이 끝나면 어디로.
     */
    fun firstGate(): Gate = if (nextScreen == NextScreen.CHANGE_PASSWORD) Gate.ChangePassword else landing()
    /**
     * This skips the CHANGE_PASSWORD check, so a nextScreen still holding CHANGE_PASSWORD cannot
     * send the user back to the password gate. The user lands on MyPage only if OTP is missing or
     * nextScreen is MY_PAGE.
     */
    fun afterPasswordChange(): Gate = landing()
    fun landing(): Gate = if (landsOnMyPage) Gate.MyPage else Gate.Main
    /** 파트너 마스터일 때만 착지 화면을 넘긴다. */
    fun arrival(): ArrivalPlan = ArrivalPlan(justSignedIn = true, overlay = nextScreen.takeIf { it == NextScreen.PARTNER_MASTER }, warning = warning)
    /**
     * The password window flag comes from firstLogin, so it is true only when nextScreen is
     * MY_PAGE.
     */
    fun myPageLanding(): MyPageLanding = MyPageLanding(otpRequired = otpMissing, grade = grade, arrival = arrival(), passesPasswordWindow = firstLogin)

    enum class Gate { ChangePassword, MyPage, Main }

    /**
     * EXTRA_PRESENT marks the intent so readFrom can tell a carried result from an intent that has
     * none.
     */
    fun putInto(intent: Intent): Intent = intent.putExtra(EXTRA_PRESENT, true)
        .putExtra(EXTRA_GRADE, grade?.name)
        .putExtra(EXTRA_KYC_VERIFIED, kycVerified)
        .putExtra(EXTRA_NEXT, nextScreen.name)
        // 로그인 때 업어오지 못한 것은 null이다. false로 적어 두면 '미등록'으로 읽힌다.
        .also { if (otpRegistered != null) it.putExtra(EXTRA_OTP_REGISTERED, otpRegistered) }
        .putExtra(EXTRA_WARNING, warning)
        .putExtra(EXTRA_OTP_RELEASED, otpReleased)

    companion object {
        private const val EXTRA_PRESENT = "com.zenravio.exchange.SIGNED_IN"
        private const val EXTRA_GRADE = "com.zenravio.exchange.SIGNED_IN_GRADE"
        private const val EXTRA_KYC_VERIFIED = "com.zenravio.exchange.SIGNED_IN_KYC"
        private const val EXTRA_NEXT = "com.zenravio.exchange.SIGNED_IN_NEXT"
        private const val EXTRA_OTP_REGISTERED = "com.zenravio.exchange.SIGNED_IN_OTP"
        private const val EXTRA_WARNING = "com.zenravio.exchange.SIGNED_IN_WARNING"
        private const val EXTRA_OTP_RELEASED = "com.zenravio.exchange.SIGNED_IN_OTP_RELEASED"

        // A null member leaves grade and otpRegistered null and makes kycVerified false.
        fun from(answer: LoginAnswer): SignedIn {
            val member = answer.member
            return SignedIn(
                grade = member?.grade,
                kycVerified = member?.kycStatus == KycStatus.VERIFIED,
                nextScreen = answer.nextScreen,
                otpRegistered = member?.otpRegistered,
                // 표시하라고 온 경고만, 빈 문구는 싣지 않는다.
                warning = answer.collateralWarning?.takeIf { it.show }?.message?.takeIf { it.isNotBlank() },
                otpReleased = answer.otpReleased,
            )
        }

        // otpRegistered is read only when its key exists, so an absent key restores the null that
        // putInto left unwritten. Missing booleans fall back to false, and a missing intent or
        // marker returns null.
        fun readFrom(intent: Intent?): SignedIn? {
            if (intent == null || !intent.getBooleanExtra(EXTRA_PRESENT, false)) return null
            return SignedIn(
                grade = Grade.from(intent.getStringExtra(EXTRA_GRADE)),
                kycVerified = intent.getBooleanExtra(EXTRA_KYC_VERIFIED, false),
                nextScreen = NextScreen.from(intent.getStringExtra(EXTRA_NEXT)),
                otpRegistered = if (intent.hasExtra(EXTRA_OTP_REGISTERED))
                    intent.getBooleanExtra(EXTRA_OTP_REGISTERED, true) else null,
                warning = intent.getStringExtra(EXTRA_WARNING),
                otpReleased = intent.getBooleanExtra(EXTRA_OTP_RELEASED, false),
            )
        }
    }
}

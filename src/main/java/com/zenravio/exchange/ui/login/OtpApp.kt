package com.zenravio.exchange.ui.login

import android.content.Context
import android.content.Intent

/**
 * 이 폰에 인증 앱이 깔려 있으면 연다. 변종 둘 중 먼저 찾은 것을 띄운다.
 */
fun openOtpApp(context: Context): Boolean {
    val pm = context.packageManager
    // List order picks the variant when both are installed; if neither has a launch intent, this
    // returns false.
    val intent = OTP_PACKAGES.firstNotNullOfOrNull { pm.getLaunchIntentForPackage(it) } ?: return false
    return try {
        // 새 태스크로 띄운다.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (t: Throwable) {
        false
    }
}

/** 찾는 이름은 둘. 디버그 변종도 함께 본다. */
private val OTP_PACKAGES = listOf(
    "com.dalronix.otp",
    "com.dalronix.otp.debug",
)

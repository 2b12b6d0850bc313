package com.zenravio.exchange.data

import android.content.Context

/** The OTP auto-fill setting in its own SharedPreferences file. */
class PrefsOtpAuto(context: Context) : OtpAutoPrefs by SharedPrefs(context, "sjo_exchange_otp_auto")

package com.zenravio.exchange.data

import android.content.Context
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.LoginApi
import com.dalronix.otpbridge.OtpCodeBridge

/** App-lifetime OTP-automation state + the wired [OtpAutoFill], installed once. */
object OtpAuto {

    /** Installed once; null until [install] runs. */
    @Volatile
    var store: OtpAutoStore? = null
        private set

    /** Installs the shared preference store. Idempotent — the store (and the
     *  setting) is app-lifetime. */
    fun install(context: Context) {
        // Later calls return here and keep the store built from the first context.
        if (store != null) return
        store = OtpAutoStore(PrefsOtpAuto(context))
    }

    /** Builds a [OtpAutoFill] bound to the installed toggle, the OTP bridge,
     *  and [api]. Call only after [install]; until then the store reads null
     *  and the fill resolves nothing. */
    fun fill(context: Context, api: LoginApi = HttpLoginApi()): OtpAutoFill {
        // The bridge needs an app context; the caller's may be an Activity that we
        // must not retain.
        val app = context.applicationContext
        // Each lambda reads its source at call time, so a fill built before install starts
        // resolving once install runs. Any non-Ok API result or bridge outcome becomes null.
        return OtpAutoFill(
            store = { store },
            otpAppInstalled = { OtpCodeBridge.isOtpAppInstalled(app) },
            serialKey = { otpTicket ->
                when (val r = api.otpSerialKey(otpTicket)) {
                    is ApiResult.Ok -> r.value
                    else -> null
                }
            },
            fetch = { serialKey ->
                when (val outcome = OtpCodeBridge.fetchForSerialKey(app, serialKey)) {
                    is OtpCodeBridge.AccountOutcome.Ok -> outcome.code
                    else -> null
                }
            },
        )
    }
}

/*
 * Stands in for the outside OTP app (package com.dalronix.otp) and its code service
 * (com.dalronix.otp.share.ISjoOtpCodeService, bound with action com.dalronix.otp.action.BIND_CODE_SERVICE),
 * which OtpCodeBridge reads codes from. codeForSlot(3, slotId) answers status 0, the current TOTP code
 * of the secret the exchange stand-in issued for that slot (its OTP serial) and the seconds left in the
 * 30 s step; an unknown slot answers status 2 and no code. install() makes the package visible (with a
 * launcher activity, which the bridge looks for) and registers the service for the bridge's bind Intent
 * with Robolectric.
 */
package stubs.otp

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.dalronix.otp.share.ISjoOtpCodeService
import com.zenravio.stubs.exchange.ExchangeStub
import com.zenravio.stubs.exchange.Totp
import org.robolectric.Shadows.shadowOf

class OtpCodeApp(private val exchange: ExchangeStub) : ISjoOtpCodeService.Stub() {

    override fun codeForSlot(apiVersion: Int, slotId: String?): Bundle {
        val secret = slotId?.let(exchange::otpSecretForSerial) ?: return Bundle().apply { putInt("status", 2) }
        val now = exchange.now()
        return Bundle().apply {
            putInt("status", 0)
            putString("code", Totp.code(secret, now))
            putInt("secondsRemaining", (30 - now / 1000 % 30).toInt())
        }
    }

    companion object {
        const val PACKAGE = "com.dalronix.otp"
        const val ACTION = "com.dalronix.otp.action.BIND_CODE_SERVICE"

        fun install(app: Application, exchange: ExchangeStub) {
            val pm = shadowOf(app.packageManager)
            pm.installPackage(PackageInfo().apply {
                packageName = PACKAGE
                applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
            })
            val main = ComponentName(PACKAGE, "$PACKAGE.MainActivity")
            pm.addActivityIfNotPresent(main)
            pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Intent(ACTION).setPackage(PACKAGE), ComponentName(PACKAGE, "$PACKAGE.CodeService"), OtpCodeApp(exchange),
            )
        }
    }
}

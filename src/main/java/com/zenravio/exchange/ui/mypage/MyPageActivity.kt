package com.zenravio.exchange.ui.mypage

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenravio.exchange.ui.login.MyPageLanding
import com.zenravio.exchange.ui.login.SignedIn
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * 마이페이지 화면.
 */
class MyPageActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 랜딩 정보가 있으면 로그인 결과는 읽지 않는다. 둘 다 없을 수도 있다.
        val landing = MyPageLanding.readFrom(intent)
        // A landing takes precedence, so SignedIn is never read when a landing is present. When
        // both are absent, every sign-in flag in MyPageContent is false.
        val signedIn = if (landing == null) SignedIn.readFrom(intent) else null

        // The view model, its effects and the screen live in MyPageContent, which needs both
        // entry values.
        setContent { ExchangeTheme { MyPageContent(signedIn, landing, this)() } }
    }

    /**
     * 지갑 주소를 클립보드에 넣는다. 클립보드 서비스가 없으면 아무것도 하지 않는다.
     *
     * Copying goes to the activity rather than the ViewModel because it needs the clipboard
     * service from this context.
     */
    internal fun copyToClipboard(address: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("SJO wallet address", address))
    }

    companion object {
        /**
         * Kotlin's toByteArray() defaults to UTF-8, so these bytes are the same on every device.
         */
        val FINGERPRINT_PROBE = "sjo-exchange-door-probe".toByteArray()

        // 진입 시 정해지는 값들을 ViewModel 생성자로 넘기는 팩토리
        fun factoryFor(
            recheckedBySignIn: Boolean,
            temporaryPasswordBySignIn: Boolean,
            fingerprintAvailable: Boolean,
            otpAppInstalled: Boolean,
            otpRequired: Boolean,
        ) = object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds a MyPageViewModel, so it only works
            // for that type.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MyPageViewModel(
                recheckedBySignIn = recheckedBySignIn,
                temporaryPasswordBySignIn = temporaryPasswordBySignIn,
                fingerprintAvailable = fingerprintAvailable,
                otpAppInstalled = otpAppInstalled,
                otpRequired = otpRequired,
            ) as T
        }
    }
}

package com.zenravio.exchange.ui.otp

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.R
import com.zenravio.exchange.api.HttpOtpApi
import com.zenravio.exchange.ui.login.openOtpApp
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * OTP 등록 화면. 마이페이지가 결과를 기다리며 열고, 메뉴에서도 엽니다.
 */
class OtpEnrollActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExchangeTheme {
                // Scoped to this screen, so the secret on show survives a rotation.
                val vm: OtpEnrollViewModel = viewModel(factory = FACTORY)
                val state by vm.state.collectAsStateWithLifecycle()
                OtpEnrollScreen(
                    state = state,
                    onBegin = vm::begin,
                    onConfirmReplace = vm::confirmReplace,
                    onKeepExisting = vm::keepExisting,
                    onReplacePassword = vm::updateReplacePassword,
                    onReplaceCode = vm::updateReplaceCode,
                    onOpenOtpApp = ::openOtpAppOrSay,
                    onCode = vm::updateCode,
                    onConfirmCode = vm::confirmCode,
                    onClose = ::finish,
                    onRetry = { vm.refresh() },
                    onCopySecret = ::copySecret,
                )
            }
        }
    }

    /** OTP 앱을 엽니다. 깔려 있지 않으면 토스트로 알립니다. */
    private fun openOtpAppOrSay() {
        if (!openOtpApp(this)) Toast.makeText(this, R.string.otp_app_missing, Toast.LENGTH_SHORT).show()
    }

    /** 비밀 키를 클립보드에 넣습니다. 클립보드 서비스가 없으면 아무것도 하지 않습니다. */
    private fun copySecret(secret: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("OTP secret key", secret))
    }

    companion object {
        /** The caller starts it plainly or for a result; the result code is not read. */
        fun open(context: Context): Intent = Intent(context, OtpEnrollActivity::class.java)

        private val FACTORY = object : ViewModelProvider.Factory {
            // Always builds OtpEnrollViewModel, so it must only be asked for that class.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = OtpEnrollViewModel(HttpOtpApi()) as T
        }
    }
}

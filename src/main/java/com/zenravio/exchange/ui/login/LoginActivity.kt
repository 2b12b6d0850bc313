package com.zenravio.exchange.ui.login

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.data.AutoSignIn
import com.zenravio.exchange.data.AutoSignInStore
import com.zenravio.exchange.data.OtpAuto
import com.zenravio.exchange.data.OtpAutoFill
import com.zenravio.exchange.data.PushNotice
import com.zenravio.exchange.ui.pin.PinActivity
import kotlinx.coroutines.launch

/**
 * The launcher: the ID and password form with its OTP steps. At the first start of a process it
 * tries the quiet auto sign-in, or hands over to the door kept on this phone, before the form.
 */
class LoginActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (closesOthers(intent.getBooleanExtra(EXTRA_ALONE, false), savedInstanceState != null)) {
            closeOtherTasks()
        }
        // A tapped notification opens this screen with the push as extras; read once, not again
        // when the screen is recreated.
        if (savedInstanceState == null) {
            PushNotice.opened(
                intent.getStringExtra(PushNotice.EXTRA_EVENT_TYPE),
                intent.getStringExtra(PushNotice.EXTRA_TITLE),
                intent.getStringExtra(PushNotice.EXTRA_BODY),
                intent.getStringExtra(PushNotice.EXTRA_EVENT_ID),
            )
        }
        when {
            AutoSignIn.pending() -> {
                // Marked before the attempt, so a recreated screen never runs a second one.
                AutoSignIn.triedThisProcess = true
                lifecycleScope.launch { autoSignIn(AutoSignIn.store!!, AutoSignIn.keyring!!) }
            }
            PinActivity.shouldUnlock() -> {
                startActivity(PinActivity.unlock(this))
                finish()
            }
            else -> goOn()
        }
    }

    /** Shows the form, with [notice] as its line and the suspension popup when [suspended]. */
    fun goOn(suspended: Boolean = false, notice: String? = null) {
        setContent {
            LoginFormContent(HttpLoginApi(), AutoSignIn.store!!, OtpAuto.fill(this), this, notice, suspended)
        }
    }

    /** The finished trade this sign-in goes on to, when the screen was opened for one. */
    fun tradeDoneExtra(): String? = intent?.getStringExtra(EXTRA_TRADE_DONE)

    // The other tasks of this app are shut, so back from the form leads out of the app.
    private fun closeOtherTasks() {
        val manager = getSystemService(ActivityManager::class.java) ?: return
        @Suppress("DEPRECATION")
        manager.appTasks.filter { it.taskInfo.id != taskId }.forEach { it.finishAndRemoveTask() }
    }

    companion object {
        private const val EXTRA_NOTICE = "com.zenravio.exchange.LOGIN_NOTICE"
        private const val EXTRA_ALONE = "com.zenravio.exchange.LOGIN_ALONE"

        /** The id of a finished trade to show once signed in. */
        const val EXTRA_TRADE_DONE = "com.zenravio.exchange.LOGIN_TRADE_DONE"

        /**
         * The sign-in screen alone in a new task, everything else closed; [notice] becomes the
         * form's line.
         */
        fun alone(context: Context, notice: String? = null): Intent =
            Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(EXTRA_ALONE, true)
                .putExtra(EXTRA_NOTICE, notice)

        fun factoryFor(api: LoginApi, store: AutoSignInStore, autoFill: OtpAutoFill): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    LoginViewModel(api, store, otpAuto = { autoFill.forLogin(it) }) as T
            }
    }
}

/**
 * Whether this Login may shut the tasks above it: only when it is alone, and only when it was
 * created fresh rather than recreated.
 */
internal fun closesOthers(alone: Boolean, recreated: Boolean): Boolean = alone && !recreated

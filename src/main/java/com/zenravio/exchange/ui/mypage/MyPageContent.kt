package com.zenravio.exchange.ui.mypage

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.NextScreen
import com.zenravio.exchange.ui.login.MyPageLanding
import com.zenravio.exchange.ui.login.SignedIn
import com.zenravio.exchange.ui.login.WalletOnArrival
import com.zenravio.exchange.ui.members.MemberManageActivity
import com.zenravio.exchange.ui.otp.OtpEnrollActivity
import com.zenravio.exchange.ui.pin.phoneHasFingerprint
import com.dalronix.otpbridge.OtpCodeBridge

/** 내정보 본문 — [MyPageActivity]의 onCreate 에서 setContent 로 그리는 내용. */
internal class MyPageContent(
    private val signedIn: SignedIn?,
    private val landing: MyPageLanding?,
    private val activity: MyPageActivity,
) {
    @Composable
    operator fun invoke() {
        // 진입 조건으로 뷰모델 팩토리를 만든다.
        val passesPasswordWindow = signedIn?.passesPasswordWindow == true
            || landing?.passesPasswordWindow == true
        val changePassword = signedIn?.nextScreen == NextScreen.CHANGE_PASSWORD
        val hasFingerprint = phoneHasFingerprint(activity)
        val otpAppInstalled = OtpCodeBridge.isOtpAppInstalled(activity)
        // A null landing or a null otpRequired is passed as false.
        val factory = MyPageActivity.factoryFor(passesPasswordWindow, changePassword, hasFingerprint, otpAppInstalled, landing?.otpRequired == true)
        val vm: MyPageViewModel = viewModel(factory = factory)
        val uiState by vm.state.collectAsStateWithLifecycle()

        // 막간에서 진입했을 때만 지갑 도착 처리를 띄운다.
        if (landing != null) {
            WalletOnArrival(
                vm::walletArrived,
                remember { HttpTradeApi() },
            )
        }

        // 시스템 뒤로는 취소로 처리한다.
        BackHandler { vm.cancel() }

        // 나가기 요청이 오면 해당 화면으로 이동한다.
        val exit = uiState.exit
        // Restarts only when exit changes, so each new exit value starts its activity once; a null
        // value does nothing.
        LaunchedEffect(exit) {
            val e = exit ?: return@LaunchedEffect
            activity.startActivity(e.intent)
            vm.exitHandled()
        }
        // The result code and data are ignored, so a cancelled enrollment also reaches
        // otpScreenClosed.
        val otpScreen = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            vm.otpScreenClosed()
        }

        // 지문 등록 요청이 오면 생체 인증으로 챌린지를 서명한다.
        val fingerprintRegistration = uiState.fingerprintRegistration
        LaunchedEffect(fingerprintRegistration) {
            val reg = fingerprintRegistration ?: return@LaunchedEffect
            try {
                val cipher = FingerprintStore.newEnrollmentCipher(activity)
                activity.showBiometricPrompt(
                    cipher = cipher,
                    onSuccess = { vm.fingerprintChallengeSolved(reg.requestId, cipher.doFinal(reg.challenge)) },
                    onFailure = vm::fingerprintCanceled,
                )
            } catch (e: Throwable) {
                vm.fingerprintCanceled()
            }
        }

        val temporaryPasswordChanged = uiState.temporaryPasswordChanged
        val notice = uiState.notice
        // Also keyed on notice, so the check runs again when the notice changes; only true
        // finishes, while null or false does nothing.
        LaunchedEffect(temporaryPasswordChanged, notice) {
            if (temporaryPasswordChanged == true) {
                activity.finishWithResult(signedIn)
            }
        }

        // 계정이 소멸되면 이 기기에 남은 계정 흔적을 지운다.
        val withdrawn = uiState.withdrawn
        // Runs once per change of withdrawn, and only true clears the fingerprint, recovery kit,
        // terms state and startup PIN stored on this device.
        LaunchedEffect(withdrawn) {
            if (withdrawn == true) {
                FingerprintStore.delete(activity)
                RecoveryKitStore.delete(activity)
                activity.discloseTermsState.wipe()
                StartupPinStore.delete(activity)
            }
        }

        // Fires on every resume, including returns from the member or OTP screens.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.screenResumed() }

        val state = uiState

        MyPageScreen(
            state = state,
            onDeposit = vm::deposit,
            onCopyAddress = { address ->
                activity.copyToClipboard(address)
                vm.addressCopied()
            },
            onReresolve = vm::reresolve,
            onManageMembers = { activity.startActivity(Intent(activity, MemberManageActivity::class.java)) },
            onConvert = vm::convert,
            onRefreshTrades = vm::refreshTrades,
            onWithdraw = vm::withdraw,
            onConfirmWithdraw = vm::confirmWithdraw,
            onCancelWithdraw = vm::cancelWithdraw,
            onCancelTrade = vm::cancelTrade,
            onDestinationChange = vm::destinationChanged,
            onAmountChange = vm::amountChanged,
            onPasswordChange = vm::passwordChanged,
            onOpenChangePassword = vm::openChangePassword,
            onCloseChangePassword = vm::closeChangePassword,
            onChangePasswordAmountChange = vm::changePasswordAmountChanged,
            onChangePasswordPasswordChange = vm::changePasswordPasswordChanged,
            onChangePasswordConfirmChange = vm::changePasswordConfirmChanged,
            onNicknameChange = vm::nicknameChanged,
            onDuplicateChange = vm::duplicateChanged,
            onSubmitChangePassword = vm::submitChangePassword,
            onChangePasswordResumeChange = vm::changePasswordResumeChanged,
            onShowBackupPhrase = vm::showBackupPhrase,
            onShowRecoveryKey = vm::showRecoveryKey,
            onChangePasswordReauthenticateChange = vm::changePasswordReauthenticateChanged,
            actions = DoorActions(
                vm::registerRecoveryKey,
                vm::changeRecoveryKeyPasswordChanged,
                vm::confirmChangeRecoveryKey,
                vm::dismissRecoveryKeyWarn,
                vm::deleteRecoveryKey,
                vm::confirmDeleteRecoveryKey,
                vm::dismissDeleteRecoveryKey,
                vm::offlineRecoveryReauthenticateChanged,
                vm::revealRecoveryKey,
                vm::dismissRevealedRecoveryKey,
                vm::deactivate,
                vm::confirmDeactivate,
            ),
            onDismissDeactivate = vm::dismissDeactivate,
            onEnrollOtp = {
                otpScreen.launch(OtpEnrollActivity.open(activity))
            },
            onDismissWithdrawComplete = vm::dismissWithdrawComplete,
            onDismissUndoWithdrawComplete = vm::dismissUndoWithdrawComplete,
            // OTP 가 필요한 진입이거나 비밀번호 변경이면 OTP 게이트를 연다.
            showOtpGateOnOpen = landing?.otpRequired == true || changePassword,
        )
    }
}

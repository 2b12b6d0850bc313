package com.zenravio.exchange.ui.mypage

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.NextScreen
import com.zenravio.exchange.ui.common.clearSignedOutPhone
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.login.MyPageLanding
import com.zenravio.exchange.ui.login.SignedIn
import com.zenravio.exchange.ui.login.WalletOnArrival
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
        // The factory is only used the first time this screen's ViewModel is created. After
        // recomposition or a configuration change the existing ViewModel is reused, so the
        // flags worked out on later passes are ignored.
        val vm: MyPageViewModel = viewModel(factory = factory)
        val uiState = vm.state.collectAsStateWithLifecycle()

        // 막간에서 진입했을 때만 지갑 도착 처리를 띄운다.
        if (landing != null) {
            WalletOnArrival(
                vm::claimWalletCheck,
                remember { HttpTradeApi() },
            )
        }

        // 시스템 뒤로는 취소로 처리한다.
        BackHandler { vm.cancel() }

        // 나가기 요청이 오면 해당 화면으로 이동한다.
        // Restarts only when exit changes, so each new exit value is taken once; a null value
        // does nothing.
        LaunchedEffect(uiState.value.exit) {
            sessionExitEffect(vm, activity, landing, uiState)
        }
        // The result code and data are ignored, so a cancelled enrollment also reaches
        // otpScreenClosed.
        val otpScreen = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            vm.otpScreenClosed()
        }

        // 지문 등록 요청이 오면 생체 인증으로 새 열쇠를 확인한다.
        LaunchedEffect(uiState.value.fingerprintRegistration) {
            fingerprintDoorEffect(vm, activity, uiState)
        }

        // Also keyed on notice, so the check runs again when the "changed" notice is dismissed.
        LaunchedEffect(uiState.value.temporaryPasswordChanged, uiState.value.notice) {
            temporaryPasswordEffect(signedIn, activity, uiState)
        }

        // 계정이 소멸되면 이 기기에 남은 계정 흔적을 지우고 로그인으로 간다.
        val withdrawn = uiState.value.withdrawn
        // Runs once per change of withdrawn, and only true clears the session, the refresh key,
        // the stored doors and the auto sign-in kept on this device.
        LaunchedEffect(withdrawn) {
            if (withdrawn) {
                clearSignedOutPhone()
                activity.startActivity(LoginActivity.alone(activity))
                activity.finish()
            }
        }

        // 세션이 끝났으면 (401) 이 화면을 닫는다. 로그인 화면은 세션 감시가 띄운다.
        val signedOut = uiState.value.signedOut
        LaunchedEffect(signedOut) {
            if (signedOut) activity.finish()
        }

        // Fires on every resume, including returns from the wallet or OTP screens.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.screenResumed() }

        val state = uiState.value

        MyPageScreen(
            state = state,
            onRetry = vm::loadProfile,
            onCopyAddress = { address ->
                activity.copyToClipboard(address)
                vm.addressCopied()
            },
            onClose = vm::cancel,
            // The intake card is not shown on this screen, so approvals are never opened here.
            onOpenApprovals = {},
            onReferralCode = vm::updateReferralCode,
            onSubmitReferral = vm::submitReferralCode,
            onDismissNotice = vm::dismissNotice,
            onGatePassword = vm::updateGatePassword,
            onGateSubmit = vm::submitGatePassword,
            onOpenPasswordChange = vm::openPasswordChange,
            onNextPassword = vm::updateNextPassword,
            onConfirmPassword = vm::updateConfirmPassword,
            onPasswordSubmit = vm::submitPasswordChange,
            onPasswordDismiss = vm::dismissPasswordChange,
            onCurrentPassword = vm::updateCurrentPassword,
            onSaveSettings = vm::saveAndLeave,
            onOpenAddressForm = vm::openAddressForm,
            onAddress = vm::updateAddress,
            onRegisterAddress = vm::registerAddress,
            onAddressDismiss = vm::dismissAddressForm,
            onOpenWithdraw = vm::openWithdrawMembership,
            onWithdrawPassword = vm::updateWithdrawPassword,
            onWithdrawReason = vm::updateWithdrawReason,
            onWithdrawSubmit = vm::submitWithdrawMembership,
            onWithdrawDismiss = vm::dismissWithdrawMembership,
            door = DoorActions(
                ChooseDoorFunction(vm),
                ConfirmSwitchToOtpFunction(vm),
                CancelSwitchToOtpFunction(vm),
                UpdateDoorPinFunction(vm),
                UpdateDoorPinConfirmFunction(vm),
                SubmitPinDoorFunction(vm),
                DismissPinDoorFunction(vm),
                UpdateDoorOtpCodeFunction(vm),
                SubmitOtpDoorFunction(vm),
                LaterOtpDoorFunction(vm),
                SubmitFingerprintDoorFunction(vm),
                DismissFingerprintDoorFunction(vm),
            ),
            onToggleOtpAutomatic = vm::toggleOtpAutomatic,
            onRegisterOtp = {
                otpScreen.launch(OtpEnrollActivity.open(activity))
            },
            onOtpNoticeOk = OtpNoticeOkFunction(vm),
            onOtpCardFocused = OtpCardFocusedFunction(vm),
            // OTP 가 필요한 진입이거나 비밀번호 변경이면 게이트를 바깥 탭으로 닫을 수 없다.
            forcedVisit = landing?.otpRequired == true || changePassword,
        )
    }
}

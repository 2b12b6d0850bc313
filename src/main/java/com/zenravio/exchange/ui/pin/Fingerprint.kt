package com.zenravio.exchange.ui.pin

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.zenravio.exchange.R
import java.security.Signature

/** Class3 (BIOMETRIC_STRONG) 만 허용한다는 뜻 */
private const val STRONG = BiometricManager.Authenticators.BIOMETRIC_STRONG

/**
 * 지금 이 폰에 쓸 수 있는 생체 인증이 있는지 묻습니다.
 *
 * API 28 미만은 묻지 않고 false 입니다.
 * API 28 에서는 지문 기능이 있다고 적어 놓은 기기만 묻습니다.
 * 확인 중 예외가 나면 false — 억지로 보여 주지 않습니다.
 */
fun phoneHasFingerprint(context: Context): Boolean {
    // Below API 28 this is always false, without asking BiometricManager.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
    // API 28 에서는 지문이 있다고 한 경우에만 묻습니다
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && !context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) return false
    // Checks the same STRONG class the prompt allows. Any result other than SUCCESS, such as none
    // enrolled or no hardware, gives false.
    return runCatching { BiometricManager.from(context).canAuthenticate(STRONG) == BiometricManager.BIOMETRIC_SUCCESS }
        .getOrDefault(false)
}

/**
 * 센서가 닫은 이유를 사람이 읽을 글귀로 바꿉니다.
 * - CANCELED/USER_CANCELED/NEGATIVE_BUTTON: 쥔이 스스로 닫음
 * - TIMEOUT: 시간 안에 인증하지 않음
 * - LOCKOUT/LOCKOUT_PERMANENT: 여러 번 어긋나 센서가 잠김
 * - NO_BIOMETRICS: 아무도 지문을 등록하지 않음
 * - HW_UNAVAILABLE/HW_NOT_PRESENT: 센서 자체가 없음 / 이번에는 못 씀
 * - UNABLE_TO_PROCESS: 손가락이 제대로 읽히지 않음
 * - 나머지: 인증을 마치지 못함
 */
fun closedReason(code: Int): FingerprintClosed = when (code) {
    // ERROR_CANCELED is grouped with the user's own cancels, so it never produces a notice.
    BiometricPrompt.ERROR_CANCELED,
    BiometricPrompt.ERROR_USER_CANCELED,   // 쥔이 [취소]를 누름
    BiometricPrompt.ERROR_NEGATIVE_BUTTON, // 부정 버튼
    -> FingerprintClosed.ByPerson

    // Both hardware errors share one message.
    BiometricPrompt.ERROR_HW_UNAVAILABLE, BiometricPrompt.ERROR_HW_NOT_PRESENT ->
        FingerprintClosed.ByItself(R.string.bio_sensor_unavailable)
    BiometricPrompt.ERROR_TIMEOUT -> FingerprintClosed.ByItself(R.string.bio_timeout)
    BiometricPrompt.ERROR_LOCKOUT -> FingerprintClosed.ByItself(R.string.bio_locked_out)
    BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> FingerprintClosed.ByItself(R.string.bio_locked_permanent)
    BiometricPrompt.ERROR_NO_BIOMETRICS -> FingerprintClosed.ByItself(R.string.bio_none_enrolled)
    BiometricPrompt.ERROR_UNABLE_TO_PROCESS -> FingerprintClosed.ByItself(R.string.bio_not_read)
    else -> FingerprintClosed.ByItself(R.string.bio_incomplete)
}

/**
 * FragmentActivity 위에 지문/얼굴 창을 띄웁니다.
 * - STARTED 미만 단계거나, isFinishing 이거나, 상태가 이미 저장됐으면 띄우지 않습니다
 *
 * 넘겨받은 Signature 를 그대로 CryptoObject 에 넘깁니다 (BIOMETRIC_STRONG + CryptoObject).
 * 통과하면 잠금이 풀린 Signature 가 onUnlocked 로 돌아옵니다.
 *
 * @return 창을 실제로 띄웠다면 true, 못 띄웠다면 false
 */
fun askFingerprint(
    activity: FragmentActivity,
    signature: Signature,
    title: String,
    subtitle: String?,
    onUnlocked: (Signature) -> Unit,
    onClosed: (FingerprintClosed) -> Unit,
): Boolean {
    // STARTED(ON_START 통과) 미만 단계면 띄우지 않습니다. isFinishing만으로는 못 잡습니다.
    if (activity.isFinishing ||
        activity.supportFragmentManager.isStateSaved ||
        !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    ) return false

    val prompt = BiometricPrompt(
        activity,
        ContextCompat.getMainExecutor(activity),
        object : BiometricPrompt.AuthenticationCallback() {
            // onAuthenticationFailed is not overridden. A rejected finger leaves the prompt open,
            // and only onAuthenticationError closes it.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // This is the Signature passed in to CryptoObject, now unlocked for signing.
                val unlocked = result.cryptoObject?.signature
                if (unlocked != null) onUnlocked(unlocked)
                // CryptoObject 로 Signature 가 돌아오지 않았다 = 정상 흐름이 아닙니다.
                // 조용히 성공도 실패도 아닌 상태를 흉내 내지 않고 창을 닫습니다.
                else onClosed(FingerprintClosed.ByItself(R.string.bio_incomplete))
            }
            // errString is ignored. The notice always comes from closedReason's own string
            // resources.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onClosed(closedReason(errorCode))
            }
        },
    )

    // Without device credential, build throws if the negative button text is missing. CryptoObject
    // also needs BIOMETRIC_STRONG only.
    val info = BiometricPrompt.PromptInfo.Builder()
        .setTitle(title)
        .apply { if (subtitle != null) setSubtitle(subtitle) }
        // [취소]는 NEGATIVE_BUTTON 으로 닿아 ByPerson 이 됩니다
        .setNegativeButtonText(activity.getString(R.string.cancel))
        .setAllowedAuthenticators(STRONG) // Class3만. CryptoObject 와도 일치
        .build()

    // authenticate 가 예외를 던지면 창을 띄우지 못한 것으로 봅니다
    return try {
        prompt.authenticate(info, BiometricPrompt.CryptoObject(signature))
        true
    } catch (e: Throwable) {
        // onClosed is not called here. The caller learns of the failure only from false.
        false
    }
}

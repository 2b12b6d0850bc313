/*
 * Runs the fingerprint step of a door registration that is pending in the UI state. It looks up a
 * signature for the registration's key alias and shows the fingerprint prompt with it. When the
 * prompt unlocks the key, a test signature decides between fingerprintConfirmed and
 * fingerprintFailed. Every other path reports fingerprintFailed with a reason that tells what went
 * wrong.
 */
package com.zenravio.exchange.ui.mypage

import androidx.compose.runtime.State
import com.zenravio.exchange.R
import com.zenravio.exchange.data.PhoneDoors
import com.zenravio.exchange.ui.pin.FingerprintClosed
import com.zenravio.exchange.ui.pin.askFingerprint

internal suspend fun fingerprintDoorEffect(
    vm: MyPageViewModel,
    activity: MyPageActivity,
    state: State<MyPageUiState>,
) {
    // Does nothing while the state holds no fingerprint registration.
    val made = state.value.fingerprintRegistration ?: return
    val signature = PhoneDoors.keyring?.signatureFor(made.alias)
    // With no keyring or no signature for the alias, the step fails as FingerprintKeyOpen and no
    // prompt is shown.
    if (signature == null) {
        vm.fingerprintFailed(made, DoorFormError.FingerprintKeyOpen)
        return
    }

    val shown = askFingerprint(
        activity = activity,
        signature = signature,
        title = activity.getString(R.string.door_fingerprint_title),
        subtitle = activity.getString(R.string.door_fingerprint_prompt_subtitle),
        onUnlocked = { unlocked ->
            // Signing a probe shows whether the unlocked key can really be used.
            val usable = runCatching {
                // runCatching turns any exception from update or sign into an unusable key instead
                // of letting it escape the callback.
                unlocked.update(MyPageActivity.FINGERPRINT_PROBE)
                unlocked.sign()
            }.isSuccess
            if (usable) {
                vm.fingerprintConfirmed(made)
            } else {
                vm.fingerprintFailed(made, DoorFormError.FingerprintKeyUnusable)
            }
        },
        onClosed = { outcome ->
            val why = when (outcome) {
                // A close by the person counts as a cancel, while a close by the prompt itself
                // keeps its reason.
                FingerprintClosed.ByPerson -> DoorFormError.FingerprintCancelled
                is FingerprintClosed.ByItself -> DoorFormError.FingerprintClosed(outcome.reason)
            }
            vm.fingerprintFailed(made, why)
        },
    )
    // When askFingerprint returns false, the step fails as FingerprintNotShown.
    if (!shown) {
        vm.fingerprintFailed(made, DoorFormError.FingerprintNotShown)
    }
}

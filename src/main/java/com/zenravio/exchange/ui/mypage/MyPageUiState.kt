package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.ui.common.Line

/**
 * A new instance with no arguments gives the Loading phase with every form closed and the
 * tri-state flags undecided. Updates go through copy, so derived members are recomputed on each
 * instance.
 */
data class MyPageUiState(
    val phase: MyPagePhase = MyPagePhase.Loading,

    // Whether OTP can be handled automatically on this device.
    val otpAutomatic: Boolean = false,
    // Whether an OTP app is installed on this device. Defaults to false (no app).
    val otpAppInstalled: Boolean = false,

    // ── Account/security doors: this device's door and the forms that change it.
    val door: PhoneDoor = PhoneDoor.None,                                   // THIS device's door (None by default)
    val otpForDoor: Boolean? = null,                                        // the OTP row toggle (null = undecided)
    val fingerprintAvailable: Boolean = false,                              // whether a fingerprint sensor is available
    val doorBusy: Boolean = false,
    val doorNotice: DoorNotice? = null,                                     // null = not yet known
    val pinDoor: PinDoorForm? = null,
    val otpDoor: OtpDoorForm? = null,
    val fingerprintDoor: FingerprintDoorForm? = null,
    val switchToOtp: SwitchToOtp? = null,
    val fingerprintRegistration: FingerprintRegistration? = null,
    val copied: Boolean = false,                                            // set after a copy
    val notice: Line? = null,

    // ── Member intake: the organization's member count and cap (see [Intake]).
    val intake: Intake? = null,

    // ── 내 추천 코드 입력 — the referral code the user enters.
    val referralEntry: ReferralForm = ReferralForm(),

    // ── Sensitive-operation gate (see [MyPageGate]).
    val gate: MyPageGate = MyPageGate.Asking(),

    // ── Password change form. Non-null = open.
    val passwordChange: PasswordChangeForm? = null,
    // ── Address registration form. Non-null = open.
    val addressForm: AddressForm? = null,

    // ── OTP enrolment: [otpEnrolled] null = unknown (≠ false). [otpCardFocus] asks the UI to focus the OTP card.
    val otpEnrolled: Boolean? = null,

    // ── logout: the UI observes this one-shot signal.
    val signedOut: Boolean = false,

    // Null = undecided.
    val otpNotice: OtpNotice? = null,
    val otpAsked: Boolean = false,
    val otpCardFocus: Boolean = false,

    // ── logout gate.
    val exit: MyPageExit? = null,

    // ── withdraw membership: the form, and whether the withdrawal went through.
    val withdrawForm: WithdrawMembershipForm? = null,
    val withdrawn: Boolean = false,

    // ── whether the temporary password was changed.
    val temporaryPasswordChanged: Boolean = false,
) {
    // Derived from phase rather than stored, so it cannot disagree with it. It is null in every
    // phase except Loaded, including the initial Loading, and everything below that reads it
    // inherits that null.
    val profile: Profile? get() = (phase as? MyPagePhase.Loaded)?.profile
    // Both flags are false while no profile is loaded, and also for any role other than these two,
    // so "not master" does not imply general.
    val isMaster: Boolean get() = profile?.role == Grade.MASTER
    val isGeneral: Boolean get() = profile?.role == Grade.GENERAL

    /** The 추천 코드 입력 card is shown to a general member, or to anyone with a loaded profile
     *  whose referral code is already registered. */
    val showsReferralCard: Boolean
        get() = isGeneral || (profile != null && referralEntry.registered)
}

package com.zenravio.exchange.ui.signup

import com.zenravio.exchange.api.FiledApplication
import com.zenravio.exchange.api.SignupKycStatus
import com.zenravio.exchange.data.PasswordStrength
import com.zenravio.exchange.data.meetsServerPasswordRule
import com.zenravio.exchange.ui.common.Line

/** Whole screen state. */
data class SignupUiState(
    val loginId: String = "",
    val password: String = "",
    val passwordAgain: String = "",
    val email: String = "",
    /** Referral / recommender code. Optional. */
    val referrerCode: String = "",

    val idAvailability: IdAvailability = IdAvailability.Unknown,
    val idMessage: Line? = null,

    val passwordStrength: PasswordStrength.Result =
        PasswordStrength.Result(PasswordStrength.Level.Weak, emptyList()),

    val emailPhase: EmailPhase = EmailPhase.Idle,
    val emailError: Line? = null,
    /** Set when a send attempt reported the address as already in use. */
    val emailInUse: Boolean = false,

    val phase: SignupPhase = SignupPhase.Form,
    val error: Line? = null,
    /** An explicit in-app alert (e.g. re-verify). */
    val alert: SignupAlert? = null,

    /** The result of the last identity check. */
    val kyc: KycCheck? = null,
    val kycBusy: Boolean = false,
    /** Why [kyc] has no usable status. */
    val kycError: Line? = null,
    /** A token for the provider's SDK. */
    val sdkToken: String? = null,
    val application: FiledApplication? = null,
    val manualReviewSending: Boolean = false,
    /** The field whose inline error should be shown right now. `null` when nothing needs attention. */
    val highlight: SignupField? = null,
) {
    /** True while the server's rule is satisfied. Gates Apply; never displayed. */
    val passwordMeetsRule: Boolean get() = meetsServerPasswordRule(password)

    /** True when both password entries match and are non-empty. */
    val passwordsMatch: Boolean get() = password.isNotEmpty() && password == passwordAgain

    /** The form is ready and the identity check is verified or under review. */
    val canSubmit: Boolean get() = formReady &&
        (kyc?.status == SignupKycStatus.VERIFIED || kyc?.status == SignupKycStatus.UNDER_REVIEW)

    /**
     * Every gate the client can evaluate without asking the server. The server still re-checks
     * everything.
     */
    val formReady: Boolean get() {
        // A filed application closes the form for good: formReady, and so canSubmit, stay false
        // and no second submission can start here.
        if (application != null) return false
        if (phase !is SignupPhase.Form) return false
        if (idAvailability != IdAvailability.Available) return false
        if (!passwordStrength.level.acceptable) return false
        if (!passwordMeetsRule) return false
        if (!passwordsMatch) return false
        // Only Verified counts; a code that was sent but not yet confirmed leaves the form not
        // ready.
        return emailPhase is EmailPhase.Verified
    }

    /** Verification id valid for this exact address, or null. */
    val verifiedId: String? get() = (emailPhase as? EmailPhase.Verified)?.verificationId

    /**
     * Shows the upload affordance unless the check is verified, or a filed application is not in
     * KYC review, or the check is already under review for it.
     */
    val showsUpload: Boolean get() {
        if (kyc?.status == SignupKycStatus.VERIFIED) return false
        if (application != null) {
            // With an application on file, any status other than "KYC_REVIEW" hides upload, even
            // when the check is rejected or absent.
            if (application.status != "KYC_REVIEW") return false
            if (kyc?.status == SignupKycStatus.UNDER_REVIEW) return false
        }
        return true
    }

    /**
     * While the check is on [SignupKycStatus.UNDER_REVIEW] and the application is not approved,
     * offer a way to refresh it.
     */
    val showsRefresh: Boolean get() =
        kyc?.status == SignupKycStatus.UNDER_REVIEW && application?.status !in setOf("APPROVED")

    /**
     * A rejected check offers manual review only before filing, or after filing only while the
     * application itself is "KYC_REJECTED".
     */
    val showsManualReview: Boolean get() = kyc?.status == SignupKycStatus.REJECTED &&
        (application == null || application.status == "KYC_REJECTED")

    // Apply is open whenever the form is interactable, not only once [formReady] holds.
    val canPressApply: Boolean get() = phase is SignupPhase.Form

    /** The code field is usable once a code has been sent. */
    val codeFieldEnabled: Boolean get() = phase is SignupPhase.Form && emailPhase is EmailPhase.Sent

    /**
     * Checking stops a second availability request while one is pending; blank ids are never
     * checked.
     */
    val canCheckId: Boolean get() = phase is SignupPhase.Form && loginId.isNotBlank() &&
        idAvailability != IdAvailability.Checking

    /**
     * Sending stops a second send while one is in flight; Verified stops re-sending once the
     * address is confirmed.
     */
    val canSendEmailCode: Boolean get() = phase is SignupPhase.Form && email.isNotBlank() &&
        emailPhase !is EmailPhase.Sending && emailPhase !is EmailPhase.Verified
}

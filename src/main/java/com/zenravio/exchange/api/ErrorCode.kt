/*
 * Holds the server's error `code` strings as compile-time constants, so callers compare a
 * response's code against a named value instead of a literal. It also holds one set,
 * COLLATERAL_GATE, that groups six of those codes for a single membership check. Each value is its
 * constant's name in lower case; for example, OTP_LOCKED is "otp_locked". String matching is
 * case-sensitive, so a code sent in any other case matches none of them. Nothing here changes
 * after the object is initialized.
 */
package com.zenravio.exchange.api

/**
 * Server error `code` strings, byte-for-byte.
 */
object ErrorCode {
    /**
     * Because each of these is a const val, it can be used directly as a `when` branch condition
     * against a received code string.
     */
    const val BAD_REQUEST = "bad_request"
    const val BAD_CODE = "bad_code"
    const val UNAUTHORIZED = "unauthorized"
    const val SIGNED_IN_ELSEWHERE = "signed_in_elsewhere"
    const val NOT_FOUND = "not_found"
    const val CONFLICT = "conflict"
    const val TOO_MANY_REQUESTS = "too_many_requests"
    const val UNAVAILABLE = "unavailable"

    const val TERMS_CHANGED = "terms_changed"
    /**
     * BAD_OTP, WRONG_OTP and OTP_LOCKED are separate strings, so a check against one never matches
     * the others. Code that handles every OTP failure has to test each of them.
     */
    const val BAD_OTP = "bad_otp"
    const val OTP_LOCKED = "otp_locked"
    const val CALL_TOO_EARLY = "call_too_early"
    const val MEMBER_BUSY = "member_busy"
    const val OTP_NOT_REGISTERED = "otp_not_registered"
    const val OTP_NOT_CONFIGURED = "otp_not_configured"
    const val OTP_REQUIRED = "otp_required"
    const val OTP_REGISTRATION_NOT_STARTED = "otp_registration_not_started"
    const val OTP_ALREADY_REGISTERED = "otp_already_registered"
    const val WRONG_PASSWORD = "wrong_password"
    const val LOGIN_ID_NOT_FOUND = "login_id_not_found"
    const val EMAIL_NOT_FOUND = "email_not_found"
    const val EMAIL_NOT_VERIFIED = "email_not_verified"
    const val ACCOUNT_INACTIVE = "account_inactive"
    const val ACCOUNT_LOCKED = "account_locked"
    const val INVALID_PASSWORD = "invalid_password"
    const val INVALID_LOGIN_ID = "invalid_login_id"
    const val INVALID_EMAIL = "invalid_email"
    const val WRONG_CODE = "wrong_code"
    const val WRONG_EMAIL_CODE = "wrong_email_code"
    const val EMAIL_CODE_EXPIRED = "email_code_expired"
    const val ACCOUNT_WITHDRAWN = "account_withdrawn"
    const val MAIL_NOT_CONFIGURED = "mail_not_configured"
    const val MAIL_UNAVAILABLE = "mail_unavailable"
    const val INVALID_WALLET_ADDRESS = "invalid_wallet_address"
    const val KYC_REQUIRED = "kyc_required"
    /**
     * NOT_IN_ORGANIZATION is also a member of COLLATERAL_GATE, so one `in COLLATERAL_GATE` check
     * catches it together with five codes declared further down.
     */
    const val NOT_IN_ORGANIZATION = "not_in_organization"
    const val KYC_REJECTED = "kyc_rejected"
    const val KYC_NOT_STARTED = "kyc_not_started"
    const val KYC_INCOMPLETE = "kyc_incomplete"
    const val MANUAL_REVIEW_NOT_ALLOWED = "manual_review_not_allowed"
    const val PHONE_VERIFICATION_UNAVAILABLE = "phone_verification_unavailable"
    const val PHONE_VERIFICATION_EXPIRED = "phone_verification_expired"
    const val EMAIL_TAKEN = "email_taken"
    const val LOGIN_ID_TAKEN = "login_id_taken"
    const val REFERRAL_ALREADY_WAITING = "referral_already_waiting"
    const val REFERRAL_CODE_NOT_FOUND = "referral_code_not_found"
    const val REFERRAL_MASTER_UNAVAILABLE = "referral_master_unavailable"
    const val SIGNUP_PENDING = "signup_pending"
    const val GRADE_NOT_ALLOWED = "grade_not_allowed"
    const val TIER_NOT_AVAILABLE = "tier_not_available"
    const val BELOW_FIRST_DEPOSIT_MINIMUM = "below_first_deposit_minimum"
    const val AMOUNT_NOT_ABOVE_FEE = "amount_not_above_fee"
    const val INSUFFICIENT_BALANCE = "insufficient_balance"

    const val PUSH_TOKEN_REQUIRED = "push_token_required"
    const val CODE_EXPIRED = "code_expired"
    const val CAPACITY_FULL = "capacity_full"
    const val ALREADY_REVIEWED = "already_reviewed"
    const val UNDELIVERABLE = "undeliverable"
    const val PENALTY_LOCKED = "penalty_locked"
    const val WRONG_OTP = "wrong_otp"

    const val AMOUNT_OUT_OF_RANGE = "amount_out_of_range"
    const val ORDER_UNAVAILABLE = "order_unavailable"
    const val EXCHANGE_HALTED = "exchange_halted"
    const val MASTER_SUSPENDED = "master_suspended"
    const val CHARGE_PENDING = "charge_pending"
    /**
     * Of this group, only WITHDRAWAL_PENDING, COLLATERAL_NOT_ACTIVE and MASTER_SUSPENDED are in
     * COLLATERAL_GATE. For example, EXCHANGE_HALTED and CHARGE_PENDING give false for that check.
     */
    const val WITHDRAWAL_PENDING = "withdrawal_pending"
    const val COLLATERAL_NOT_ACTIVE = "collateral_not_active"
    const val MASTER_CANNOT_WITHDRAW = "master_cannot_withdraw"
    const val SETTING_UNDECIDED = "setting_undecided"

    /**
     * Neither contract code here is in COLLATERAL_GATE, so a gate check returns false for
     * collateral_contract_not_ready and collateral_contract_not_active. COLLATERAL_SUSPENDED is
     * the only code from this group that the set includes.
     */
    const val COLLATERAL_CONTRACT_NOT_READY = "collateral_contract_not_ready"
    const val COLLATERAL_SUSPENDED = "collateral_suspended"
    const val COLLATERAL_CONTRACT_NOT_ACTIVE = "collateral_contract_not_active"

    const val FIRST_DEPOSIT_DEADLINE_PASSED = "first_deposit_deadline_passed"
    const val WALLET_CHANGE_BLOCKED = "wallet_change_blocked"
    const val WALLET_ADDRESS_REQUIRED = "wallet_address_required"
    const val WALLET_ADDRESS_TAKEN = "wallet_address_taken"
    const val WALLET_ADDRESS_MISMATCH = "wallet_address_mismatch"
    const val LOGIN_ID_MISMATCH = "login_id_mismatch"
    const val SAME_WALLET_ADDRESS = "same_wallet_address"
    const val WALLET_BACKEND_UNAVAILABLE = "wallet_backend_unavailable"
    const val WALLET_BACKEND_NOT_CONFIGURED = "wallet_backend_not_configured"
    const val PASSWORD_RECHECK_REQUIRED = "password_recheck_required"
    const val ORDER_NOT_WAITING = "order_not_waiting"
    const val ORDER_TAKEN = "order_taken"

    /** Codes that belong to the collateral gate. */
    val COLLATERAL_GATE = setOf(
        NOT_IN_ORGANIZATION,
        WITHDRAWAL_PENDING,
        COLLATERAL_NOT_ACTIVE,
        COLLATERAL_SUSPENDED,
        PARTNER_PENDING,
        MASTER_SUSPENDED,
    )

    /**
     * COLLATERAL_GATE lists this code even though it is declared above it. That works because a
     * const val is inlined at compile time, so its value does not depend on initialization order.
     * As a plain val, the earlier read could see it before assignment.
     */
    const val PARTNER_PENDING = "partner_pending"
}

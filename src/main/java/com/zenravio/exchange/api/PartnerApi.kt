package com.zenravio.exchange.api


/**
 * The partner surface: phone verification, terms acceptance, applications,
 * collateral, charges and the withdrawal flow.
 */
interface PartnerApi {
    /** The partner terms. */
    suspend fun terms(): ApiResult<PartnerTerms>

    /** Apply at [termsVersion] with a verified phone and the chosen tier. */
    suspend fun apply(
        termsVersion: Int,
        phoneVerificationId: Long,
        tierId: Long,
    ): ApiResult<PartnerApplication>

    /** Send a one-time code to [phoneNumber]; returns the verification. */
    suspend fun sendPhoneCode(phoneNumber: String): ApiResult<PhoneVerification>

    /** Submit [code] for [verificationId]. */
    suspend fun confirmPhoneCode(
        verificationId: Long,
        code: String,
    ): ApiResult<PhoneVerification>

    /** The tiers a partner may enter. */
    suspend fun tiers(): ApiResult<List<PartnerTier>>

    /** The most recent partner application, or null when none exists. */
    suspend fun latestApplication(): ApiResult<PartnerApplication?>

    /** Request gas for the application [applicationId]. */
    suspend fun requestApplicationGas(applicationId: Long): ApiResult<PartnerApplication?>

    /** Collateral balances and lifecycle flags. */
    suspend fun collateral(): ApiResult<Collateral>

    /** Declare a charge of [amount]. */
    suspend fun charge(amount: Usde): ApiResult<ChargeRequest>

    /** Charge requests declared by this partner. */
    suspend fun charges(): ApiResult<List<ChargeRequest>>

    /** Projected withdrawal figures. */
    suspend fun withdrawalPreview(): ApiResult<WithdrawalFigures>

    /** Current withdrawal-terms body. */
    suspend fun withdrawalTerms(): ApiResult<WithdrawalTerms>

    /** Request a withdrawal at [termsVersion]. */
    suspend fun requestWithdrawal(termsVersion: Int): ApiResult<Withdrawal>

    /** The open withdrawal record, or null when there is none. */
    suspend fun withdrawal(): ApiResult<Withdrawal?>

    /**
     * Leading plus, then 7 to 15 digits in total, the first one non-zero.
     */
    companion object {
        /** Leading `+`, a non-zero digit, then 6-14 more digits. */
        private val PHONE = Regex("""\+[1-9][0-9]{6,14}""")

        /**
         * Strips spaces and dashes from [typed] and returns the result when it
         * matches [PHONE], or null otherwise.
         */
        fun normalisePhone(typed: String): String? {
            // Only spaces and dashes are dropped. Brackets or dots stay and make the match fail.
            // For example, "+1 234-567-8901" becomes "+12345678901".
            val n = typed.filterNot { it == ' ' || it == '-' }
            // matches needs the whole string to fit the pattern. A missing plus sign, a leading
            // zero, more than 15 digits or an empty input gives null.
            return n.takeIf(PHONE::matches)
        }
    }
}

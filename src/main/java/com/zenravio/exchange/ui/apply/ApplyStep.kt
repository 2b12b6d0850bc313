package com.zenravio.exchange.ui.apply

import com.zenravio.exchange.api.PartnerApplication
import com.zenravio.exchange.api.PartnerTerms
import com.zenravio.exchange.api.PartnerTier
import com.zenravio.exchange.ui.common.Line

sealed interface ApplyStep {
    data object Loading : ApplyStep

    /** Showing the partner terms. */
    data class Terms(
        val terms: PartnerTerms?,
        val error: Line? = null,
    ) : ApplyStep

    /** Showing the filing form. */
    data class Form(
        val termsVersion: Int,
        val phone: String = "",
        val sending: Boolean = false,
        val verificationId: Long? = null,
        val deadlineMs: Long? = null,
        val code: String = "",
        val verifying: Boolean = false,
        val verified: Boolean = false,
        val filing: Boolean = false,
        val error: Line? = null,
        /** The partner tiers to choose among; null until fetched. */
        val tiers: List<PartnerTier>? = null,
        val tiersError: Line? = null,
        /** The chosen tier; null while unselected. */
        val tierId: Long? = null,
    ) : ApplyStep {
        /**
         * Sending stops once verified or while a send or filing is running; a blank phone is
         * refused.
         */
        val canSend get() = !sending && !verified && !filing && phone.isNotBlank()
        /**
         * Needs the verificationId from a prior send; an empty code cannot be checked.
         */
        val canVerify get() = verificationId != null && !verified && !verifying && code.isNotEmpty()
        /**
         * Submitting needs a verified code and a chosen tier, and waits out any filing in flight.
         */
        val canSubmit get() = verified && !filing && tierId != null
        /**
         * The non-null check keeps a null tierId from matching a tier whose own id is null; the
         * result is null while tiers are unfetched or none matches.
         */
        val chosenTier get() = tiers?.firstOrNull { it.tierId != null && it.tierId == tierId }
    }

    /** A filing that has been submitted. */
    data class Filed(
        val message: Line,
        val alreadyFiled: Boolean = false,
        /** Last-seen state of the filing; null if it was never loaded. */
        val application: PartnerApplication? = null,
        /** A gas request is in flight. */
        val requestingGas: Boolean = false,
        /** The outcome of the last gas request. */
        val gasError: Line? = null,
        val popup: Boolean = false,
    ) : ApplyStep {
        /**
         * True when the filing is still pending, its gas ended unpaid, and no gas
         * request is already in flight.
         */
        val canRequestGas: Boolean
            get() = application?.pending == true
                && application.gas?.endedUnpaid == true && !requestingGas
    }

    /** Waiting on a filing's gas fee. */
    data class GasWaiting(val application: PartnerApplication) : ApplyStep

    /** The gas period ended; [reason] explains why. */
    data class GasEnded(val reason: Line) : ApplyStep

}

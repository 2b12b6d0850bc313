package com.zenravio.exchange.data

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.DoorApi
import java.util.Base64

/**
 * Signs in without asking the user, using the automatic door's kept key.
 */
class AutoSignInRunner(
    private val api: DoorApi,
    private val store: AutoSignInStore,
    private val keyring: AutoKeyring,
) {

    /**
     * Ended when nothing is kept or the door is dropped; Unreachable for network trouble, rate
     * limits and server errors, which leave the kept door in place.
     */
    suspend fun run(): AutoOutcome {
        val kept = store.load() ?: return AutoOutcome.Ended

        val challenge = when (val c = api.challenge(kept.keyHandle, forget = false)) {
            is ApiResult.Ok -> c.value
            is ApiResult.Unreachable -> return AutoOutcome.Unreachable
            is ApiResult.Failed -> return refused(c)
        }

        // Only sign the statement we expect for this handle and nonce.
        if (challenge.payload != payload(kept.keyHandle, challenge.nonce)) {
            // A challenge carrying any other statement is never signed, and the kept door stays so
            // a later run can try again.
            return AutoOutcome.Unreachable
        }

        val signature = keyring.sign(kept.alias, challenge.payload.toByteArray())
        if (signature == null) {
            // A key that can no longer sign is dropped along with its record.
            store.clear()
            return AutoOutcome.Ended
        }

        // Standard Base64 with padding, so a 64-byte signature becomes 88 characters.
        val answer = api.login(
            nonce = challenge.nonce,
            signature = Base64.getEncoder().encodeToString(signature),
        )
        return when (answer) {
            is ApiResult.Ok -> {
                val a = answer.value
                // A suspended account still returns the login answer, inside Suspended.
                if (a.suspended) AutoOutcome.Suspended(a) else AutoOutcome.Opened(a)
            }
            is ApiResult.Unreachable -> AutoOutcome.Unreachable
            is ApiResult.Failed -> refused(answer)
        }
    }

    private fun refused(r: ApiResult.Failed): AutoOutcome = when {
        // Rate limits and server errors are passing trouble, so the kept door is not cleared.
        r.status == 429 || r.status >= 500 -> AutoOutcome.Unreachable
        r.error == "signed_in_elsewhere" -> {
            store.clear()
            AutoOutcome.SignedOutElsewhere(r.message)
        }
        // A locked account keeps the door and hands on the server's message.
        r.error == "account_locked" -> AutoOutcome.Locked(r.message)
        else -> {
            // Any other refusal means the kept door is no longer accepted.
            store.clear()
            AutoOutcome.Ended
        }
    }

    /**
     * For example, handle h1 and nonce n1 give "sjo-exchange-door-v1|login|h1|n1".
     */
    companion object {
        /** The statement a login challenge for this handle and nonce must carry. */
        fun payload(keyHandle: String, nonce: String): String =
            "sjo-exchange-door-v1|login|$keyHandle|$nonce"
    }
}

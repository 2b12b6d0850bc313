package com.zenravio.exchange.data

import android.content.Context

import com.zenravio.exchange.api.Side

/** The call board's side, ranges and member, in their own SharedPreferences file. */
class PrefsCallChoiceStore(context: Context) : CallChoiceStore {
    private val prefs = SharedPrefs(context, "sjo_exchange_call_choice")

    // Nothing kept reads as a BUY board with no ranges and no member.
    override fun load(): CallChoice = CallChoice(
        memberId = prefs.get(KEY_MEMBER)?.toLongOrNull(),
        side = Side.entries.firstOrNull { it.name == prefs.get(KEY_SIDE) } ?: Side.BUY,
        rangeCodes = prefs.get(KEY_RANGES).orEmpty().split(SEPARATOR).filter { it.isNotBlank() }.toSet(),
    )

    override fun save(choice: CallChoice) = prefs.put(
        mapOf(
            KEY_MEMBER to choice.memberId?.toString(),
            KEY_SIDE to choice.side.name,
            KEY_RANGES to choice.rangeCodes.joinToString(SEPARATOR),
        ),
    )

    private companion object {
        const val KEY_MEMBER = "member_id"
        const val KEY_SIDE = "side"
        const val KEY_RANGES = "range_codes"
        const val SEPARATOR = ","
    }
}

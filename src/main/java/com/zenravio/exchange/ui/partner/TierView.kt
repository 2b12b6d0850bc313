/*
 * Tier panel state: starts loading, then holds the tiers or an error.
 */
package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.api.PartnerTier
import com.zenravio.exchange.ui.common.Line

data class TierView(
    val tiers: List<PartnerTier>? = null,
    val loading: Boolean = true,
    val error: Line? = null,
)

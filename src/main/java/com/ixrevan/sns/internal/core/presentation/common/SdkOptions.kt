package com.ixrevan.sns.internal.core.presentation.common

import com.ixrevan.sns.internal.core.analytics.Screen

/**
 * What a step screen runs for: its analytics screen, the doc set it captures, and who handles
 * the actions its instructions offer.
 */
internal data class SdkOptions(
    val screen: Screen,
    val idDocSetType: String,
    val appListener: AppListener?,
) {

    fun interface AppListener {
        fun onAction(action: String)
    }
}

package com.zenravio.exchange.ui.common

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.CustomerCenterApi
import com.zenravio.exchange.api.CustomerCenterGuide
import com.zenravio.exchange.api.HttpCustomerCenterApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the customer-center guide as last read from the server, for every screen and popup that
 * shows it.
 */
class CustomerCenterGuides(
    private val api: CustomerCenterApi,
    private val scope: CoroutineScope,
) {
    private val _guide = MutableStateFlow<CustomerCenterGuide?>(null)

    /** The latest guide; null before the first good read, or when the server has none. */
    val guide: StateFlow<CustomerCenterGuide?> = _guide.asStateFlow()

    /** Reads the guide in the background. */
    fun refresh() {
        // Returns at once; whichever read finishes last sets the guide.
        scope.launch { load() }
    }

    /**
     * Reads the guide and keeps it. Failed and unreachable reads leave the guide as it is, so a
     * popup already showing one keeps showing it.
     */
    suspend fun load() {
        when (val read = api.guide()) {
            is ApiResult.Ok -> _guide.value = read.value
            is ApiResult.Failed, is ApiResult.Unreachable -> Unit
        }
    }

    companion object {
        /** The app-wide instance. */
        val shared: CustomerCenterGuides by lazy {
            // SupervisorJob keeps one failed read from cancelling the later ones.
            CustomerCenterGuides(
                api = HttpCustomerCenterApi(),
                scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            )
        }
    }
}

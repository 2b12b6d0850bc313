package com.zenravio.exchange.api

/** Fetches the customer-center guide. */
interface CustomerCenterApi {
    /**
     * Carries both languages; callers pick one with CustomerCenterGuide.inLanguage.
     */
    suspend fun guide(): ApiResult<CustomerCenterGuide?>
}

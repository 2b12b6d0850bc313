package com.zenravio.exchange.api

/**
 * The guide is requested with auth = false, like the door calls marked 비로그인.
 */
class HttpCustomerCenterApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
) : CustomerCenterApi {

    /** GET /api/v1/app/customer-center — 고객센터 가이드. */
    override suspend fun guide(): ApiResult<CustomerCenterGuide?> =
        http.get("api/v1/app/customer-center", auth = false) { data -> readCustomerCenter(data) }
}

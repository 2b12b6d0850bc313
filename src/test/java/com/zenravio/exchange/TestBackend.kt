package com.zenravio.exchange

import com.zenravio.exchange.api.ExchangeHttp
import com.zenravio.stubs.exchange.ExchangeStub

/** The stand-in backend for tests and the start: started once, before the app reads its base URL. */
object TestBackend {
    val stub: ExchangeStub by lazy {
        ExchangeStub.start().also { System.setProperty(ExchangeHttp.BASE_URL_SETTING, it.baseUrl) }
    }
}

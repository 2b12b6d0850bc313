package com.zenravio.exchange

import com.zenravio.exchange.api.ExchangeHttp
import com.zenravio.stubs.exchange.ExchangeStub
import java.net.URI

/**
 * The stand-in backend for tests and the start. The build sets `exchange.baseUrl` to a free port before
 * Android boots the app, so the app's shared client points here from the start; without it one is picked.
 */
object TestBackend {
    val stub: ExchangeStub by lazy {
        val port = System.getProperty(ExchangeHttp.BASE_URL_SETTING)?.let { URI(it).port } ?: 0
        ExchangeStub.start(port).also { System.setProperty(ExchangeHttp.BASE_URL_SETTING, it.baseUrl) }
    }
}

/*
 * Streams order-book events from a WebSocket as a Flow and reconnects with exponential backoff
 * until the collector cancels or a close tells it to stop. Each collection of connect gets its own
 * socket, flags and backoff. The listener callbacks turn frames, close codes and handshake
 * failures into BoardEvent values and decide whether to reopen, renew the token or stop. The open
 * lambda is assigned after the listener and retry are built because both call it. The first open()
 * starts the cycle, and awaitClose closes the socket once collection ends.
 */
package com.zenravio.exchange.api

import android.util.Log
import com.zenravio.exchange.data.Renewal
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** [OrderBookSocket] backed by OkHttp WebSockets with auto-reconnect.
 *
 *  Shares [exchangeEvents] with the REST client so session ends surface the same way
 *  regardless of which client hits them.
 */
class HttpOrderBookSocket(
    private val http: ExchangeHttp = ExchangeHttp.shared,
    private val session: SessionSource = AppSession,
    private val exchangeEvents: ExchangeEvents = ExchangeEvents.shared,
    private val log: (String) -> Unit = { Log.w("ExchangeBoard", it) },
) : OrderBookSocket {

    /** Public channel: `list` + `ranges` filter. */
    override fun events(list: Side, ranges: List<String>): Flow<BoardEvent> =
        connect(mapOf("list" to list.name, "ranges" to ranges.joinToString(",")))

    /** Private mine-only channel: no query params. */
    override fun mine(): Flow<BoardEvent> = connect(emptyMap())

    private fun connect(query: Map<String, String>): Flow<BoardEvent> = callbackFlow {
        var ws: WebSocket? = null
        // closed means the collector has gone and stopped means a close or refusal forbade
        // reconnecting; every reopen path checks both.
        var closed = false
        var stopped = false
        var backoffMs = FIRST_RETRY_MS
        var signedOut = false

        lateinit var open: () -> Unit

        // stopped is set before the guard so reconnecting halts either way, while signedOut makes
        // the session end and both emissions happen once per flow, even if a frame and a 4001
        // close both arrive.
        fun signedInElsewhere(bearer: String?) {
            stopped = true
            if (signedOut) return
            signedOut = true
            session.endOn401(bearer)
            exchangeEvents.emit(ExchangeEvent.SignedInElsewhere(""))
            trySend(BoardEvent.SignedInElsewhere)
        }

        fun retry() {
            if (closed || stopped) return
            val waitMs = backoffMs
            // The wait used is the value before doubling, so successive waits are 1000, 2000,
            // 4000, 8000, 16000 ms, then 30000, because 32000 is capped.
            backoffMs = (backoffMs * 2).coerceAtMost(MAX_RETRY_MS)
            // Launched in the callbackFlow's scope, so a pending delay is cancelled when the flow
            // closes.
            launch {
                delay(waitMs)
                if (!closed && !stopped) open()
            }
        }

        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // Resetting here makes the next drop after a good connection wait 1 s again rather
                // than the grown backoff.
                backoffMs = FIRST_RETRY_MS
                trySend(BoardEvent.Connected)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Frames that parseBoardEvent cannot turn into an event are dropped silently.
                val event = parseBoardEvent(text) ?: return
                if (event == BoardEvent.SignedInElsewhere) {
                    // The bearer comes from the request that opened this socket, not the current
                    // session token, so endOn401 acts on the token the server rejected.
                    val sent = webSocket.request().header("Authorization")?.removePrefix("Bearer ")
                    signedInElsewhere(sent)
                } else {
                    trySend(event)
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Echoing the peer's code completes the close handshake, and onClosed then decides
                // what happens.
                webSocket.close(code, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                when (code) {
                    POLICY_VIOLATION -> {
                        // Policy violation: stop reconnecting.
                        stopped = true
                        trySend(BoardEvent.PolicyClosed)
                    }
                    SIGNED_IN_ELSEWHERE -> {
                        val sent = webSocket.request().header("Authorization")?.removePrefix("Bearer ")
                        signedInElsewhere(sent)
                    }
                    else -> {
                        // Any other close: report a drop and retry.
                        trySend(BoardEvent.Disconnected)
                        retry()
                    }
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                val status = response?.code
                val sentBearer = webSocket.request().header("Authorization")?.removePrefix("Bearer ")
                when {
                    // Handshake 401: try to renew the token before giving up.
                    status == 401 && sentBearer != null -> launch {
                        when (session.renew(sentBearer)) {
                            is Renewal.Renewed -> if (!closed && !stopped) open()
                            is Renewal.SignedInElsewhere -> signedInElsewhere(sentBearer)
                            Renewal.Unreachable -> {
                                // Renewal not reachable: stay signed in, keep retrying.
                                trySend(BoardEvent.Disconnected)
                                retry()
                            }
                            // SessionEnded is emitted only when endOn401 reports that it ended the
                            // session; Refused(401) is sent either way.
                            Renewal.NotPossible -> {
                                stopped = true
                                if (session.endOn401(sentBearer)) {
                                    exchangeEvents.emit(ExchangeEvent.SessionEnded(""))
                                }
                                trySend(BoardEvent.Refused(401))
                            }
                        }
                    }

                    // Failed handshake other than 101: the socket refused to open.
                    status != null && status != 101 -> {
                        if (status == 400) log("orderbook upgrade refused: 400 (bad filter)")
                        trySend(BoardEvent.Refused(status))
                        val sent = webSocket.request().header("Authorization")?.removePrefix("Bearer ")
                        // A 401 that reaches this branch had no Authorization header, since the
                        // first branch takes every 401 that carried one.
                        if (status == 401 && session.endOn401(sent)) {
                            exchangeEvents.emit(ExchangeEvent.SessionEnded(""))
                        }
                        // 503 keeps retrying; other refusals stop reconnecting.
                        if (status != 503) {
                            stopped = true
                            retry()
                        } else {
                            retry()
                        }
                    }

                    // No handshake response: back off and reconnect.
                    else -> {
                        // For example a DNS or connect failure, or a socket that drops after
                        // opening.
                        trySend(BoardEvent.Disconnected)
                        retry()
                    }
                }
            }
        }

        open = {
            val request = Request.Builder()
                .url(wsUrl(query))
                .apply {
                    // The token is read on each open, so reconnects pick up a renewed token, and
                    // an unauthenticated request is sent when there is none.
                    session.token()?.let { header("Authorization", "Bearer $it") }
                    header("X-Sjo-Language", http.language())
                }
                .build()
            ws = http.okHttp.newWebSocket(request, listener)
        }

        open()

        // closed is set before closing, so the onClosed that follows with code 1000 reaches
        // retry(), which then returns at once.
        awaitClose {
            closed = true
            ws?.close(NORMAL, null)
        }
    }

    /** `https` → `wss`, `http` → `ws`: the scheme swap WebSocket transports want. */
    private fun wsUrl(query: Map<String, String>): String =
        http.url("api/v1/app/ws/orderbook", query).toString()
            .replaceFirst("https://", "wss://")
            .replaceFirst("http://", "ws://")

    private companion object {
        const val FIRST_RETRY_MS = 1_000L
        const val MAX_RETRY_MS = 30_000L

        // 1000 and 1008 are the standard WebSocket codes for normal closure and policy violation.
        const val NORMAL = 1000
        const val POLICY_VIOLATION = 1008
        /** Close code for a session signed in elsewhere. */
        const val SIGNED_IN_ELSEWHERE = 4001
    }
}

/*
 * Stands in for the device-check SDK's backend (com.ixrevan.fisherman talks to it at
 * FishermanConfiguration.baseUrl): its info call, its save call and its error reports, on
 * 127.0.0.1. It only answers calls that carry a token it issued, and keeps what it is sent.
 */
package stubs.fisherman

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import java.io.Closeable
import java.net.InetAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** [fpEndpoint]: where its info call sends the SDK's signal collector (the device-signal library's server). */
class FishermanBackend(private val fpEndpoint: String) : Closeable {

    /** A saved fingerprint with the app that sent it. */
    data class Saved(val body: JSONObject, val appId: String?, val appKeyHash: String?, val token: String)

    private val server = MockWebServer()

    private val tokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val saved = CopyOnWriteArrayList<Saved>()

    val errors = CopyOnWriteArrayList<JSONObject>()

    /** Every call the stand-in got, as "METHOD path -> code". */
    val calls = CopyOnWriteArrayList<String>()

    /** Starts on 127.0.0.1 and returns the base URL to put in FishermanConfiguration. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                handle(request).also { calls += "${request.method} ${request.requestUrl?.encodedPath} -> ${it.status}" }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString()
    }

    fun issueToken(): String = "fsh-" + UUID.randomUUID().toString().also { tokens += "fsh-$it" }

    fun revoke(token: String) {
        tokens -= token
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
        if (token == null || token !in tokens) {
            return json(401, JSONObject().put("error", "token expired or unknown"))
        }
        val appId = request.getHeader("X-App-Id")
        return when (request.method to request.requestUrl?.encodedPath) {
            "GET" to "/resources/fisherman/info" -> json(200, JSONObject()
                // The collector's key is per app, so two apps never share visitor ids.
                .put("apiKey", sha256("key:" + appId.orEmpty()).take(20))
                .put("endpointUrl", fpEndpoint))
            "POST" to "/resources/fisherman/fingerprint" -> {
                val body = JSONObject(request.body.readUtf8())
                val missing = listOf("requestId", "visitorId", "linkedId").filter { body.optString(it).isEmpty() }
                if (missing.isNotEmpty()) {
                    json(400, JSONObject().put("error", "missing $missing"))
                } else {
                    saved += Saved(body, appId, request.getHeader("X-App-Key-Hash"), token)
                    json(200, JSONObject().put("id", body.getString("requestId")))
                }
            }
            "POST" to "/resources/fisherman/errors" -> {
                errors += JSONObject(request.body.readUtf8())
                json(200, JSONObject().put("ok", true))
            }
            else -> json(404, JSONObject().put("error", "no such call"))
        }
    }

    private fun json(code: Int, body: JSONObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    override fun close() {
        server.shutdown()
    }
}

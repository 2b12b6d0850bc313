// Stands in for the server of the device-signal library (com.zalmeza.android.fpjs_pro): it takes
// the signals request that ZalmeZaProClient posts and answers with a visitor id computed from what
// it received (a SHA-256 of the request body's signals). The library only speaks HTTPS through
// HttpsURLConnection with request method names kept in its encoded tables (empty in this tree), so
// install() also routes https:// URLs of this JVM to the stub over plain HTTP, keeping the method
// name the library sets.
package stubs.fpjs

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.security.MessageDigest
import java.security.cert.Certificate
import javax.net.ssl.HttpsURLConnection
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

class FpjsServerStub {
    private val server = MockWebServer()

    /** When set, every request is answered with this status and an error body. */
    @Volatile
    var failWith: Int? = null

    val requests = mutableListOf<String>()

    /** Starts on 127.0.0.1 and returns the base URL to give ZalmeZaProClient as endpointUrl. */
    fun start(): String {
        install()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        return "https://127.0.0.1:${server.port}/"
    }

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val body = request.body.readUtf8()
        synchronized(requests) { requests += body }
        failWith?.let { return MockResponse().setResponseCode(it).setBody("{\"error\":\"server failed with $it\"}") }
        val json = runCatching { JSONObject(body) }.getOrNull()
            ?: return MockResponse().setResponseCode(400).setBody("{\"error\":\"not json\"}")
        // The visitor id is a hash of the signals' keys and values, in key order, so the same
        // device gives the same id.
        val signals = json.keys().asSequence().sorted().joinToString("\n") { "$it=${json.get(it)}" }
        val digest = MessageDigest.getInstance("SHA-256").digest(signals.toByteArray())
        val visitorId = digest.take(10).joinToString("") { "%02x".format(it) }
        val answer = JSONObject()
            .put("Slot21", "req-" + requests.size)
            .put("Tracker", visitorId)
        return MockResponse().setResponseCode(200).setBody(answer.toString())
    }

    companion object {
        private var installed = false

        /** Routes https:// in this JVM to the stub's plain-HTTP port. */
        @Synchronized
        fun install() {
            if (installed) return
            installed = true
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol == "https") object : URLStreamHandler() {
                    override fun openConnection(u: URL): URLConnection = Connection(u)
                } else null
            }
        }
    }

    /** An HttpsURLConnection that carries one request to the stub with OkHttp. */
    private class Connection(u: URL) : HttpsURLConnection(u) {
        private val client = OkHttpClient()
        private val out = ByteArrayOutputStream()
        private var response: Response? = null
        private var responseBody: ByteArray = ByteArray(0)

        private val headers = mutableMapOf<String, String>()

        override fun setRequestMethod(method: String) { this.method = method }
        override fun setRequestProperty(key: String, value: String?) { if (value != null) headers[key] = value }
        override fun connect() { connected = true }
        override fun disconnect() { response?.close() }
        override fun usingProxy() = false
        override fun getCipherSuite() = "TLS_STUB"
        override fun getLocalCertificates(): Array<Certificate>? = null
        override fun getServerCertificates(): Array<Certificate> = arrayOf()
        override fun getOutputStream(): OutputStream = out

        private fun execute(): Response {
            response?.let { return it }
            val httpUrl = URL("http", url.host, url.port, url.file).toString()
            val builder = Request.Builder().url(httpUrl)
            headers.forEach { (k, v) -> builder.addHeader(k, v) }
            builder.method(method, out.toByteArray().toRequestBody("application/json".toMediaTypeOrNull()))
            val r = client.newCall(builder.build()).execute()
            responseBody = r.body?.bytes() ?: ByteArray(0)
            responseCode = r.code
            response = r
            return r
        }

        override fun getResponseCode(): Int { execute(); return responseCode }
        override fun getInputStream(): InputStream {
            if (execute().code >= 400) throw java.io.IOException("HTTP ${responseCode}")
            return responseBody.inputStream()
        }
        override fun getErrorStream(): InputStream? = if (execute().code >= 400) responseBody.inputStream() else null
    }
}

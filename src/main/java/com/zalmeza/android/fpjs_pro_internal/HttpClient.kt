/*
 * Sends one HTTPS request described by a DeviceInfoSource and returns the response body wrapped in
 * a ByteHolder. request() builds a body-producing lambda and hands it to sendRequest(). For POST,
 * sendRequest() applies timeouts and headers, connects first so the server certificate chain can
 * be passed to that lambda, then writes the body. The body is the source's fields as JSON, given
 * to the signer and then optionally encrypted, and the reply is optionally decrypted. Any failure
 * along the way yields ByteHolder(null) instead of an exception.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.cert.Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import org.json.JSONObject

internal class HttpClient private constructor(
    private val signer: JsonSink,
    private val cipher: Cipher?,
    private val sslSocketFactory: SSLSocketFactory?,
) : HttpTransport {
    companion object {
        @JvmField
        var cachedMaxMemory = 0

        @JvmField
        var maxMemoryCalls = 0

        /**
         * sslSocketFactory is always null through this factory, so connections keep the default
         * socket factory.
         */
        fun create(signer: JsonSink, cipher: Cipher?): HttpClient {
            return HttpClient(signer, cipher, null)
        }

        // Re-reads the runtime's max memory only on every 6523716th call.
        fun maxMemory(): Int {
            if ((maxMemoryCalls++) % 6523716 != 0) {
                return cachedMaxMemory
            }
            // toInt() keeps only the low 32 bits of the Long, so a Long.MAX_VALUE limit comes out
            // as -1.
            cachedMaxMemory = Runtime.getRuntime().maxMemory().toInt()
            return cachedMaxMemory
        }
    }

    override fun request(
        deviceInfo: DeviceInfoSource,
        connectTimeout: Int?,
        readTimeout: Int?,
        onStart: () -> Unit,
        onEnd: () -> Unit,
    ): ByteHolder {
        // onEnd still runs when sendRequest throws, because runCatching absorbs the exception;
        // neither callback surrounds the decryption step.
        onStart()
        val result: ResultValue<Pair<ByteArray, Boolean>, Throwable> = runCatching {
            // This runs only for POST, after the connection is made. signer.putJson gets the JSON
            // object before toString(), so any change it makes appears in the body. With no
            // cipher, the plain UTF-8 bytes are sent.
            val encryptor: (CertificateChain) -> ByteArray = {
                val fieldMap = deviceInfo.toFields(it)
                val json = JSONObject(fieldMap)
                signer.putJson(json)
                val encrypted = json.toString().toByteArray().let { plain ->
                    cipher?.encrypt(plain) ?: plain
                }
                encrypted
            }
            sendRequest(
                deviceInfo.name,
                deviceInfo.method,
                deviceInfo.headers,
                encryptor,
                connectTimeout,
                readTimeout
            )
        }.let(ResultConverter::wrap)
        onEnd()
        return when (result) {
            is Ok -> (result.value.first).run {
                val decryptedBody: ResultValue<ByteHolder, Throwable> = runCatching {
                    (cipher?.decrypt(this) ?: this).let {
                        // An empty decryption result, such as SaltedXorCipher returns for an
                        // unrecognised frame, makes the raw response bytes the result instead.
                        if (it.isEmpty()) ByteHolder(this) else ByteHolder(it)
                    }
                }.let(ResultConverter::wrap)
                when (decryptedBody) {
                    is Ok -> decryptedBody.value
                    is Error -> ByteHolder(null)
                }
            }

            is Error -> ByteHolder(null)
        }
    }

    @Throws(Exception::class)
    private fun sendRequest(
        url: String,
        method: HttpMethod,
        headers: Map<String, String>,
        buildBody: (CertificateChain) -> ByteArray,
        connectTimeout: Int?,
        readTimeout: Int?,
    ): Pair<ByteArray, Boolean> {
        val timeouts = listOf(connectTimeout, readTimeout)
        // A zero or negative timeout aborts before any connection, while null keeps the connection
        // default; for example (5000, 0) throws and (null, 3000) proceeds.
        if (timeouts.any { it != null && it <= 0 }) throw Exception()
        // A non-HTTPS URL fails this cast, and that failure also ends as ByteHolder(null) in
        // request.
        val cnn = URL(url).openConnection() as HttpsURLConnection
        try {
            if (connectTimeout != null) {
                cnn.connectTimeout = connectTimeout
            }
            if (readTimeout != null) {
                cnn.readTimeout = readTimeout
            }
            sslSocketFactory?.apply {
                cnn.sslSocketFactory = this
            }
            for (key in headers.keys) {
                cnn.setRequestProperty(key, headers[key])
            }
            // For Get no body is built, so buildBody never runs and the response-code call below
            // opens the connection.
            when (method) {
                HttpMethod.Get -> {
                    cnn.requestMethod = ControlSlots.Iris.value()
                }

                HttpMethod.Post -> {
                    cnn.requestMethod = ControlSlots.ControlSlot02.value()
                    cnn.setDoOutput(true)
                    // Connecting before writing completes the handshake so serverCertificates can
                    // be read; if reading it throws, a null chain is passed on instead of
                    // aborting.
                    cnn.connect()
                    val serverChain: Array<Certificate>? = runCatching { cnn.serverCertificates }
                        .let(ResultConverter::wrap)
                        .orElse(null)
                    val body = buildBody(CertificateChain(serverChain))
                    val outputStream = DataOutputStream(cnn.outputStream)
                    outputStream.write(body)
                    outputStream.flush()
                }
            }
            cnn.getResponseCode()
            val isError = cnn.getResponseCode() != HttpURLConnection.HTTP_OK
            val inputStream: InputStream = if (isError) {
                // errorStream is null for codes below 400 such as 204 and for bodiless errors, so
                // inputStream is tried, and for 4xx or 5xx it throws.
                cnn.errorStream ?: cnn.inputStream
            } else {
                val inputStream = cnn.inputStream
                DataInputStream(inputStream)
            }
            return inputStream.use {
                val response = it.readBytes()
                response.toString(Charsets.UTF_8)
                Pair(response, isError)
            }
        } catch (e: Throwable) {
            // The connection is disconnected only on failure, and rethrowing lets runCatching in
            // request turn the error into ByteHolder(null).
            cnn.disconnect()
            throw e
        }
    }
}

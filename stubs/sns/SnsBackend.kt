/*
 * Stands in for the KYC SDK's backend (com.ixrevan.sns talks to it at SNSMobileSDK.Builder's
 * apiUrl): the SDK config (texts, flags), the applicant with its required documents and review
 * status, applicant data per data key, and the chip (MRTD) submission, on 127.0.0.1. Applicants
 * are keyed by the access token the app's backend issued at sign-up; a call with an unknown or
 * expired token gets 401. A submission moves the applicant to review ("pending").
 */
package stubs.sns

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.io.Closeable
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class SnsBackend : Closeable {

    /** One applicant and what it has given so far. */
    class Applicant(
        val id: String,
        val country: String,
        val infoKey: String?,
        /** Data per data key: "default" and per info key. */
        val data: Map<String, JSONObject>,
        /** idDocSetType -> accepted id doc types. */
        val docSets: Map<String, List<String>>,
    ) {
        @Volatile var reviewStatus = "init"
        @Volatile var reviewAnswer: String? = null
        val submitted: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val rejected: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val submissions = CopyOnWriteArrayList<JSONObject>()
    }

    private val server = MockWebServer()

    private val applicants = ConcurrentHashMap<String, Applicant>()

    /** Texts and flags the SDK config call sends. */
    val strings = ConcurrentHashMap<String, String>()
    val flags = ConcurrentHashMap<String, String>()

    val calls = CopyOnWriteArrayList<String>()

    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                handle(request).also { calls += "${request.method} ${request.requestUrl?.encodedPath} -> ${it.status}" }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString()
    }

    /** Registers an applicant under the token the app's backend issued for it. */
    fun addApplicant(
        token: String,
        country: String = "GBR",
        docSets: Map<String, List<String>> = mapOf("IDENTITY" to listOf("PASSPORT", "ID_CARD")),
        data: Map<String, JSONObject> = emptyMap(),
        infoKey: String? = null,
    ): Applicant = Applicant(UUID.randomUUID().toString(), country, infoKey, data, docSets).also { applicants[token] = it }

    /** The token stops working; the applicant is reachable under newToken only. */
    fun renewToken(old: String, newToken: String) {
        applicants.remove(old)?.let { applicants[newToken] = it }
    }

    fun applicant(token: String): Applicant? = applicants[token]

    private fun handle(request: RecordedRequest): MockResponse {
        val applicant = request.getHeader("X-Access-Token")?.let { applicants[it] }
            ?: return json(401, JSONObject().put("description", "Token expired or unknown"))
        val path = request.requestUrl?.encodedPath.orEmpty()
        return when {
            request.method == "GET" && path == "/resources/sdk/config" ->
                json(200, JSONObject().put("strings", JSONObject(strings.toMap())).put("flags", JSONObject(flags.toMap())))
            request.method == "GET" && path == "/resources/applicants/me" -> json(200, applicantJson(applicant))
            request.method == "GET" && path.startsWith("/resources/applicants/me/data/") -> {
                val key = path.removePrefix("/resources/applicants/me/data/")
                val byKey = JSONObject()
                applicant.data.filterKeys { it.startsWith("$key:") }.forEach { (k, v) -> byKey.put(k.removePrefix("$key:"), v) }
                json(200, JSONObject().put("default", applicant.data[key] ?: JSONObject()).put("byKey", byKey))
            }
            request.method == "POST" && path == "/resources/applicants/me/mrtd" -> {
                val body = JSONObject(request.body.readUtf8())
                val set = body.optString("idDocSetType")
                val type = body.optString("idDocType")
                if (set !in applicant.docSets || type !in applicant.docSets.getValue(set)) {
                    json(400, JSONObject().put("description", "Document $set/$type is not required"))
                } else {
                    applicant.submissions += body
                    applicant.submitted += set
                    applicant.rejected -= set
                    if (applicant.submitted.containsAll(applicant.docSets.keys)) applicant.reviewStatus = "pending"
                    json(200, applicantJson(applicant))
                }
            }
            else -> json(404, JSONObject().put("description", "No such call"))
        }
    }

    private fun applicantJson(a: Applicant): JSONObject {
        val sets = JSONArray()
        a.docSets.forEach { (set, types) ->
            sets.put(
                JSONObject()
                    .put("idDocSetType", set)
                    .put("dataKey", set.lowercase())
                    .put("types", JSONArray(types))
                    .put("submitted", set in a.submitted)
                    .put("rejected", set in a.rejected)
            )
        }
        val info = JSONObject().put("country", a.country)
        a.infoKey?.let { info.put("key", it) }
        val review = JSONObject().put("reviewStatus", a.reviewStatus)
        a.reviewAnswer?.let { review.put("reviewAnswer", it) }
        return JSONObject()
            .put("id", a.id)
            .put("info", info)
            .put("requiredIdDocs", JSONObject().put("docSets", sets))
            .put("review", review)
    }

    private fun json(code: Int, body: JSONObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())

    override fun close() {
        server.shutdown()
    }
}

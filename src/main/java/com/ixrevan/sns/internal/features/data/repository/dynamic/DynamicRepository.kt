/*
 * Wraps the backend's JSON in thin reader classes that parse on each call rather than up front, so
 * a missing required key throws JSONException only when it is read. getConfig holds a mutex while
 * loading, so concurrent first callers share one request. It pushes the flags into FeatureFlags
 * before caching the texts.
 */
package com.ixrevan.sns.internal.features.data.repository.dynamic

import com.ixrevan.sns.internal.core.data.network.ApiClient
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.ReviewStatusType
import com.ixrevan.sns.internal.ff.FeatureFlags
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * The applicant and the SDK config, from the backend. The config is loaded once per session;
 * the applicant on every call, since its review status moves.
 */
internal class DynamicRepository(private val api: ApiClient) {

    class Applicant(private val json: JSONObject) {
        fun id(): String = json.getString("id")
        /**
         * A missing requiredIdDocs object reads as an empty one, so docSets then returns an empty
         * list.
         */
        fun requiredIdDocs(): RequiredIdDocs = RequiredIdDocs(json.optJSONObject("requiredIdDocs") ?: JSONObject())
        fun info(): Info? = json.optJSONObject("info")?.let { Info(it) }
        /**
         * optString gives "" for a missing status, which matches no entry, so ReviewStatusType.of
         * falls back to Init.
         */
        fun reviewStatus(): ReviewStatusType = ReviewStatusType.of(json.optJSONObject("review")?.optString("reviewStatus"))
        fun reviewAnswer(): String? = json.optJSONObject("review")?.optString("reviewAnswer")?.takeIf { it.isNotEmpty() }
    }

    class RequiredIdDocs(private val json: JSONObject) {
        fun docSets(): List<DocSet> {
            val array = json.optJSONArray("docSets") ?: return emptyList()
            return (0 until array.length()).map { DocSet(array.getJSONObject(it)) }
        }
    }

    class DocSet(private val json: JSONObject) {
        fun type(): DocumentType = DocumentType(json.getString("idDocSetType"))
        /**
         * A missing dataKey and an empty one both give null.
         */
        fun dataKey(): String? = json.optString("dataKey").takeIf { it.isNotEmpty() }
        fun types(): List<String> = json.optJSONArray("types")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty()
        /**
         * submitted and rejected read as false when absent.
         */
        fun toDocument(): Document = Document(type(), json.optBoolean("submitted"), json.optBoolean("rejected"))
    }

    class Info(private val json: JSONObject) {
        fun key(): String? = json.optString("key").takeIf { it.isNotEmpty() }
        fun country(): String? = json.optString("country").takeIf { it.isNotEmpty() }
    }

    private val mutex = Mutex()

    private var config: DynamicData? = null

    suspend fun getApplicant(): Applicant = Applicant(api.get("resources/applicants/me"))

    /**
     * A failed load caches nothing, so the next call asks the backend again; withLock releases the
     * mutex either way.
     */
    suspend fun getConfig(): DynamicData = mutex.withLock {
        config ?: run {
            val json = api.get("resources/sdk/config")
            val strings = json.optJSONObject("strings")?.toMap().orEmpty()
            val flags = json.optJSONObject("flags")?.toMap().orEmpty()
            FeatureFlags.update(flags)
            DynamicData(DynamicData.Strings(strings)).also { config = it }
        }
    }

    suspend fun getStrings(): DynamicData.Strings = getConfig().strings

    /**
     * Serves both strings and flags, so FeatureFlags receives every flag value as a string.
     */
    private fun JSONObject.toMap(): Map<String, String> = keys().asSequence().associateWith { getString(it) }
}

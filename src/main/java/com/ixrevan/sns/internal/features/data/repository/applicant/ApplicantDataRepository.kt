package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.core.data.network.ApiClient
import com.ixrevan.sns.internal.features.data.model.common.ApplicantData
import org.json.JSONObject

/**
 * Applicant data stored at the backend under a data key: a default set and sets per info key.
 */
internal class ApplicantDataRepository(private val api: ApiClient) {

    class Response(private val json: JSONObject) {
        fun dataByKey(): Map<String, ApplicantData>? = json.optJSONObject("byKey")?.let { byKey ->
            byKey.keys().asSequence().associateWith { data(byKey.getJSONObject(it)) }
        }

        fun defaultData(): ApplicantData = data(json.optJSONObject("default") ?: JSONObject())

        private fun data(fields: JSONObject) = ApplicantData(fields.keys().asSequence().associateWith { fields.getString(it) })
    }

    suspend fun getData(key: String): Response = Response(api.get("resources/applicants/me/data/$key"))
}

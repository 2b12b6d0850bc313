package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.ApplicantData
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantDataRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import kotlinx.coroutines.CancellationException

/**
 * Handles the data fetching logic for document data
 */
internal class DocumentDataFetcher(
    private val document: Document,
    private val applicantRepository: ApplicantDataRepository,
    private val dynamicRepository: DynamicRepository,
) {

    /**
     * Fetches document data based on the document type from the dynamic configuration.
     * @return A Result containing the fetched applicant data or an error.
     */
    suspend fun fetchDocumentData(): Result<ApplicantData> {
        // Every exception but cancellation comes back as a failed Result rather than being thrown.
        return try {
            val response = dynamicRepository.getApplicant()
            // "-" is passed as the key when no doc set matches this document type or the match has
            // no data key.
            val dataKey = response.requiredIdDocs().docSets()
                .find { it.type() == document.type }?.dataKey() ?: "-"
            val applicantDataResponse = applicantRepository.getData(dataKey)

            // Pick the data for the applicant's key, falling back to the default data
            val infoKey = response.info()?.key()
            // If the applicant has no info key, or the key is absent from the map, the default
            // data is used.
            val fetchedData = applicantDataResponse.dataByKey()?.get(infoKey) ?: applicantDataResponse.defaultData()
            Result.success(fetchedData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.core.presentation.form.FormConfiguration
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.theme.parseOptionPairs
import com.ixrevan.sns.internal.features.data.model.common.ReviewStatusType
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FieldResponse
import com.ixrevan.sns.internal.ff.FeatureFlags
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode

/**
 * Handles the business logic for review reasons
 */
internal class ReviewReasons(
    dependencies: ServiceLocator,
) {

    private val dynamicRepository = dependencies.dynamicRepository()

    /**
     * Computed once on first read and not synchronized. The flag check and parsing never rerun, so
     * a null result stays cached too.
     */
    private val optionsLazy by lazy(LazyThreadSafetyMode.NONE) {
        val ff = FeatureFlags
        if (!ff.reasonsFlag().isEnabled()) {
            return@lazy null
        }
        // A missing, malformed or option-less flag value gives null instead of throwing.
        runCatching {
            val options = ff.reasonsOptionsFlag().value().orEmpty()
            JSONObject(options).optJSONArray("options")?.let { parseOptionPairs(it) }
        }.getOrNull()
    }

    /**
     * Retrieves the list of options for review reasons.
     * @return List of key-value pairs representing the options, or null if no options are available.
     */
    val options: List<Pair<String, String>>?
        get() = optionsLazy

    /**
     * Retrieves the list of options for review reasons, or returns an empty list if no options are available.
     * @return List of key-value pairs representing the options.
     */
    val optionsOrEmpty: List<Pair<String, String>>
        get() = options.orEmpty()

    /**
     * Checks if the review reasons should be requested from the user.
     * This is based on the review status and the availability of options.
     * @return `true` if reasons should be requested, `false` otherwise.
     */
    suspend fun shouldRequestReasons(): Boolean {
        // With nothing to choose from, the applicant is never asked, and the network call is
        // skipped.
        if (options.isNullOrEmpty()) {
            return false
        }
        // Any failure while loading the applicant means reasons are not requested.
        return try {
            dynamicRepository.getApplicant().reviewStatus() == ReviewStatusType.Init
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Builds a form page for selecting review reasons.
     * @param title The title to display on the form.
     * @param options List of key-value pairs representing the available options.
     * @return A form page ready to be used in a form.
     */
    fun buildReasonsForm(title: String, options: List<Pair<String, String>>): FormConfiguration.Page {
        // A single page at index 0. Every option becomes a choice under the same "reasons" field,
        // keyed by the pair's first value and showing its second.
        return FormConfiguration.Page(
            0,
            title,
            null,
            options.map {
                FormItem.Choice(
                    FieldResponse(it.first, value = it.second), JSON_FIELD_REASONS, null
                )
            }
        )
    }

    private companion object {

        const val JSON_FIELD_REASONS = "reasons"
    }
}

/*
 * Runs one verification launch. onViewCreated starts load, which fetches strings and the
 * applicant, maps the review status to an SNSSDKState, picks the first required document set,
 * resolves its DocumentInfo and then asks for the camera. A grant starts the chip-reading layout,
 * whose callback posts the chip and re-reads the applicant for the final state; cancelling ends as
 * Incomplete. Every exit goes through SNSActivity.complete, which reports once. startMrtd and
 * onChipDone read the fields that load fills.
 */
package com.ixrevan.sns.core.presentation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.data.model.SNSSDKState
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.openSettings
import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.core.presentation.android.Permission
import com.ixrevan.sns.internal.core.presentation.android.PermissionComponent
import com.ixrevan.sns.internal.core.presentation.android.PermissionController
import com.ixrevan.sns.internal.core.presentation.common.SdkOptions
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.ReviewStatusType
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicData
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.CountryResolver
import com.ixrevan.sns.internal.features.domain.CountryValidator
import com.ixrevan.sns.internal.features.domain.DefinitionResolver
import com.ixrevan.sns.internal.features.domain.DocumentDataFetcher
import com.ixrevan.sns.internal.features.domain.DocumentTypesProvider
import com.ixrevan.sns.internal.features.domain.ReviewReasons
import com.ixrevan.sns.internal.features.domain.SidenessResolver
import com.ixrevan.sns.internal.features.domain.documents.DocumentInfo
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdChipReader
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutController
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutHandler
import com.ixrevan.sns.internal.log.Loggers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The flow of one launch: loads the SDK config and the applicant, resolves the identity
 * document (preferred definition, applicant data), asks for the camera, reads the document's
 * chip and submits it; then ends with the applicant's review state.
 */
internal class SNSFlowFragment : BaseFragment(R.layout.sns_fragment_mrtd) {

    /**
     * Lazy, so the ViewModelProvider is only asked when the permission component first needs it,
     * not during construction.
     */
    private val permissionController by lazy { ViewModelProvider(this)[PermissionController::class.java] }

    /**
     * Built at construction with this fragment as host. Once every permission in the set is
     * granted it starts chip reading, and cancelling ends the flow as Incomplete.
     */
    private val permissionComponent = PermissionComponent(
        this,
        setOf(Permission.Camera),
        { permissionController },
        onAllGranted = { startMrtd() },
        onCancel = { end(SNSSDKState.Incomplete) },
    )

    private var strings = DynamicData.Strings(emptyMap())

    private var docSet: DynamicRepository.DocSet? = null

    private var documentInfo: DocumentInfo? = null

    /**
     * Stays empty when the document data fetch failed or had no number field, and is passed as it
     * is to the chip controller.
     */
    private var documentNumber = ""

    private var mrtdHandler: MrtdLayoutHandler? = null

    private val statusText: TextView?
        get() = view?.findViewById(R.id.sns_status_text)

    override fun screen(): Screen = Screen.MrtdScreen

    override fun serviceLocator(): ServiceLocator = (requireActivity() as SNSActivity).serviceLocator

    /**
     * Until load sets docSet the type falls back to "IDENTITY". The callback reacts only to the
     * settings action, which opens the app's settings.
     */
    override fun sdkOptions(): SdkOptions = SdkOptions(
        Screen.MrtdScreen,
        docSet?.type()?.value() ?: "IDENTITY",
    ) { action -> if (action == ACTION_SETTINGS) openSettings(requireActivity()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusText?.setText(R.string.sns_flow_loading)
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { load() }.onFailure {
                // Cancellation of the view's scope is rethrown, so leaving the screen is not
                // reported as a failed flow. Other errors end it abnormally, with the message or,
                // when there is none, the exception's text.
                if (it is CancellationException) throw it
                Loggers.getLogger().e(TAG, "Flow failed", it)
                (requireActivity() as SNSActivity).complete(
                    SNSCompletionResult.AbnormalTermination(it),
                    SNSSDKState.Failed(it.message ?: it.toString()),
                )
            }
        }
    }

    private suspend fun load() {
        val locator = serviceLocator()
        val dynamicRepository = locator.dynamicRepository()
        strings = dynamicRepository.getStrings()
        val applicant = dynamicRepository.getApplicant()
        // Stored on the activity at once, so leaving the screen from here on reports this state
        // instead of Initial.
        val state = stateOf(applicant)
        (requireActivity() as SNSActivity).lastState = state
        // A completed review ends the flow right away unless it was rejected. A rejected applicant
        // goes on to the document step, as do Init and Pending.
        if (applicant.reviewStatus() == ReviewStatusType.Completed && state != SNSSDKState.Rejected) {
            end(state)
            return
        }

        // Review reasons are asked for when the backend offers them for this applicant.
        val reviewReasons = ReviewReasons(locator)
        val reasons = if (reviewReasons.shouldRequestReasons()) {
            reviewReasons.buildReasonsForm(strings.getString("sns_reasons_title") ?: "Reasons", reviewReasons.optionsOrEmpty)
        } else {
            null
        }

        // An applicant with no required document sets has nothing to collect, so the flow ends
        // with the current state.
        val set = applicant.requiredIdDocs().docSets().firstOrNull() ?: run {
            end(state)
            return
        }
        docSet = set
        val document = set.toDocument()
        val applicantCountry = applicant.info()?.country() ?: ""
        val resolved = definitionResolver(set).resolveDocumentInfo(document, applicantCountry)
        // When the resolver yields nothing, falls back to the applicant's country and the set's
        // first type. For example, types [ID_CARD] and country "DEU" give DocumentInfo("DEU",
        // "ID_CARD", TWO_SIDED).
        val info = resolved ?: DocumentInfo(applicantCountry, set.types().firstOrNull() ?: "PASSPORT", sidenessOf(set.types().firstOrNull()))
        documentInfo = info

        val data = DocumentDataFetcher(document, locator.applicantDataRepository(), dynamicRepository).fetchDocumentData()
        documentNumber = data.getOrNull()?.fields?.get("number").orEmpty()

        statusText?.text = buildString {
            append("${document.type.value()}: ${info.type} (${info.country})")
            if (resolved != null) append(", preferred")
            data.getOrNull()?.fields?.get("firstName")?.let { append("\n$it") }
            reasons?.let { page ->
                append("\n${page.title}:")
                page.items.filterIsInstance<FormItem.Choice>().forEach { append("\n- ${it.field.value}") }
            }
        }
        // Comes last, so documentInfo and documentNumber are set before a grant can call
        // startMrtd.
        permissionComponent.checkPermissions()
    }

    /**
     * Built per document set. A country passes validation when it is null or three characters
     * long, the applicant's country is taken as resolved, the types are the set's own and sideness
     * follows sidenessOf.
     */
    private fun definitionResolver(set: DynamicRepository.DocSet) = DefinitionResolver(
        TAG,
        CountryValidator { country -> country == null || country.length == 3 },
        CountryResolver { applicantCountry, _ -> CountryResolver.Resolution(applicantCountry) },
        DocumentTypesProvider { _, _ -> set.types() },
        SidenessResolver { _, _, idDocType -> sidenessOf(idDocType) },
    )

    /**
     * Only PASSPORT is one-sided; any other type, or null, counts as two-sided.
     */
    private fun sidenessOf(idDocType: String?) =
        if (idDocType == "PASSPORT") DocumentInfo.Sideness.ONE_SIDED else DocumentInfo.Sideness.TWO_SIDED

    private fun startMrtd() {
        // Returns when a handler is already attached or the view is gone, so repeated grants
        // attach only one handler.
        if (mrtdHandler != null || view == null) return
        val info = documentInfo ?: return
        val controller = MrtdLayoutController(strings, MrtdChipReader(), documentNumber) { chip -> onChipDone(chip) }
        mrtdHandler = MrtdLayoutHandler(this, { controller }) {
            MrtdLayoutHandler.Config(R.string.sns_mrtd_instruction, info.type, info.country)
        }.also { it.attach() }
    }

    /**
     * A null chip skips the upload but still re-reads the applicant, so the flow ends with the
     * backend's current state. Any failure other than cancellation ends it abnormally.
     */
    private fun onChipDone(chip: Map<String, String>?) {
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                val locator = serviceLocator()
                val info = documentInfo
                if (chip != null && info != null) {
                    locator.api().post(
                        "resources/applicants/me/mrtd",
                        JSONObject()
                            .put("idDocSetType", docSet?.type()?.value())
                            .put("idDocType", info.type)
                            .put("country", info.country)
                            .put("chip", JSONObject(chip)),
                    )
                }
                stateOf(locator.dynamicRepository().getApplicant())
            }.fold(
                onSuccess = { end(it) },
                onFailure = {
                    if (it is CancellationException) throw it
                    (requireActivity() as SNSActivity).complete(SNSCompletionResult.AbnormalTermination(it), SNSSDKState.Failed(it.toString()))
                },
            )
        }
    }

    /**
     * Covers the three review statuses. A completed review counts as Rejected only when the answer
     * is exactly "RED"; any other answer reads as Approved.
     */
    private fun stateOf(applicant: DynamicRepository.Applicant): SNSSDKState = when (applicant.reviewStatus()) {
        ReviewStatusType.Init -> SNSSDKState.Incomplete
        ReviewStatusType.Pending -> SNSSDKState.Pending
        ReviewStatusType.Completed -> if (applicant.reviewAnswer() == "RED") SNSSDKState.Rejected else SNSSDKState.Approved
    }

    /**
     * The cast yields null once the fragment is detached, and then nothing is reported. complete
     * itself ignores every call after the first.
     */
    private fun end(state: SNSSDKState) {
        (activity as? SNSActivity)?.complete(SNSCompletionResult.SuccessTermination, state)
    }

    /**
     * Clearing the handler lets startMrtd attach a new one to the next view.
     */
    override fun onDestroyView() {
        mrtdHandler?.detach()
        mrtdHandler = null
        super.onDestroyView()
    }

    private companion object {
        const val TAG = "SNSFlow"
        const val ACTION_SETTINGS = "settings"
    }
}

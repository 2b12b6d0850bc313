/*
 * Runs a runtime-permission flow for a host screen. checkPermissions applies the exclude filter to
 * the configured permissions. If nothing is missing it calls onAllGranted; otherwise it passes the
 * missing set to the controller to show a rationale. The controller's Request states return
 * through onState, which proceeds, launches the system request, re-requests, or shows a dialog. A
 * saved flag marks a trip to system settings: while it is set, checkPermissions returns early, and
 * onResume clears it and re-requests. initObservers must register the launcher that onState
 * launches, and clearObservers unregisters it.
 */
package com.ixrevan.sns.internal.core.presentation.android

import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.widget.SNSAlertDialogBuilder
import com.ixrevan.sns.internal.core.analytics.trackEvent
import com.ixrevan.sns.internal.core.common.isPermissionGranted
import com.ixrevan.sns.internal.core.common.isSpecialPermissionGranted
import com.ixrevan.sns.internal.core.common.openAppSettings
import com.ixrevan.sns.internal.core.common.openSettings
import com.ixrevan.sns.internal.core.presentation.common.UiComponent
import com.ixrevan.sns.internal.core.presentation.common.UiComponentHost
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicData

internal class PermissionComponent : UiComponent {

    /**
     * Holds the saved-state key used by the waitingForReturnFromSettings flag.
     */
    companion object KEYS {
        private const val KEY_PERMISSION_WAITING_FOR_SETTINGS = "PERMISSION_WAITING_FOR_SETTINGS"
    }

    /**
     * The two constructors differ only in what they pass to super (a host or a fragment). By
     * default, exclude keeps every permission and both callbacks do nothing.
     */
    internal constructor(
        host: UiComponentHost,
        permissions: Set<Permission>,
        viewModelProvider: () -> PermissionController,
        exclude: (Permission) -> Boolean = { false },
        onAllGranted: () -> Unit = {},
        onCancel: () -> Unit = {},
    ) : super(host) {
        this.permissions = permissions
        this.viewModelProvider = viewModelProvider
        this.exclude = exclude
        this.onAllGranted = onAllGranted
        this.onCancel = onCancel
    }

    internal constructor(
        fragment: BaseFragment,
        permissions: Set<Permission>,
        viewModelProvider: () -> PermissionController,
        exclude: (Permission) -> Boolean = { false },
        onAllGranted: () -> Unit = {},
        onCancel: () -> Unit = {},
    ) : super(fragment) {
        this.permissions = permissions
        this.viewModelProvider = viewModelProvider
        this.exclude = exclude
        this.onAllGranted = onAllGranted
        this.onCancel = onCancel
    }

    /**
     * This is null before initObservers and after clearObservers, and every launch uses ?. so it
     * is skipped during those periods.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    override val tag: String = "Permission"

    /**
     * The provider is called on first access, for example in initObservers, not at construction
     * time.
     */
    private val viewModel: PermissionController by lazy { viewModelProvider() }

    /**
     * Stored through savedState under KEY_PERMISSION_WAITING_FOR_SETTINGS, defaulting to false.
     */
    private var waitingForReturnFromSettings by savedState(KEY_PERMISSION_WAITING_FOR_SETTINGS, false)

    private val permissions: Set<Permission>

    private val viewModelProvider: () -> PermissionController

    private val exclude: (Permission) -> Boolean

    private val onAllGranted: () -> Unit

    private val onCancel: () -> Unit

    /**
     * The registration key joins the permission ids with "_", so ids "cam" and "mic" give
     * "cam_mic". The grant results are ignored, because requestPermissionsAgain re-checks the
     * actual state.
     */
    override fun initObservers() {
        // Once the system dialog is closed, the permissions are checked again
        permissionLauncher = registerForResult(
            permissions.joinToString("_") { it.id },
            ActivityResultContracts.RequestMultiplePermissions()
        ) { requestPermissionsAgain() }
        observeState(viewModel, ::onState)
    }

    override fun clearObservers() {
        super.clearObservers()
        permissionLauncher?.unregister()
        permissionLauncher = null
    }

    /**
     * Returns early while a settings visit is pending; onResume resumes the flow in that case.
     */
    fun checkPermissions() {
        if (waitingForReturnFromSettings)
            return

        viewModel.reset()
        val notGranted = notGranted(permissionsToRequest())
        if (notGranted.isEmpty()) {
            onAllGranted()
        } else {
            viewModel.showRationale(notGranted)
        }
    }

    override fun onResume() {
        if (waitingForReturnFromSettings) {
            waitingForReturnFromSettings = false
            // Re-reads which permissions are still missing after the return from settings and
            // passes them with the flag false, unlike requestPermissionsAgain, which passes true.
            viewModel.requestPermissions(notGranted(permissionsToRequest()), false)
        }
    }

    /**
     * For example, exclude = { it is Permission.Special } leaves only the non-special permissions.
     */
    fun permissionsToRequest() = permissions.filterNot(exclude).toSet()

    fun requestPermissionsAgain() {
        viewModel.requestPermissions(notGranted(permissionsToRequest()), true)
    }

    /**
     * The flag is set before leaving so that onResume knows to re-check. Special permissions open
     * openSettings, and every other permission opens the app's settings page.
     */
    fun openSettingsFor(permission: Permission) {
        waitingForReturnFromSettings = true
        when (permission) {
            is Permission.Special -> openSettings(activity())
            else -> openAppSettings(activity())
        }
    }

    override fun createAlertDialog(alertData: DynamicData.Strings): AlertDialog? {
        // Only a Request state can produce a dialog; any other state yields null.
        val state = viewModel.state.value as? PermissionController.Request ?: return null
        val requiredNotGranted = required(state.permissions)

        // Only the first required permission that is not granted gets a dialog; with none, no
        // dialog is built.
        val refused = requiredNotGranted.firstOrNull() ?: return null
        val messageKey = refused.messageKey

        return SNSAlertDialogBuilder(requireContext())
            .setMessage(alertData.getString(messageKey))
            .setCancelable(false)
            .setPositiveButton(alertData.getString("sns_alert_action_settings")) { _: DialogInterface?, _: Int ->
                val permissionName = refused.name
                // If the system reports that a rationale should be shown, the single permission is
                // requested again in-app. If not, or if the permission has no name, settings are
                // opened.
                if (permissionName != null && fragment().shouldShowRequestPermissionRationale(permissionName))
                    permissionLauncher?.launch(arrayOf(permissionName))
                else
                    openSettingsFor(refused)
            }
            .setNegativeButton(alertData.getString("sns_alert_action_cancel")) { _: DialogInterface?, _: Int ->
                viewModel.reset()
                onCancel()
            }.create()
    }

    fun required(set: Set<Permission>): Set<Permission.Required> = set.filterIsInstance<Permission.Required>().toSet()

    fun groupGranted(): Map<String, Boolean> {
        // Returns an empty map when the fragment has no context, because isGranted calls
        // requireContext.
        return if (fragment().context != null) {
            // A group is true only if all of its members are granted; one granted and one denied
            // permission in the same group give false.
            permissions.groupBy { it.group.value }.mapValues { (_, permissions) -> permissions.all { isGranted(it) } }
        } else {
            emptyMap()
        }
    }

    /**
     * A non-special permission with a null name counts as granted.
     */
    fun isGranted(permission: Permission): Boolean = when (permission) {
        is Permission.Special -> isSpecialPermissionGranted(requireContext(), permission.type)
        else -> permission.name?.let { isPermissionGranted(requireContext(), it) } ?: true
    }

    fun notGranted(set: Set<Permission>): Set<Permission> = set.filterNot(::isGranted).toSet()

    private fun onState(state: PermissionController.State) {
        val dialogState = state as? PermissionController.Request ?: return
        val notGranted = notGranted(dialogState.permissions)
        val isAllGranted = notGranted.isEmpty()
        // True when every permission still missing is not of the Required type.
        val allRequiredGranted = required(notGranted).isEmpty()

        if (dialogState.shouldTrack) {
            // Tracked only when the state asks for it, reporting whether nothing is missing.
            screen().trackEvent(mapOf("hasAllPermissions" to isAllGranted))
        }

        // Proceeds when everything is granted, or when a request was already made and every
        // permission still denied is not required; && binds before ||.
        if (isAllGranted || dialogState.isRequested && allRequiredGranted) {
            viewModel.reset()
            onAllGranted()
        } else if (!dialogState.isRequested) {
            // Permissions without a name are dropped. If none remain, the request goes back to the
            // controller with the flag true instead of the system launcher.
            val permissionNames = notGranted.mapNotNull { it.name }

            if (permissionNames.isNotEmpty()) {
                permissionLauncher?.launch(permissionNames.toTypedArray())
            } else {
                requestPermissionsAgain()
            }
        } else {
            // Reached when a request was already made and at least one Required permission is
            // still missing.
            showDialog()
        }
    }

}

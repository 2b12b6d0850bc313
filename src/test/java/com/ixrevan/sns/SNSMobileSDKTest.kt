/*
 * Drives the KYC SDK under Robolectric the same way the app launches it. A plain host activity
 * builds and launches the SDK, and the test takes the started intent and creates the SDK's
 * activity itself. A local backend supplies texts, applicants, flags and token renewal.
 * Completions and the threads that asked for renewal are recorded in lists, and waitFor keeps
 * advancing the main looper until the expected view or event shows up.
 */
package com.ixrevan.sns

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.data.listener.SNSCompleteHandler
import com.ixrevan.sns.core.data.listener.TokenExpirationHandler
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.data.model.SNSDocumentDefinition
import com.ixrevan.sns.core.data.model.SNSSDKState
import com.ixrevan.sns.core.presentation.SNSActivity
import com.ixrevan.sns.core.data.listener.SNSInstructionsViewHandler
import com.ixrevan.sns.internal.core.common.GlobalSettings
import com.ixrevan.sns.internal.core.common.SNSCore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.sns.SnsBackend
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SNSMobileSDKTest {

    private val backend = SnsBackend()
    private lateinit var apiUrl: String
    /**
     * Each completion is stored as its result paired with its SDK state, so a test can compare the
     * whole list at once.
     */
    private val completions = mutableListOf<Pair<SNSCompletionResult, SNSSDKState>>()
    private val renewedOnThreads = mutableListOf<String>()

    @Before
    fun setUp() {
        apiUrl = backend.start()
        // The assertions below expect exactly these texts, so the button, alert and settings
        // labels come from the backend and not from the SDK's own resources.
        backend.strings["sns_mrtd_action_start"] = "Read chip"
        backend.strings["sns_alert_lackOfCameraPermissions"] = "Camera access is needed"
        backend.strings["sns_alert_action_settings"] = "Settings"
        backend.strings["sns_alert_action_cancel"] = "Cancel"
        // Every test prefers a GBR passport for IDENTITY, so the status text and the host-view
        // step show PASSPORT and GBR.
        GlobalSettings.preferredDocumentsDefinitions = mapOf("IDENTITY" to SNSDocumentDefinition("PASSPORT", "GBR"))
    }

    @After
    fun tearDown() {
        backend.close()
        // These settings are global and outlive a test, so they are reset here to keep one test
        // from leaking into the next.
        GlobalSettings.preferredDocumentsDefinitions = null
        SNSCore.instructionsViewHandler = null
    }

    /** Launches the SDK as the app's SumsubKycSdk does and opens the activity it starts. */
    private fun launch(token: String, renew: () -> String?): ActivityController<SNSActivity> {
        // This host activity exists only to launch from, and its started intents are inspected
        // below.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SNSMobileSDK.Builder(host, apiUrl)
            .withAccessToken(token, object : TokenExpirationHandler {
                override fun onTokenExpired(): String? {
                    // The thread name is recorded before delegating, so a test can check that
                    // renewal ran off the main thread.
                    renewedOnThreads += Thread.currentThread().name
                    return renew()
                }
            })
            .withLocale(Locale.ENGLISH)
            .withCompleteHandler(object : SNSCompleteHandler {
                override fun onComplete(result: SNSCompletionResult, state: SNSSDKState) {
                    completions += result to state
                }
            })
            .build()
            .launch()
        // Under Robolectric, launch only records the intent, so the test checks that it targets
        // SNSActivity and then builds and sets up that activity itself.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SNSActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SNSActivity::class.java, intent).setup()
    }

    /**
     * Each of up to 500 rounds advances the main looper by 20 ms and sleeps 5 ms, which gives
     * about 10 s of looper time before the test fails with the backend's call log.
     */
    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(500) {
            what()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        throw AssertionError("Timed out; backend calls: ${backend.calls}")
    }

    /**
     * This returns null until the primary button both exists and is shown, which fits waitFor's
     * null-means-retry rule.
     */
    private fun shownPrimary(activity: Activity) = activity.findViewById<Button>(R.id.sns_primary_button)?.takeIf { it.isShown }

    @Test
    fun launchReadsChipAndCompletesPending() {
        val token = "signup-token-1"
        val applicant = backend.addApplicant(token, data = mapOf("identity" to JSONObject().put("number", "X1234567").put("firstName", "Mina")))
        // Granting the camera before launch skips the permission request and goes straight to the
        // chip step.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)

        val sns = launch(token) { null }.get()
        val primary = waitFor { shownPrimary(sns) }
        assertEquals("Read chip", primary.text.toString())
        val status = sns.findViewById<TextView>(R.id.sns_status_text)!!.text.toString()
        // The status must show the preferred document set up in setUp and the applicant's first
        // name from the backend data.
        assertTrue(status, status.contains("IDENTITY: PASSPORT (GBR), preferred") && status.contains("Mina"))

        // Clicking submits the document; the flow then reports success with a Pending state and
        // finishes its activity.
        primary.performClick()
        waitFor { completions.firstOrNull() }
        assertEquals(listOf(SNSCompletionResult.SuccessTermination to SNSSDKState.Pending), completions)
        // The submitted document type comes from the preferred definition, not from anything the
        // applicant chose.
        assertEquals("PASSPORT", applicant.submissions.single().getString("idDocType"))
        assertTrue(sns.isFinishing)
    }

    @Test
    fun expiredTokenIsRenewedOffTheMainThread() {
        backend.addApplicant("old-token")
        // The backend rejects old-token until it is swapped for new-token, which forces at least
        // one renewal before the chip step can appear.
        backend.renewToken("old-token", "new-token")
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)

        val sns = launch("old-token") { "new-token" }.get()
        waitFor { shownPrimary(sns) }
        assertTrue(renewedOnThreads.isNotEmpty())
        // Each recorded renewal must have run on a thread other than the main looper's.
        assertTrue(renewedOnThreads.none { it == Looper.getMainLooper().thread.name })
    }

    @Test
    fun refusedCameraGoesToSettingsAndContinuesWhenGranted() {
        val token = "signup-token-2"
        backend.addApplicant(token)
        val controller = launch(token) { null }
        val sns = controller.get()

        // The system dialog is asked for the camera; the applicant refuses.
        val request = waitFor { shadowOf(sns).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        sns.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        // The backend's texts explain, and the settings button opens the app's settings.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals("Camera access is needed", dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        // The positive button is the settings action, and it must start the app-details settings
        // screen while the chip step stays hidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val settings = waitFor { shadowOf(sns).nextStartedActivity?.takeIf { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS } }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(null, shownPrimary(sns))

        // Back from settings with the camera granted, the flow goes on to the chip step.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        // Pausing and resuming stands in for returning from settings, so the permission is checked
        // again on resume and the flow goes on.
        controller.pause().resume()
        waitFor { shownPrimary(sns) }
        // Reaching the chip step again must not report any completion yet.
        assertNotEquals(true, completions.isNotEmpty())
    }

    @Test
    fun reviewReasonsAndHostViewShowOnTheChipStep() {
        val token = "signup-token-3"
        backend.addApplicant(token)
        backend.flags["reviewReasons"] = "true"
        // The options are given as JSON text, and each title should show up in the status as a
        // dash item.
        backend.flags["reviewReasonsOptions"] = """{"options":[{"key":"travel","title":"Travel"},{"key":"work","title":"Work"}]}"""
        val scenes = mutableListOf<String>()
        SNSCore.instructionsViewHandler = object : SNSInstructionsViewHandler {
            override fun onVerificationStep(context: Context, step: String, idDocType: String, scene: String, position: String, country: String): View? {
                scenes += "$step/$idDocType/$scene/$position/$country"
                // A view is returned only for the mrtdPreparing scene, so just that step shows
                // host content.
                return if (scene == "mrtdPreparing") TextView(context).apply { text = "Host intro" } else null
            }
        }
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)

        val sns = launch(token) { null }.get()
        waitFor { shownPrimary(sns) }
        val status = sns.findViewById<TextView>(R.id.sns_status_text)!!.text.toString()
        assertTrue(status, status.contains("- Travel") && status.contains("- Work"))
        // The handler must be called exactly once, with its arguments in
        // step/document/scene/position/country order.
        assertEquals(listOf("IDENTITY/PASSPORT/mrtdPreparing/fullscreen/GBR"), scenes)
        val container = sns.findViewById<FrameLayout>(R.id.sns_custom_view_container)!!
        assertEquals("Host intro", (container.getChildAt(0) as TextView).text.toString())
        // When the host supplies a view, it fills the custom container and the SDK's own intro
        // group is hidden.
        assertEquals(View.GONE, sns.findViewById<View>(R.id.sns_intro_group)!!.visibility)
    }

    @Test
    fun leavingTheFlowCompletesWithItsState() {
        val token = "signup-token-4"
        backend.addApplicant(token)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val controller = launch(token) { null }
        waitFor { shownPrimary(controller.get()) }

        // Pressing back at the chip step and then tearing the activity down must report one
        // completion: success termination with an Incomplete state.
        controller.get().onBackPressedDispatcher.onBackPressed()
        controller.pause().stop().destroy()
        assertEquals(listOf(SNSCompletionResult.SuccessTermination to SNSSDKState.Incomplete), completions)
    }
}

/*
 * Asks the registered instructions handler for a full-screen view matching the current intro scene
 * and the configured document type and country, and shows it in a container that is hidden when no
 * view comes back. show records in a flag whether a view was added, and the parent reads that flag
 * through isCustomShown to decide whether to show its own groups; onDetach clears the flag.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSInstructionsViewHandler
import com.ixrevan.sns.internal.core.common.SNSCore
import com.ixrevan.sns.internal.core.presentation.common.LayoutHandler
import com.ixrevan.sns.internal.core.presentation.intro.IntroScene

internal class MrtdCustomLayoutState(
    parent: LayoutHandler,
    private val configProvider: () -> Config,
) : LayoutHandler(parent) {

    private val tag = "MrtdCustomLayoutState"

    private val config: Config
        get() = configProvider()

    private val customViewContainer: FrameLayout? by bindView(R.id.sns_custom_view_container)

    private var isCustomShown = false

    override fun screenTag(): String = tag

    fun show(scene: IntroScene) {
        // Clearing first keeps repeated calls from stacking views; when no view comes back, the
        // container stays empty and is hidden.
        customViewContainer?.removeAllViews()
        val view = createView(scene)
        if (view != null) {
            customViewContainer?.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            isCustomShown = true
        } else {
            isCustomShown = false
        }
        customViewContainer?.isVisible = isCustomShown
    }

    fun isCustomShown(): Boolean = isCustomShown

    private fun createView(scene: IntroScene): View? {
        // The safe call yields null when no handler is registered, which leaves the custom view
        // not shown; config is read through configProvider on every call.
        return SNSCore.instructionsViewHandler?.onVerificationStep(
            hostContext(),
            "IDENTITY",
            config.idDocType,
            scene.sceneName,
            SNSInstructionsViewHandler.Position.FULLSCREEN.value,
            config.country,
        )
    }

    data class Config(
        val idDocType: String,
        val country: String,
    )

    override fun onDetach() {
        isCustomShown = false
    }
}

/*
 * Turns controller states into the screen layout: onAttach subscribes onState to the controller,
 * and each state is mapped to one of four layout states. When the layout state changes, the
 * matching intro scene is first offered to customLayout, all three groups are hidden, and the
 * matching group is shown again only if no custom view took over; the buttons are then rewired for
 * the new state. After that, every state passes through renderState for texts and styles, and
 * resultController renders it unless a custom view is shown. The controller is created lazily on
 * first use, and config is fetched again on each access.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.ScreenHost
import com.ixrevan.sns.core.widget.SNSSecondaryButton
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.track
import com.ixrevan.sns.internal.core.common.applyStyle
import com.ixrevan.sns.internal.core.presentation.common.LayoutHandler
import com.ixrevan.sns.internal.core.presentation.intro.IntroScene

internal class MrtdLayoutHandler(
    host: ScreenHost,
    controllerProvider: () -> MrtdLayoutController,
    private val configProvider: () -> Config,
) : LayoutHandler(host) {

    enum class LayoutState {
        INTRO,
        READING,
        RESULT_SUCCESS,
        RESULT_ERROR,
    }

    private val tag = "MrtdLayoutHandler"

    /**
     * controllerProvider runs once, on the first access; that is normally the subscription in
     * onAttach.
     */
    private val controllerLazy: Lazy<MrtdLayoutController> = lazy { controllerProvider() }

    private val controller: MrtdLayoutController
        get() = controllerLazy.value

    private val config: Config
        get() = configProvider()

    /**
     * This is null before the first state and after onDetach, so the first state after an attach
     * always counts as a change.
     */
    private var state: LayoutState? = null

    internal val groupIntro by bindView<View>(R.id.sns_intro_group)

    internal val groupReading by bindView<Group>(R.id.sns_reading_group)

    internal val groupResult by bindView<Group>(R.id.sns_result_group)

    private val btnPrimary by bindView<Button>(R.id.sns_primary_button)

    internal val btnSecondary by bindView<SNSSecondaryButton>(R.id.sns_secondary_button)

    internal val readingController = ReadingController(this) { config.readingConfig }

    /**
     * The lambda passed to ResultController restarts readingController.
     */
    internal val resultController = ResultController(this, { readingController.restart() }) { config.stateConfig }

    internal val customLayout = MrtdCustomLayoutState(this) { config.customConfig }

    override fun screenTag(): String = tag

    override fun onAttach() {
        observeState(controller, ::onState)
    }

    // Group visibility and buttons are switched only when the layout state changes;
    // the state content is rendered on every update.
    private fun onState(state: MrtdLayoutController.State) {
        val newState = toLayoutState(state)
        // Reading and ReadingRetry both map to READING, so a switch between them is not a change:
        // groups and listeners stay as they are, and only the button text is updated by
        // renderState.
        val isChanged = newState != this.state

        if (isChanged) {
            this.state = newState

            // This must run before the isCustomShown checks below, because they read the flag set
            // by this call.
            customLayout.show(newState.toIntroScene())

            // Hiding all three groups before showing one means at most one group is visible, and
            // none is visible while a custom view is shown.
            groupIntro?.isVisible = false
            groupReading?.isVisible = false
            groupResult?.isVisible = false

            if (!customLayout.isCustomShown()) {
                when (newState) {
                    LayoutState.INTRO -> groupIntro?.isVisible = true
                    LayoutState.READING -> groupReading?.isVisible = true
                    LayoutState.RESULT_SUCCESS, LayoutState.RESULT_ERROR -> groupResult?.isVisible = true
                }
            }

            // updateViews reads the property this.state, which was assigned above.
            updateViews()
        }

        renderState(state)
        if (!customLayout.isCustomShown()) {
            resultController.render(state, isChanged)
        }
    }

    private fun toLayoutState(state: MrtdLayoutController.State): LayoutState {
        return when (state) {
            is MrtdLayoutController.State.Intro -> LayoutState.INTRO
            is MrtdLayoutController.State.Reading -> LayoutState.READING
            is MrtdLayoutController.State.ReadingRetry -> LayoutState.READING
            is MrtdLayoutController.State.Success -> LayoutState.RESULT_SUCCESS
            is MrtdLayoutController.State.Error -> LayoutState.RESULT_ERROR
        }
    }

    private fun updateViews() {
        // The else branch covers only the null case of the nullable property.
        when (state) {
            LayoutState.INTRO -> {
                btnPrimary?.isVisible = true
                btnSecondary?.isVisible = true
                // The secondary button is outlined only while reading, where it acts as cancel; in
                // the intro and error states it is skip and has no outline.
                btnSecondary?.drawOutline = false
                btnPrimary?.setOnClickListener { controller.start() }
                btnSecondary?.setOnClickListener {
                    analyticsContext().track(sdkOptions().screen, sdkOptions().idDocSetType, Control.SkipButton)
                    controller.skip()
                }
            }
            LayoutState.READING -> {
                btnPrimary?.isVisible = false
                btnSecondary?.isVisible = true
                btnSecondary?.drawOutline = true
                btnSecondary?.setOnClickListener {
                    analyticsContext().track(sdkOptions().screen, sdkOptions().idDocSetType, Control.CancelButton)
                    controller.cancel()
                }
            }
            LayoutState.RESULT_SUCCESS -> {
                btnPrimary?.isVisible = false
                btnSecondary?.isVisible = false
            }
            LayoutState.RESULT_ERROR -> {
                btnPrimary?.isVisible = true
                btnSecondary?.isVisible = true
                btnSecondary?.drawOutline = false

                // In RESULT_ERROR, renderState runs after this and may replace this retry
                // listener.
                btnPrimary?.setOnClickListener {
                    analyticsContext().track(sdkOptions().screen, sdkOptions().idDocSetType, Control.RetryButton)
                    controller.retry()
                }

                btnSecondary?.setOnClickListener {
                    analyticsContext().track(sdkOptions().screen, sdkOptions().idDocSetType, Control.SkipButton)
                    controller.skip()
                }
            }
            else -> Unit
        }
    }

    private fun renderState(state: MrtdLayoutController.State) {
        if (state is MrtdLayoutController.State.Intro) {
            btnPrimary?.text = state.primaryText

            btnSecondary?.applyStyle(state.secondaryStyle)
        }

        if (state is MrtdLayoutController.State.Reading) {
            btnSecondary?.text = state.text
        }

        if (state is MrtdLayoutController.State.ReadingRetry) {
            btnSecondary?.text = state.text
        }

        // Error styles are applied on every Error update, not only on a layout change, so a later
        // Error with different styles is still shown.
        if (state is MrtdLayoutController.State.Error) {
            btnPrimary?.applyStyle(state.primaryStyle)

            btnSecondary?.applyStyle(state.secondaryStyle)

            // When the Error carries an onClick action, the primary button stops calling
            // controller.retry. It still tracks RetryButton but hands the action to the app
            // listener, and this wins because renderState runs after updateViews.
            val instructionClick = state.onClick
            if (instructionClick != null) {
                btnPrimary?.setOnClickListener {
                    analyticsContext().track(sdkOptions().screen, sdkOptions().idDocSetType, Control.RetryButton)
                    sdkOptions().appListener?.onAction(instructionClick)
                }
            }
        }
    }

    /**
     * Each layout state maps to exactly one scene; the scene name is what the instructions handler
     * receives.
     */
    private fun LayoutState.toIntroScene(): IntroScene {
        return when(this) {
            LayoutState.INTRO -> IntroScene.MRTD_PREPARING
            LayoutState.READING -> IntroScene.MRTD_SCANNING
            LayoutState.RESULT_SUCCESS -> IntroScene.MRTD_SCANNED
            LayoutState.RESULT_ERROR -> IntroScene.MRTD_FAILED
        }
    }

    /**
     * The three derived configs are built once per Config instance, when it is constructed, from
     * the same three fields.
     */
    data class Config(
        val instructionRes: Int,
        val idDocType: String,
        val country: String,
    ) {
        val stateConfig: ResultController.Config = ResultController.Config(
            instructionRes = instructionRes,
        )
        val readingConfig = ReadingController.Config(
            instructionRes = instructionRes,
            idDocType = idDocType,
        )
        val customConfig = MrtdCustomLayoutState.Config(
            idDocType = idDocType,
            country = country,
        )
    }

    override fun onDetach() {
        // After a reattach, the next state goes through the full change path again.
        state = null
    }
}

/*
 * Drives the chip-reading screen as a state machine over MrtdChipReader. start moves to Reading
 * and launches a read. A failed read shows ReadingRetry and reads once more. The outcome becomes
 * Success, which also hands the data to onDone, or Error. Button texts come from the backend
 * strings, with English defaults.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import com.ixrevan.sns.internal.core.common.ButtonStyle
import com.ixrevan.sns.internal.core.presentation.common.StateController
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The chip-reading step: intro, reading (retried once in place on a lost tag), then success or
 * error. onDone gets the chip's data, or null when the applicant skips.
 */
internal class MrtdLayoutController(
    private val strings: DynamicData.Strings,
    private val reader: MrtdChipReader,
    private val documentNumber: String,
    private val onDone: (Map<String, String>?) -> Unit,
) : StateController<MrtdLayoutController.State>(intro(strings)) {

    sealed class State {
        data class Intro(val primaryText: CharSequence?, val secondaryStyle: ButtonStyle) : State()
        data class Reading(val text: CharSequence?) : State()
        data class ReadingRetry(val text: CharSequence?) : State()
        object Success : State()
        data class Error(val primaryStyle: ButtonStyle, val secondaryStyle: ButtonStyle, val onClick: String?) : State()
    }

    private var job: Job? = null

    fun start() {
        // Cancelling the earlier job first means a retry tap during a read leaves only one read
        // running.
        job?.cancel()
        setState(State.Reading(text("sns_mrtd_action_cancel", "Cancel")))
        job = scope.launch {
            var result = reader.read(documentNumber)
            if (result.isFailure) {
                // Only one extra read: a reader built with failures = 2 fails here too and the
                // state ends in Error.
                setState(State.ReadingRetry(text("sns_mrtd_action_cancel", "Cancel")))
                result = reader.read(documentNumber)
            }
            result.fold(
                onSuccess = {
                    setState(State.Success)
                    onDone(it)
                },
                onFailure = {
                    setState(
                        State.Error(
                            ButtonStyle(text("sns_mrtd_action_retry", "Try again")),
                            ButtonStyle(text("sns_mrtd_action_skip", "Skip")),
                            null,
                        )
                    )
                }
            )
        }
    }

    fun retry() = start()

    /**
     * Returns to the intro; a read that is still suspended is cancelled, so its result never
     * reaches onDone.
     */
    fun cancel() {
        job?.cancel()
        setState(intro(strings))
    }

    /**
     * Calls onDone(null) whether or not a read was running, and leaves the state unchanged.
     */
    fun skip() {
        job?.cancel()
        onDone(null)
    }

    private fun text(key: String, default: String): String = strings.getString(key) ?: default

    /**
     * intro sits in the companion because the superclass constructor call needs the initial state
     * before the instance exists.
     */
    private companion object {
        fun intro(strings: DynamicData.Strings) = State.Intro(
            strings.getString("sns_mrtd_action_start") ?: "Scan chip",
            ButtonStyle(strings.getString("sns_mrtd_action_skip") ?: "Skip"),
        )
    }
}

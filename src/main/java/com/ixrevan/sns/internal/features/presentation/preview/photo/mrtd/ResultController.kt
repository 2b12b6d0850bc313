/*
 * Fills the result text from the mrtd state. A success shows the success string and clears any
 * click handler an earlier error left on the text. An error builds its message around the
 * configured instruction and makes a tap call onRetry. Any other state, or a render whose state
 * did not change, leaves the text as it was.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.core.presentation.common.LayoutHandler

/**
 * The result view: what came of the reading; after an error, tapping the text retries.
 */
internal class ResultController(
    parent: LayoutHandler,
    private val onRetry: () -> Unit,
    private val configProvider: () -> Config,
) : LayoutHandler(parent) {

    data class Config(
        val instructionRes: Int,
    )

    private val resultText by bindView<TextView>(R.id.sns_result_text)

    override fun screenTag(): String = "ResultController"

    fun render(state: MrtdLayoutController.State, isChanged: Boolean) {
        if (!isChanged) return
        val text = resultText ?: return
        when (state) {
            is MrtdLayoutController.State.Success -> {
                text.setText(R.string.sns_mrtd_result_success)
                text.setOnClickListener(null)
            }
            is MrtdLayoutController.State.Error -> {
                // The instruction gets an empty format argument here, while the reading view
                // passes the document type into the same kind of resource.
                text.text = hostContext().getString(R.string.sns_mrtd_result_error, hostContext().getString(configProvider().instructionRes, ""))
                text.setOnClickListener { onRetry() }
            }
            else -> Unit
        }
    }
}

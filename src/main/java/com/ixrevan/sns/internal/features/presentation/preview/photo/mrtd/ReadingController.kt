package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.core.presentation.common.LayoutHandler

/**
 * The reading view: the instruction for holding the document to the phone.
 */
internal class ReadingController(
    parent: LayoutHandler,
    private val configProvider: () -> Config,
) : LayoutHandler(parent) {

    data class Config(
        val instructionRes: Int,
        val idDocType: String,
    )

    private val readingText by bindView<TextView>(R.id.sns_reading_text)

    private var attempts = 0

    override fun screenTag(): String = "ReadingController"

    override fun onAttach() {
        attempts = 0
        render()
    }

    /**
     * A new reading round: the instruction is shown again with the round number.
     */
    fun restart() {
        attempts++
        render()
    }

    private fun render() {
        val config = configProvider()
        val instruction = hostContext().getString(config.instructionRes, config.idDocType)
        readingText?.text = if (attempts > 0) "$instruction (${attempts + 1})" else instruction
    }
}

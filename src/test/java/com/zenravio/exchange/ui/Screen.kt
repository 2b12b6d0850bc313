package com.zenravio.exchange.ui

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText

/** Whether [text] is on screen (any window, dialogs too). */
fun ComposeTestRule.shown(text: String) = onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

/** Waits for [what]; on a timeout the failure lists the texts on screen. */
fun ComposeTestRule.await(what: String = "condition", until: () -> Boolean) = runCatching { waitUntil(30_000, until) }
    .getOrElse { throw AssertionError("$what not met; on screen: ${onAllNodes(isRoot()).fetchSemanticsNodes().flatMap(::texts)}") }

fun ComposeTestRule.waitFor(text: String) = await("'$text' shown") { shown(text) }

private fun texts(n: SemanticsNode): List<String> =
    n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::texts)

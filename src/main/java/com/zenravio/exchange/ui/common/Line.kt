package com.zenravio.exchange.ui.common

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult

/**
 * Compared exactly with the app_language string, so that resource must hold just this code when
 * the app is in Korean.
 */
private const val KOREAN = "ko"

/**
 * One sentence the UI says, described by the pieces it is made of rather than
 * as finished text, so it can be put together in the current language.
 */
sealed interface Line {
    /** Text shown as it is. */
    data class Said(val text: String) : Line

    /** One of our sentences from strings.xml. */
    data class Ours(@StringRes val id: Int) : Line

    /** One of our sentences, filled in with plain strings. */
    data class OursWith(@StringRes val id: Int, val args: List<String>) : Line

    /** One of our sentences whose filling is itself made of lines. */
    data class OursOf(@StringRes val id: Int, val args: List<Line>) : Line

    /** Text shown as it is, or the [korean] resource when the app language is Korean. */
    data class SaidOr(val text: String, @StringRes val korean: Int) : Line

    /** Lines kept together, one per line. */
    data class Joined(val parts: List<Line>) : Line

    /** Lines kept together, separated by commas - a list. */
    data class Listed(val parts: List<Line>) : Line
}

/** What the UI should say. Must be called from composable context. */
@Composable
fun Line.text(): String = when (this) {
    is Line.Said -> text
    is Line.Ours -> stringResource(id)
    is Line.OursWith -> stringResource(id, *args.toTypedArray())
    is Line.Joined -> parts.map { it.text() }.joinToString("\n")
    is Line.OursOf -> stringResource(id, *args.map { it.text() }.toTypedArray())
    is Line.Listed -> parts.map { it.text() }.joinToString(", ")
    is Line.SaidOr ->
        if (stringResource(R.string.app_language) == KOREAN) {
            stringResource(korean)
        } else {
            text
        }
}

/**
 * What the UI should say, outside of composition; [get] looks up a string
 * resource by id with its format arguments.
 */
fun Line.resolve(get: (id: Int, args: Array<out Any>) -> String): String = when (this) {
    is Line.Said -> text
    is Line.Ours -> get(id, emptyArray())
    is Line.OursWith -> get(id, args.toTypedArray())
    is Line.Joined -> parts.joinToString("\n") { it.resolve(get) }
    is Line.OursOf -> get(id, args.map { it.resolve(get) }.toTypedArray())
    is Line.Listed -> parts.joinToString(", ") { it.resolve(get) }
    is Line.SaidOr ->
        if (get(R.string.app_language, emptyArray()) == KOREAN) {
            get(korean, emptyArray())
        } else {
            text
        }
}

/** Same as above, using the context's string resources. */
fun Line.resolve(context: Context): String = resolve { id, args ->
    if (args.isEmpty()) context.getString(id) else context.getString(id, *args)
}

/** What a failed call has to say for itself. */
fun ApiResult.Failed.line(fallback: Int): Line {
    // A known server code wins over the message text, so the sentence comes out in the app's
    // language.
    ours()?.let { return it }
    // A blank message has nothing to add, so only the fallback is said.
    return if (message.isBlank()) {
        Line.Ours(fallback)
    } else if (code != null) {
        // Our fallback sentence first, then the server's own message.
        Line.Joined(listOf(Line.Ours(fallback), Line.Said(message)))
    } else {
        // With no code and a non-blank message, the server's text is shown as it is.
        Line.Said(message)
    }
}

/** The sentence for the code the server sent, filled in the way it asks - or nothing. */
fun ApiResult.Failed.ours(): Line? {
    val code = code ?: return null
    // A code missing from the table gives null, and the caller falls back to the message.
    val (id, figures) = ServerErrorTexts.TEXTS[code] ?: return null
    if (figures == 0) return Line.Ours(id)
    // With too few args there is no sentence rather than one formatted with missing arguments.
    if (args.size < figures) return null
    // Extra args are dropped: two figures and args [a, b, c] give [a, b].
    return Line.OursWith(id, args.take(figures))
}

/**
 * Unlike line(), there is no fallback here: a blank message gives empty text.
 */
fun ApiResult.Failed.said(): Line = ours() ?: Line.Said(message)

package com.zenravio.exchange.api

import android.content.Context
import com.zenravio.exchange.R

/**
 * The app's current language tag, sent in the [AppLanguage.HEADER] header.
 * The tag is read from `R.string.app_language`.
 */
object AppLanguage {
    /**
     * Only KOREAN and ENGLISH are ever sent in this header.
     */
    const val HEADER = "X-Sjo-Language"
    const val KOREAN = "ko"
    const val ENGLISH = "en"

    /** Tag → the two supported values; anything else maps to English. */
    fun of(value: String?): String = if (value == KOREAN) KOREAN else ENGLISH

    /** Reads the tag off the resources; null until [install] runs. */
    @Volatile
    private var read: (() -> String)? = null

    /**
     * Keeps the application context, so no activity is retained; the string is read on every call
     * rather than cached.
     */
    fun install(context: Context) {
        val app = context.applicationContext
        read = { app.getString(R.string.app_language) }
    }

    /** Evaluated per call; English until [install] runs. */
    fun current(): String = of(read?.invoke())
}

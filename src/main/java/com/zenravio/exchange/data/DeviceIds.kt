package com.zenravio.exchange.data

import android.content.Context
import java.util.UUID

/**
 * The random id this phone announces, kept across runs.
 */
object DeviceIds {

    private const val PREFS = "sjo_exchange_device"
    private const val KEY = "deviceId"

    @Volatile
    var current: String? = null
        private set

    /**
     * Loads the kept id, or creates and stores a new one when none is kept or
     * the kept one is not valid.
     */
    fun install(context: Context) {
        // Only the first call reads or writes; later calls keep the loaded id.
        if (current != null) return
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A kept id that fails the shape check is replaced, and commit writes it before current is
        // set.
        val kept = prefs.getString(KEY, null)?.takeIf(::isValid)
            ?: newId().also { prefs.edit().putString(KEY, it).commit() }
        current = kept
    }

    /** A random UUID. */
    fun newId(): String = UUID.randomUUID().toString()

    /** 8 to 64 letters, digits, dots, underscores or hyphens. */
    fun isValid(id: String): Boolean = SHAPE.matches(id)

    /**
     * A UUID string is 36 hex digits and hyphens, so newId always passes.
     */
    private val SHAPE = Regex("[A-Za-z0-9._-]{8,64}")
}

/*
 * Maps a string to Blank when its lowercase form equals a fixed slot value; anything else, null
 * included, becomes Named unchanged.
 */
package com.zalmeza.android.fpjs_pro_internal

internal sealed class LookupKey {
    object Blank : LookupKey()
    class Named(private val value: String?) : LookupKey()

    companion object {
        fun parse(value: String?): LookupKey =
            if (value?.lowercase() == ControlSlots.StateHolder04.commonValue()) {
                Blank
            } else {
                Named(value)
            }
    }
}

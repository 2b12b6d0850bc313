package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.provider.Settings

/**
 * Util class for obtaining system settings
 */
internal class SettingsReader(private val resolver: ContentResolver) {
    // a missing setting value ends up as a failure
    fun readSetting(
    ): Outcome<String, Throwable> {
        // The !! turns a null setting into an exception, which attempt reports as a failure.
        return runCatching { Settings.Global.getString(resolver, ControlSlots.ClaimedState.key())!! }.let(ResultConverter::wrap)
    }
}

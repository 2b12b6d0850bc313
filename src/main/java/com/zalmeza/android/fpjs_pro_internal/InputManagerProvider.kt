/*
 * Fetches the InputManager from the Context on every call; the hard cast throws if the lookup
 * returns null.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.hardware.input.InputManager

internal class InputManagerProvider(private val context: Context) : () -> InputManager {
    override fun invoke(): InputManager {
        return context.getSystemService(Context.INPUT_SERVICE) as InputManager
    }
}

package com.zalmeza.android.fpjs_pro_internal

/**
 * config holds a lambda, so each call builds a new builder and cipher.
 */
internal class ControlSlots {
    // Creates a SaltedXorCipher whose two inputs share one ConfigBuilder.
    private val config = {
        val configBuilder = ConfigBuilder()
        SaltedXorCipher(configBuilder, configBuilder, false)
    }
}

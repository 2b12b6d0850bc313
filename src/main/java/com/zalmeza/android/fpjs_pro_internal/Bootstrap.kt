package com.zalmeza.android.fpjs_pro_internal

/**
 * Start-up hook that classes call from their initialisers; a call after the first does nothing
 * more.
 */
internal object Bootstrap {
    object Hook {
        private var initialized = false

        fun ensureInitialized() {
            if (initialized) return
            initialized = true
        }
    }
}

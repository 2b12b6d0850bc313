package com.ixrevan.sns.internal.ff

/**
 * Remote feature flags, as the backend's SDK config sends them ("flags": name -> value).
 */
internal object FeatureFlags {

    class Flag(private val raw: String?) {
        fun isEnabled(): Boolean = raw != null && raw != "false" && raw != "0"
        fun value(): String? = raw
    }

    @Volatile
    private var values: Map<String, String> = emptyMap()

    fun update(flags: Map<String, String>) {
        values = flags
    }

    fun reasonsFlag(): Flag = Flag(values["reviewReasons"])

    fun reasonsOptionsFlag(): Flag = Flag(values["reviewReasonsOptions"])
}

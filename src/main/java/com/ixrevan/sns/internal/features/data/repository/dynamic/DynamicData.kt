package com.ixrevan.sns.internal.features.data.repository.dynamic

/**
 * The SDK config the backend sends: the texts the screens show and the feature flags.
 */
internal class DynamicData(val strings: Strings) {

    class Strings(private val values: Map<String, String>) {
        fun getString(key: String): String? = values[key]
    }
}

/*
 * Calling this sends the outer source's raw names through the native bridge and returns its list,
 * throwing first if the native library isn't loaded.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class ValidatedNamesLambda(private val outer: NameSource) : () -> List<String> {
    override fun invoke(): List<String> {
        val bridge = outer.bridge
        val raw: List<String> = outer.rawNames

        if (!NativeLibraryLoader.isNativeLoaded) {
            throw NativeLibraryNotLoadedException()
        }
        // A null from the bridge throws here via the non-null assertion.
        val validated: List<String> = bridge.vD14832N6715(raw)!!

        return validated
    }
}

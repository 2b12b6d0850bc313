package com.zalmeza.android.fpjs_pro_internal

/**
 * The native bridge and the names it is asked to validate, as ValidatedNamesLambda reads them.
 */
internal class NameSource(val bridge: NativeBridge, val rawNames: List<String>)

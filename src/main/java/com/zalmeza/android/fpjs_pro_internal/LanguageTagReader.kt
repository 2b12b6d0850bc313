/*
 * Returns the default locale's language tag, or an empty string when safeWithTimeout yields no
 * successful value.
 */
package com.zalmeza.android.fpjs_pro_internal

object LanguageTagReader {
    @JvmStatic
    fun languageTag(): String = safeWithTimeout(block = LocaleTagLambda).getOrDefault("")

}

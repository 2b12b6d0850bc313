/*
 * Holds a lambda that ignores its context argument and returns the JVM default locale as a
 * language tag, such as en-US.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.Locale

internal val LocaleTagLambda: (SafeWithTimeoutProContext) -> String = {
    Locale.getDefault().toLanguageTag()
}

package com.zalmeza.android.fpjs_pro_internal

/**
 * A state check; a check that did not pass says whether it was blocked or just failed.
 */
internal object StateCheck {

    sealed class CheckKind {
        object Blocked : CheckKind()
        object Failed : CheckKind()
    }
}

package com.zalmeza.android.fpjs_pro_internal

/**
 * A check provider; a check that did not pass says whether the network or something else stopped it.
 */
object CheckProvider {

    sealed class CheckKind {
        object Network : CheckKind()
        object Other : CheckKind()
    }
}

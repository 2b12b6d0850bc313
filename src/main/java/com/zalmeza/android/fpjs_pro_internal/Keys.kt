package com.zalmeza.android.fpjs_pro_internal

/**
 * Keys of the request path; as with the slots, each key answers with its own name.
 */
internal sealed class Keys {
    val key: String
        get() = javaClass.simpleName

    val value: String
        get() = key

    object ValueKey : Keys()

    object StateHolder19 : Keys()

    object StateHolder08 : Keys()
}

package com.zalmeza.android.fpjs_pro_internal

/**
 * The four substitution tables the cipher rounds share; like the package's other encoded tables
 * they hold no entries in this tree.
 */
internal class XteaTables {
    @JvmField
    val sboxes: Array<IntArray> = Array(4) { IntArray(0) }

    companion object {
        @JvmField
        val instance = XteaTables()
    }
}

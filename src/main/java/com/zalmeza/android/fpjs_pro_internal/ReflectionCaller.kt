package com.zalmeza.android.fpjs_pro_internal

/**
 * An owner that answers a string when called back; null when it has none. ReflectionCallerLambda
 * reaches it only through [dispatch].
 */
internal interface ReflectionCaller {
    fun call(): String?

    companion object {
        /**
         * Runs the handler the opcode names on args[0], the owner: -1071248252 calls it back. The
         * other ints pick nothing.
         */
        @JvmStatic
        fun dispatch(a: Int, opcode: Int, args: Array<Any>, b: Int, c: Int, d: Int, e: Int): Any? {
            val caller = args[0] as ReflectionCaller
            return when (opcode) {
                -1071248252 -> caller.call()
                else -> throw IllegalArgumentException("Unknown opcode $opcode")
            }
        }
    }
}

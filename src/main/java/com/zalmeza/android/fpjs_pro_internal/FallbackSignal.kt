package com.zalmeza.android.fpjs_pro_internal

/**
 * The string signal SignalCollector reads last; null when there is no value.
 */
internal interface FallbackSignal {
    fun read(): String?

    companion object {
        /**
         * Runs the handler the opcode names on args[0], the signal: -108571108 reads it. The other
         * ints pick nothing.
         */
        @JvmStatic
        fun dispatch(a: Int, opcode: Int, args: Array<Any?>, b: Int, c: Int, d: Int, e: Int): Any? {
            val signal = args[0] as FallbackSignal
            return when (opcode) {
                -108571108 -> signal.read()
                else -> throw IllegalArgumentException("Unknown opcode $opcode")
            }
        }
    }
}

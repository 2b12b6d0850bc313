package com.zalmeza.android.fpjs_pro_internal

/**
 * A [Descriptor] read through a static dispatch: [dispatch] hands out the CPU info of the one in
 * args[0], as IntConstants asks for it. The ints select nothing.
 */
internal interface InternalDispatcher : Descriptor {
    companion object {
        @JvmStatic
        fun dispatch(args: Array<Any>, a: Int, b: Int, c: Int, d: Int, e: Int, f: Int): Any? {
            return (args[0] as InternalDispatcher).cpuInfo
        }
    }
}

/*
 * Holds a mutable record of optional labels, a code, a count and six millisecond timestamps, each
 * volatile so one thread's writes are visible to others. Its companion holds a call counter and a
 * cached free-memory figure that all instances share.
 */
package com.zalmeza.android.fpjs_pro_internal

data class SignalBundle internal constructor(
    @JvmField
    @Volatile
    internal var label: String? = null,
    @JvmField
    @Volatile
    internal var tag: String? = null,
    @JvmField
    @Volatile
    internal var code: Int? = null,
    @JvmField
    @Volatile
    internal var count: Int = 0,
    @JvmField
    @Volatile
    internal var firstMs: Long? = null,
    @JvmField
    @Volatile
    internal var secondMs: Long? = null,
    @JvmField
    @Volatile
    internal var thirdMs: Long? = null,
    @JvmField
    @Volatile
    internal var fourthMs: Long? = null,
    @JvmField
    @Volatile
    internal var fifthMs: Long? = null,
    @JvmField
    @Volatile
    internal var sixthMs: Long? = null
) {

	companion object Batcher {
		@JvmField
		var callCount = 0

		@JvmField
		var lastFreeMemory = 0

		/** Re-reads the free memory only once every 5551043 calls and returns the cached value otherwise. */
		@JvmStatic
		fun sampleFreeMemory(): Int {
			val index = callCount++ % 5551043
			if (index == 0) {
				// toInt keeps only the low 32 bits of the long byte count, so large free-memory
				// values wrap.
				lastFreeMemory = Runtime.getRuntime().freeMemory().toInt()
			}
			return lastFreeMemory
		}
	}

	override fun toString(): String = ""
}

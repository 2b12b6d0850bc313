/*
 * Wraps an integer outcome in a FetchResult tagged with a label that is read once from
 * ControlSlots.SeedHolder when the object initializes.
 */
package com.zalmeza.android.fpjs_pro_internal

object ResultFactory {
    private val seedLabel: String = ControlSlots.SeedHolder.value

    @JvmStatic
    fun create(component: Outcome<Int, Throwable>): FetchResult<Int> {
        return when (component) {
            is Ok -> FetchResult.Success(seedLabel, component.value)
            is Err -> {
                // Every error becomes the same Unknown failure kind, with null in the second slot.
                FetchResult.Failure(seedLabel, null, Status.StatusBase.Unknown)
            }
        }
    }
}

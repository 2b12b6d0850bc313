/*
 * Turns the first list of a pair into a labelled fetch result, or into an unknown-status failure
 * with no value when that list is empty.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object AccelerometerResultFactory {

	private val label = ControlSlots.Slot11.getLabel()

	@JvmStatic
	fun create(
		pair: FloatListPair
	): FetchResult<List<List<Float>>> {
		val isEmpty = pair.first.isEmpty()
		if (isEmpty) {
			return FetchResult.Failure(
				label, value = null, s = Status.StatusBase.Unknown
			)
		}
		return FetchResult.Success(label, pair.first)
	}
}

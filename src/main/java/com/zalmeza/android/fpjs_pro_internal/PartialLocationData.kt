package com.zalmeza.android.fpjs_pro_internal

/**
 * The part of [LocationData] that is known even when no location could be read: the description
 * code, the elapsed time and the start and end times of the read.
 */
internal class PartialLocationData(
    val descriptionCode: Int,
    val elapsedTime: Long,
    val timing: ElapsedTimes,
) {
    // Same keys as the matching entries of LocationData.asMap.
    fun toMap(): Map<String, Any?> = mapOf(
        Constants.DescriptionCode.key() to descriptionCode,
        Constants.ElapsedTime.key() to elapsedTime,
        Constants.TimingStart.key() to timing.start,
        Constants.TimingEnd.key() to timing.end,
    )

    companion object {
        fun create(
            descriptions: List<DescriptionState>?,
            elapsedTime: Long,
            timing: ElapsedTimes
        ): PartialLocationData =
            PartialLocationData(DescriptionCoder.code(descriptions), elapsedTime, timing)
    }
}

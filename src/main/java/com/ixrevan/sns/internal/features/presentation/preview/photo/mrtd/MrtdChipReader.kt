package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import kotlinx.coroutines.delay

/**
 * Stands in for the NFC chip reader (the passport's eMRTD chip over IsoDep): there is no NFC
 * hardware here. It "reads" the chip by answering, after a short wait, with the data groups the
 * chip would hold for the document number it is given; failures is how many reads fail first.
 */
internal class MrtdChipReader(private var failures: Int = 0) {

    suspend fun read(documentNumber: String): Result<Map<String, String>> {
        delay(200)
        if (failures > 0) {
            failures--
            return Result.failure(IllegalStateException("Tag was lost"))
        }
        return Result.success(mapOf("DG1" to "P<$documentNumber", "DG2" to "face"))
    }
}

/*
 * Formats the URL template with an index computed from the id within the range, plus the id, then
 * appends the key-prefixed path as one query parameter.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.Uri

internal class RequestUrl(
    private val urlFormat: String,
    private val id: String,
    val path: String,
    private val range: IntRange
) {

    fun build(): String {
        val url = Uri.parse(
            String.format(
                urlFormat,
                hashToIndex(range, id),
                id
            )
        ).buildUpon()

        url.appendQueryParameter(
            ControlSlots.ApiKeyName.name,
            ApiPath.buildPath(path)
        )

        return url.build().toString()
    }

}

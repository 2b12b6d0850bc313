/*
 * Wraps any string list, even an empty one, as a successful FetchResult under a fixed tag.
 */
package com.zalmeza.android.fpjs_pro_internal

object StringListResult {

    private val TAG = Constants.StringListTag.value()

    @JvmStatic
    fun wrap(stringList: List<String>): FetchResult<List<String>> {
        return FetchResult.Success(name = TAG, value = stringList)
    }

}

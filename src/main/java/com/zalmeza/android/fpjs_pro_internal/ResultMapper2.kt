package com.zalmeza.android.fpjs_pro_internal

object ResultMapper2 {

    private val TAG = Constants.ResultMapperTag.value()

    @JvmStatic
    fun mapResult(result: ListOutcome<List<NameValue>, Throwable>): FetchResult<Map<String, String>> {
        return when (result) {
            is Loaded -> {
                val mapTag = TAG
                // On duplicate names, associate keeps the value of the last pair.
                val map = result.value
                    .associate { it.name to it.value }
                FetchResult.Success(tag = mapTag, value = map)
            }
            is Failed -> {
                val errorTag = TAG
                // Every failure becomes Unavailable; the Throwable is not carried forward.
                FetchResult.Error(tag = errorTag, reason = null, kind = FetchError.Kind.Unavailable)
            }
        }
    }

}

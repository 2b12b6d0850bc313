/*
 * Builds a keyed fetch result from a list of signal bundles. An empty or failed outcome becomes a
 * failure. Otherwise the result is a map holding the largest long, a dispatched integer and one
 * map per bundle. The key is read once when the object initialises and is shared by every result.
 */
package com.zalmeza.android.fpjs_pro_internal

object MapResultFactory {

    private val cachedKey: String = Constants.BundleSummary.key

    @JvmStatic
    fun create(outcome: Outcome<List<SignalBundle>, ListenerResult.ListenerState>): FetchResult<Map<String, Any>> {
        return when(outcome) {
            is Value -> {
                val extractedList = outcome.value

                // This check comes first so findMaxLong, the dispatch and the per-bundle mapping
                // only ever see a non-empty list; an empty list reports Empty rather than Unknown.
                if (extractedList.isEmpty()) {
                    FetchResult.Failure<Map<String, Any>>(cachedKey, null, FetchStatus.StatusBase.Empty)
                } else {
                    FetchResult.Success(
                        cachedKey,
                        mapOf(
                            Constants.MaxValue.key to SignalMath.findMaxLong(extractedList),
                            // Computed through the runtime dispatcher with freshly read call tokens.
                            Constants.DispatchedValue.key to run {
                                val firstToken = DispatchToken.Source.current()
                                val secondToken = DispatchToken.Source.current()
                                // Arguments run left to right, so the call gets a fresh token,
                                // firstToken, another fresh token, then secondToken; the list
                                // travels inside an Object array, and a non-Int return throws
                                // ClassCastException.
                                SignalMath.dispatch(
                                    DispatchToken.Source.current(),
                                    firstToken,
                                    DispatchToken.Source.current(),
                                    secondToken,
                                    272774889,
                                    -272774889,
                                    arrayOf<Any?>(extractedList),
                                ) as Int
                            },
                            "el" to extractedList.map {
                                // Each bundle keeps its ten fields under fixed keys in insertion
                                // order; the outer "el" key is a literal, unlike the others.
                                mapOf(
                                    Constants.EntryTitle.key to it.title,
                                    Constants.EntrySource.key to it.source,
                                    Constants.EntryCode.key to it.code,
                                    Constants.EntryDetail.key to it.detail,
                                    Constants.EntryCategory.key to it.category,
                                    Constants.EntryVariant.key to it.variant,
                                    Constants.EntryOrigin.key to it.origin,
                                    Constants.EntryState.key to it.state,
                                    Constants.EntryExtras.key to it.extras,
                                    Constants.EntryFlags.key to it.flags
                                )
                            }
                        )
                    )
                }
            }
            is Failed -> {
                // The failure carries no cause and reports Unknown, which tells it apart from the
                // empty case.
                FetchResult.Failure<Map<String, Any>>(cachedKey, null, FetchStatus.StatusBase.Unknown)
            }
        }
    }
}

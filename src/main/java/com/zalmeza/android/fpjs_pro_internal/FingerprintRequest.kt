/*
 * Builds the POST request that sends collected signals. getName turns the base URL into the
 * request address, adding the encoded user agent, the API key and the meta pairs as query
 * parameters, while getMethod and getHeaders return fixed values. toFields assembles the body map
 * in this order: fixed entries first, then one status map for each optional value, then the
 * optional debug, source tag and extra entries, and last the provider's signal results for the
 * given certificate chain. Its keys are ControlSlots constants, and several are picked through
 * resolveKey's index arithmetic.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.Uri

/**
 * Represents data and interface for signals collection request.
 *
 * @param url                  url of the main API
 * @param apiKey               API key
 * @param tag                  tag parameter
 * @param origin               origin parameter
 * @param requestId            request id
 * @param version              version
 * @param fieldsProvider       generator for signals data
 * @param extraParams          additional request parameters
 * @param userAgent            user agent, sent encoded as a query parameter
 * @param scope                scope name
 * @param debug                debug flag
 * @param meta                 pairs sent as query parameters
 * @param sourceTag            tag of request's originating source
 */
internal class FingerprintRequest(
    private val url: String,
    private val apiKey: String,
    private val tag: String?,
    private val origin: String?,
    private val requestId: String?,
    private val version: String?,
    private val fieldsProvider: (CertificateChain) -> List<FetchResult<*>>,
    private val extraParams: Map<String, Any>,
    private val userAgent: String,
    private val scope: String?,
    private val debug: Boolean,
    private val meta: List<Pair<String, String>>,
    private val sourceTag: String,
) : DeviceInfoSource {

    /**
     * The method and headers are fixed at construction, so getMethod always returns Post through
     * getDefaultConfig.
     */
    private val config = HttpMethod.Post

    /**
     * There is one header, whose value is the SdkVersionKey constant, and every getHeaders call
     * returns this same map instance.
     */
    private val headers = mapOf(
        ControlSlots.ContentTypeKey.value to ControlSlots.SdkVersionKey.value
    )

    override fun getMethod(): HttpMethod = getDefaultConfig()
    private fun getDefaultConfig(): HttpMethod {
        return config
    }

    override fun getHeaders(): Map<String, String> = headers

    private fun getSdkVersionKey(): String = ControlSlots.SdkVersionKey.value

    /**
     * Returns the key under which toFields stores apiKey, not the key itself. getName uses the
     * same constant as a query parameter name.
     */
    private fun getApiKey(): String = ControlSlots.ControlSlot07.value

    private fun getFields(): String = ControlSlots.ValueKey.value

    private fun getHeadersField(): String = ControlSlots.ContentTypeKey.value

    /**
     * The field key picked by the sum of the two opcode halves; the seeds and args only vary the
     * call.
     */
    private fun resolveKey(seedA: Int, seedB: Int, seedC: Int, opLow: Int, seedD: Int, args: Array<Any>, opHigh: Int): Any {
        // The index is (opLow + opHigh) mod 7, and every call here passes halves that sum to a
        // value in 0..6. For example, -1676739157 + 1676739160 = 3, which picks Slot04. The sum
        // must not be negative, because a negative index would throw.
        return requestKeys[(opLow + opHigh) % requestKeys.size].value
    }

    private val requestKeys = listOf(
        ControlSlots.Slot01, ControlSlots.Slot02, ControlSlots.Slot03, ControlSlots.Slot04,
        ControlSlots.Slot05, ControlSlots.Slot06, ControlSlots.Slot07
    )

    override fun getName(): String {
        val builtUrl = Uri.parse(url).buildUpon().apply {
            appendQueryParameter(ControlSlots.ApiKeyName.value, ApiPath.encode(userAgent))
            appendQueryParameter(ControlSlots.ControlSlot07.value, apiKey)
            // Each meta pair is appended as its own parameter under the same name, with the value
            // first/second, so repeated names are expected and their order follows the list.
            meta.forEach { pair -> appendQueryParameter(ControlSlots.PairSeparatorKey.value, "${pair.first}/${pair.second}") }
        }.build().toString()
        return builtUrl
    }

    override fun toFields(certificateChain: CertificateChain): Map<String, Any> {
        val dataMap = hashMapOf<String, Any>()

        var key = ""
        var keyTransaction: String
        var `obj`: Any

        // run is inline, so the return at its end exits toFields directly with dataMap.
        run {
            val objArray: Array<Any> = arrayOf()
            // The halves sum to 3, so this key is Slot04's value, and it is paired with ValueKey
            // inside the nested version map.
            keyTransaction = resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), -1676739157, RandomSource.next(), objArray, 1676739160) as String

            `obj` = mapOf(
                getSdkVersionKey() to version.orEmpty(),
                keyTransaction to ControlSlots.ValueKey.value
            )
            key = ControlSlots.AcquiredState.value

            dataMap[getApiKey()] = apiKey
            // A sum of 0 selects Slot01, and a null scope is stored as an empty string rather than
            // left out.
            dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), -1790072276, RandomSource.next(), arrayOf(), 1790072276) as String] = scope.orEmpty()
            // This nested entry maps AcquiredState to the version map, with ControlSlot12 set to
            // 0.
            dataMap[getFields()] = mapOf(
                key to `obj`,
                ControlSlots.ControlSlot12.value to 0
            )

            // tag, origin and requestId share one shape: ControlSlot12 is -1 when the value is
            // null or empty, and otherwise it is 0 with the value under AcquiredState. Their keys
            // are Slot03, Slot06 and Slot05, from sums of 2, 5 and 4.
            if (tag.isNullOrEmpty()) {
                dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), -42656110, RandomSource.next(), arrayOf(), 42656112) as String] = mapOf(ControlSlots.ControlSlot12.value to -1)
            } else {
                dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), -42656110, RandomSource.next(), arrayOf(), 42656112) as String] = mapOf((ControlSlots.ControlSlot12.value to 0), (ControlSlots.AcquiredState.value to tag))
            }

            if (origin.isNullOrEmpty()) {
                dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), 61982808, RandomSource.next(), arrayOf(), -61982803) as String] = mapOf(
                    ControlSlots.ControlSlot12.value to -1
                )
            } else {
                dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), 61982808, RandomSource.next(), arrayOf(), -61982803) as String] = mapOf(
                    ControlSlots.ControlSlot12.value to 0,
                    ControlSlots.AcquiredState.value to origin
                )
            }

            if (requestId.isNullOrEmpty()) {
                dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), 1409716868, RandomSource.next(), arrayOf(), -1409716864) as String] = mapOf(ControlSlots.ControlSlot12.value to -1)
            } else {
                dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), 1409716868, RandomSource.next(), arrayOf(), -1409716864) as String] = mapOf(
                    ControlSlots.ControlSlot12.value to 0,
                    ControlSlots.AcquiredState.value to requestId
                )
            }

            if (debug) {
                // A sum of 1 selects Slot02, and this entry exists only when debug is true.
                dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), 401747268, RandomSource.next(), arrayOf(), -401747267) as String] = 1
            }

            if (sourceTag.isNotEmpty()) {
                // The source tag is stored under ContentTypeKey's value, the same constant used as
                // the header name.
                dataMap[getHeadersField()] = sourceTag
            }

            if (extraParams.isNotEmpty()) {
                // A sum of 6 selects Slot07, and the whole map is nested as it is. It is left out
                // when empty.
                dataMap[resolveKey(RandomSource.next(), RandomSource.next(), RandomSource.next(), -1719502059, RandomSource.next(), arrayOf(), 1719502065) as String] = extraParams
            }

            // This runs last, so a signal whose name matches an earlier key replaces that entry,
            // and each result is stored as its toJson output.
            fieldsProvider(certificateChain).forEach {
                dataMap[it.name] = it.toJson()
            }

            return dataMap
        }
    }
}

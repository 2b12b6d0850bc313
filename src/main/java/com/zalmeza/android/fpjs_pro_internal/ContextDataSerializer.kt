/*
 * Converts lists of ContextData to and from a UTF-8 JSON array of objects, using ten lazily
 * resolved strings as the object keys. toJsonBytes builds one map per item and serializes the
 * array, while fromJsonBytes parses the array back and rebuilds each item. fromJsonBytes reads
 * most fields as nullable and applies index after construction. Both return a ResultHolder built
 * from runCatching, so parse and encoding errors come back as failures instead of thrown
 * exceptions. The companion holds counters shared by every instance, which both methods update,
 * and a reflective routine that turns a slice of a char table into a string.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import org.json.JSONArray

/**
 * Instances hold only the lazy keys; the counters live in the companion and are shared.
 */
class ContextDataSerializer {
    /**
     * JSON keys of the [ContextData] fields.
     */
    private val idKey: Lazy<String> = lazy(ContextLoaderEpsilon)
    /**
     * Each key is resolved through its loader on first access and then reused, so both directions
     * use the same key strings.
     */
    private val lazyPropertyReader: Lazy<String> = lazy(ContextLoaderBeta)
    private val pathKey: Lazy<String> = lazy(ContextLoaderKappa)
    private val lazyClassLookup: Lazy<String> = lazy(ContextLoaderEta)
    private val typeKey: Lazy<String> = lazy(ContextLoaderIota)
    private val sizeKey: Lazy<String> = lazy(ContextLoaderTheta)
    private val timeKey: Lazy<String> = lazy(ContextLoaderGamma)
    private val countKey: Lazy<String> = lazy(ContextLoaderAlpha)
    private val indexKey: Lazy<String> = lazy(ContextLoaderDelta)
    private val labelKey: Lazy<String> = lazy(ContextLoaderZeta)

    /**
     * Maps each item to a key-to-value map in list order and lets JSONArray turn the maps into
     * objects; an empty list yields the bytes of an empty array.
     */
    fun toJsonBytes(contextDataList: List<ContextData>): ResultHolder<ByteArray, Throwable> {
        return ResultHolders.fromResult(runCatching {
            // The counter updates here and in the lambda do not feed the output; they only change
            // shared companion state.
            val entry = stateCounterB + 89
            stateCounterB = entry % 128
            val jsonObjectList = contextDataList.map { contextData ->
                stateCounterB = (stateCounterA + 37) % 128
                mapOf(
                    idKey.value to contextData.id,
                    lazyPropertyReader.value to contextData.name,
                    pathKey.value to contextData.pathCode,
                    lazyClassLookup.value to contextData.classLookupValue,
                    typeKey.value to contextData.classMetadata,
                    sizeKey.value to contextData.colorData,
                    timeKey.value to contextData.methodCallbackHolder,
                    countKey.value to contextData.methodMetadata,
                    indexKey.value to contextData.index,
                    labelKey.value to contextData.label
                )
            }
            // UTF-8 matches the charset that fromJsonBytes decodes with.
            JSONArray(jsonObjectList).toString().toByteArray(Charsets.UTF_8)
        })
    }

    fun fromJsonBytes(bytes: ByteArray): ResultHolder<List<ContextData>, Throwable> {
        return ResultHolders.fromResult(runCatching {
            // Malformed JSON throws inside runCatching and comes back as a failed ResultHolder.
            val jsonArray = JSONArray(String(bytes, Charsets.UTF_8))
            val jsonObjects = (0 until jsonArray.length()).mapNotNull { position ->
                // Opaque control-flow checks; the counters keep the normal path.
                val before = stateCounterA + 107
                stateCounterB = before % 128
                // While stateCounterA is even, before is odd and this throwing branch is skipped;
                // for example, stateCounterA 0 gives before 107 and stateCounterB 107.
                if (before % 2 == 0) {
                    jsonArray.getJSONObject(position)
                    throw NullPointerException()
                }
                // An element that is not a JSON object makes getJSONObject throw, which fails the
                // whole call instead of skipping that element.
                val jsonObject = jsonArray.getJSONObject(position) ?: return@mapNotNull null
                // stateCounterB is odd after the step above, so after is even and the branch is
                // skipped, and stateCounterA stays even for the next element; stateCounterB 107
                // gives after 108.
                val after = stateCounterB + 1
                stateCounterA = after % 128
                if (after % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                jsonObject
            }
            // Only id and name use stringValue; pathCode and the other string fields are read as
            // nullable, so a missing key becomes null.
            return@runCatching jsonObjects.map { jsonObject ->
                ContextData(
                    id = JsonFields.stringValue(jsonObject, idKey.value),
                    name = JsonFields.stringValue(jsonObject, lazyPropertyReader.value),
                    pathCode = JsonFields.intOrNull(jsonObject, pathKey.value),
                    classLookupValue = JsonFields.stringOrNull(jsonObject, lazyClassLookup.value),
                    classMetadata = JsonFields.stringOrNull(jsonObject, typeKey.value),
                    colorData = JsonFields.stringOrNull(jsonObject, sizeKey.value),
                    methodCallbackHolder = JsonFields.stringOrNull(jsonObject, timeKey.value),
                    methodMetadata = JsonFields.stringOrNull(jsonObject, countKey.value),
                    label = JsonFields.stringOrNull(jsonObject, labelKey.value),
                ).also { contextData ->
                    JsonFields.intOrNull(jsonObject, indexKey.value)?.let {
                        // Index is assigned only when the key holds an int, so otherwise the item
                        // keeps the index its constructor set.
                        contextData.index = it
                    }
                }
            }
        })
    }

    companion object {
        // Opaque control-flow counters.
        private var sequenceCounterA = 0
        private var sequenceCounterB = 0
        private var stateCounterA = 0
        private var stateCounterB = 0
        /**
         * Must be set before decryptChars runs, because it is read with a non-null assertion.
         */
        private var charTable: CharArray? = null
        /**
         * Passed to the second reflective call for each char, together with that char's position
         * and the key argument.
         */
        private var cipherKey = 0L

        /**
         * Decodes [count] chars of [charTable] starting at [offset] with [key] and stores the string in `out[0]`.
         */
        @JvmStatic
        private fun decryptChars(offset: Int, count: Int, key: Char, out: Array<Any?>) {
            // One CipherState carries the loop index, and neither loop increments it directly;
            // each loop relies on the reflective call that receives the state to move the index
            // forward.
            val state = CipherState()
            val decoded = LongArray(count)
            state.index = 0
            while (state.index < count) {
                val position = state.index
                // Reads from offset onward, so offset plus count must stay within charTable.
                val encoded = charTable!![offset + position]
                val mixed: Long = try {
                    // Each reflective method is looked up in ReflectionCache by its id first and
                    // is loaded only when the cache returns null.
                    var method = ReflectionCache.getCached(-142139376)
                    if (method == null) {
                        method = ReflectionCache.load(
                            2154 - View.resolveSizeAndState(0, 0, 0),
                            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 50,
                            Color.argb(0, 0, 0, 0).toChar(),
                            -2014140321,
                            false,
                            "i",
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                        )
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a callee's exception in InvocationTargetException;
                    // rethrowing the cause passes the original exception to the caller.
                    throw e.cause ?: e
                }
                // Takes the first call's result together with the position, cipherKey and the
                // key's char code, and its result is stored as the decoded value for that
                // position.
                val keyed: Long = try {
                    var method = ReflectionCache.getCached(-508509487)
                    if (method == null) {
                        method = ReflectionCache.load(
                            Color.alpha(0) + 4862,
                            52 - Color.red(0),
                            View.MeasureSpec.getMode(0).toChar(),
                            -1849341282,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf<Class<*>>(
                                Long::class.javaPrimitiveType!!,
                                Long::class.javaPrimitiveType!!,
                                Long::class.javaPrimitiveType!!,
                                Int::class.javaPrimitiveType!!
                            )
                        )
                    }
                    (method as Method).invoke(null, mixed, position.toLong(), cipherKey, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = keyed
                // Advances the state to the next char.
                try {
                    var method = ReflectionCache.getCached(1966786428)
                    if (method == null) {
                        method = ReflectionCache.load(
                            (ViewConfiguration.getTouchSlop() shr 8) + 3369,
                            (Process.myPid() shr 22) + 52,
                            (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                            89083699,
                            false,
                            decodeName(1, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                sequenceCounterB = (sequenceCounterA + 9) % 128
            }

            // The second pass converts each long to a char through Int, which keeps only the low
            // 16 bits.
            val buffer = CharArray(count)
            state.index = 0
            while (state.index < count) {
                buffer[state.index] = decoded[state.index].toInt().toChar()
                try {
                    // Uses the same advancing call as the first loop, under the same id, so the
                    // cache can return the method that was already loaded.
                    var method = ReflectionCache.getCached(1966786428)
                    if (method == null) {
                        method = ReflectionCache.load(
                            TextUtils.indexOf("", "", 0) + 3369,
                            53 - SystemClock.elapsedRealtime().compareTo(0L),
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                            89083699,
                            false,
                            decodeName(1, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = String(buffer)
            // With sequenceCounterA at 0, check is 119, which is odd, so the result is stored.
            val check = sequenceCounterA + 119
            sequenceCounterB = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
            // The caller reads the string from out[0]; if any step throws, out is left unchanged.
            out[0] = result
        }
    }
}

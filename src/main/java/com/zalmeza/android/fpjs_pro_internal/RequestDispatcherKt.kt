/*
 * Turns optional value holders into FetchResult objects keyed by a SignalKeys entry: a present,
 * accepted value becomes Success, while a null holder or a rejected value becomes Failure with
 * Status.StatusBase.LocalDisk. Public loaders pack their input into an Any? array and pass it to
 * dispatchByOpcode, together with DispatchOperand.next() values and two fixed constants. The id
 * computed there selects a handler, which unpacks that array by position. Handlers map single
 * values through dispatchMapping or map lists element by element in mapCollection. Many functions
 * share the two file-level counters, advance them by fixed steps modulo 128, and throw when a step
 * has a given parity.
 */
package com.zalmeza.android.fpjs_pro_internal

// Rolling counters mixed into every call; some parities end the call with an exception.
private var dispatchState = 0

/**
 * Starts at 1 while dispatchState starts at 0. Every update stores a sum of non-negative values
 * modulo 128, so both counters stay in 0..127.
 */
private var dispatchFlag = 1

// Picks the handler from an arithmetic combination of the operands.
private fun dispatchByOpcode(
    args: Array<Any?>,
    i1: Int,
    i2: Int,
    i3: Int,
    i4: Int,
    i5: Int,
    i6: Int
): Any? {
    val notI6 = i6.inv()
    val notI2 = i2.inv()
    // By De Morgan, bothSet equals i6 and i2: the bits set in both operands.
    val bothSet = (notI6 or notI2).inv()
    // mixA keeps the bits set in i6 but not in i1, the bits set in both i6 and i2, and the bits
    // set in i2 but not in i1.
    val mixA = (notI6 or i1).inv() or bothSet or (notI2 or i1).inv()
    val notI1 = i1.inv()
    // mixB is the bits common to i2 and i1, plus bothSet. mixC below is the bits common to i1 and
    // i6, plus all of i2.
    val mixB = (notI2 or notI1).inv() or bothSet
    val mixC = (notI1 or notI6).inv() or i2
    // All sums and products here use 32-bit Int arithmetic, which wraps silently on overflow.
    val sum = i6 + i2 + i3 + -700610695 * i5 + -1151578525 * i4
    val sumSquared = sum * sum

    val mixD =
        i6 * 323709325 - 650539883 + i2 * 323709049 + mixA * 276 + mixB * 276 + mixC * 276 + i3 * 323709601 +
            i5 * -499299047 + i4 * 1568885315 + sumSquared * -395509760

    // The id depends only on the six Ints and reads no shared state, so identical operands always
    // select the same handler.
    val privateSwitchId =
        1165304685 * i6 + 1030029312 + -1366800679 * i2 + mixA * -1762861932 + mixB * -1762861932 +
            -1762861932 * mixC + -597557248 * i3 + -665714688 * i5 + 367394816 * i4 + 374145024 * sumSquared +
            mixD * mixD * -772603904

    // Each case receives the whole args array, and any id outside 1..7 goes to
    // mapCollectionFallback. The array layout must therefore suit the selected handler, or a cast
    // inside that handler fails.
    return when (privateSwitchId) {
        1 -> loadMeta2(args)
        2 -> loadSecondary(args)
        3 -> handleSixth(args)
        4 -> handleFifth(args)

        5 -> mapCollectionWithDefault(args)
        6 -> loadCounterFromArgs(args)
        7 -> loadLabelArgs(args)

        else -> mapCollectionFallback(args)
    }
}

private fun loadMeta2(args: Array<Any?>): Any? {
    // A null entry passes the nullable cast, while an object of another type raises
    // ClassCastException.
    val holder = args[0] as LongValue?
    val step = dispatchState + 37
    dispatchFlag = step % 128
    val longHolder = holder as CpuValueHolder<Long>?
    if (step % 2 == 0) {
        dispatchMapping(longHolder, SignalKeys.LongValueKey.key()) { false }
        throw NullPointerException()
    }
    // The constant-false predicate accepts every value.
    val result = dispatchMapping(longHolder, SignalKeys.LongValueKey.key()) { false }
    // Writes dispatchState from the current dispatchFlag, so the next call starts from a moved
    // state.
    val next = dispatchFlag + 59
    dispatchState = next % 128
    return result
}

private fun loadSecondary(args: Array<Any?>): Any? {
    val holder = args[0] as LabelValue?
    val step = dispatchFlag + 23
    dispatchState = step % 128
    val result = dispatchMapping(holder as CpuValueHolder<Any>?, SignalKeys.LabelValueKey.key()) { false }
    val next = dispatchFlag + 107
    dispatchState = next % 128
    // The check runs after the mapping, so a throw discards a result that was already computed. If
    // dispatchFlag is 0 at this point, next is 107, which is odd, and the call throws.
    if (next % 2 != 0) {
        throw NullPointerException()
    }
    return result
}

private fun loadCounterFromArgs(args: Array<Any?>): Any? {
    val holder = args[0] as FallbackTextResult?
    val step = dispatchState + 41
    dispatchFlag = step % 128
    val result = dispatchMapping(holder as CpuValueHolder<Any>?, SignalKeys.FallbackTextResultKey.key()) { false }
    val next = dispatchFlag + 49
    dispatchState = next % 128
    // The parity test reads next after the mapping has already run and may have moved
    // dispatchFlag.
    if (next % 2 != 0) {
        throw ArithmeticException("/ by zero")
    }
    return result
}

private fun loadLabelArgs(args: Array<Any?>): Any? {
    val holder = args[0] as CpuInfoParser?
    val step = dispatchFlag + 63
    dispatchState = step % 128
    val result = dispatchMapping(holder as CpuValueHolder<Any>?, SignalKeys.CpuInfoParserKey.key()) { false }
    val next = dispatchState + 101
    dispatchFlag = next % 128
    // The parity sense is the reverse of loadCounterFromArgs: here an even next throws.
    if (next % 2 == 0) {
        throw ArithmeticException("/ by zero")
    }
    return result
}

/**
 * Unpacks the slots holder, key, predicate, mapper. A non-null holder whose value the predicate
 * does not reject yields Success with the mapper's output, and every other case yields Failure.
 */
private fun mapCollectionWithDefault(args: Array<Any?>): Any? {
    val nullable = args[0] as CpuValueHolder<Any?>?
    val mostlyOk = args[1] as String
    val obfuscated = args[2] as (Any?) -> Boolean
    val clientErrorLambda = args[3] as (Any?) -> Any?
    val step = dispatchFlag + 109
    dispatchState = step % 128
    if (nullable != null) {
        val next = dispatchState + 59
        dispatchFlag = next % 128
        // getValue is called twice, once for the test and once for the mapper.
        if (!obfuscated(nullable.getValue())) {
            val result = FetchResult.Success(mostlyOk, clientErrorLambda(nullable.getValue()))
            val last = dispatchState + 125
            dispatchFlag = last % 128
            return result
        }
    }
    // Reached both for a null holder and for a rejected value. The key is kept and the value slot
    // is null.
    return FetchResult.Failure(mostlyOk, null, Status.StatusBase.LocalDisk)
}

/**
 * Reads three slots and no predicate, then delegates with an always-false predicate. Only a null
 * holder can then yield Failure, unless the parity check in mapCollection throws first.
 */
private fun mapCollectionFallback(args: Array<Any?>): Any? {
    val nullable = args[0] as CpuValueHolder<List<Any>>?
    val mostlyOk = args[1] as String
    val clientErrorLambda = args[2] as (Any) -> Any
    val step = dispatchFlag + 113
    dispatchState = step % 128
    val result = mapCollection(nullable, mostlyOk, { false }, clientErrorLambda)
    val next = dispatchState + 107
    dispatchFlag = next % 128
    return result
}

// Maps a single value as it is, unless the value is rejected.
private fun <T> dispatchMapping(
    nullable: CpuValueHolder<out T>?,
    mostlyOk: String,
    obfuscated: (T) -> Boolean
): FetchResult<Any> {
    // The parity of this step is tested only after the dispatch, so the selected handler still
    // runs before any throw.
    val step = dispatchFlag + 27
    dispatchState = step % 128
    // An identity mapper, so accepted values are stored unchanged.
    val keepValue: (T) -> Any? = { it }
    // The slot order holder, key, predicate, mapper is the order that mapCollectionWithDefault
    // unpacks.
    val args = arrayOf<Any?>(nullable, mostlyOk, obfuscated, keepValue)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    // Three operands are drawn in advance and a fourth is drawn during argument evaluation. As a
    // result, i5 receives the third value while i4 receives the later fourth.
    val result = dispatchByOpcode(args, first, -24521226, second, DispatchOperand.next(), third, 24521231)
        as FetchResult<Any>
    if (step % 2 != 0) {
        throw NullPointerException()
    }
    val next = dispatchFlag + 33
    dispatchState = next % 128
    return result
}

private fun loadFallback(
    nullable: CpuValueHolder<*>?,
    mostlyOk: String,
    obfuscated: (Any) -> Any
): FetchResult<List<Any>> {
    // Uses the same three-slot layout and constant pair as loadList and the list handlers, and
    // touches neither counter.
    val args = arrayOf<Any?>(nullable, mostlyOk, obfuscated)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    return dispatchByOpcode(args, first, 747240535, second, DispatchOperand.next(), third, -747240535)
        as FetchResult<List<Any>>
}

private fun <T> dispatchValueMapping(
    nullable: CpuValueHolder<out T>?,
    mostlyOk: String,
    obfuscated: (T) -> Boolean,
    clientErrorLambda: (T) -> Any
): FetchResult<Any> {
    // Dispatches like dispatchMapping, but with a mapper supplied by the caller, no counter
    // updates and no parity check.
    val args = arrayOf<Any?>(nullable, mostlyOk, obfuscated, clientErrorLambda)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    return dispatchByOpcode(args, first, -24521226, second, DispatchOperand.next(), third, 24521231)
        as FetchResult<Any>
}

private fun handleSixth(args: Array<Any?>): Any? {
    val holder = args[0] as EntryListValue?
    val step = dispatchFlag + 1
    dispatchState = step % 128
    // Builds the three-slot list layout with an identity mapper for an EntryListValue.
    val mappingArgs = arrayOf<Any?>(
        holder as CpuValueHolder<List<Any>>?,
        SignalKeys.EntryListValueKey.key(),
        { element: Any -> element }
    )
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    val result = dispatchByOpcode(mappingArgs, first, 747240535, second, DispatchOperand.next(), third, -747240535)
        as FetchResult<List<Any>>
    val next = dispatchState + 19
    dispatchFlag = next % 128
    // If this check throws, the dispatched result is discarded.
    if (next % 2 == 0) {
        throw NullPointerException()
    }
    return result
}

private fun handleFifth(args: Array<Any?>): Any? {
    val holder = args[0] as RandomSampleValue?
    val step = dispatchFlag + 65
    dispatchState = step % 128
    // Builds the same three-slot layout as handleSixth, here for a RandomSampleValue.
    val mappingArgs = arrayOf<Any?>(
        holder as CpuValueHolder<List<Any>>?,
        SignalKeys.RandomSampleValueKey.key(),
        { element: Any -> element }
    )
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    val result = dispatchByOpcode(mappingArgs, first, 747240535, second, DispatchOperand.next(), third, -747240535)
        as FetchResult<List<Any>>
    // The throw depends on the entry step being odd, and dispatchFlag is not advanced afterwards.
    if (step % 2 != 0) {
        throw NullPointerException()
    }
    return result
}

private fun <T, L : List<T>> mapCollection(
    nullable: CpuValueHolder<out L>?,
    mostlyOk: String,
    obfuscated: (L) -> Boolean,
    clientErrorLambda: (T) -> Any
): FetchResult<List<Any>> {
    val step = dispatchFlag + 107
    dispatchState = step % 128
    // This check comes first, so an odd step throws before the holder is read. For example,
    // dispatchFlag 0 gives 107 and throws, while dispatchFlag 1 gives 108 and continues.
    if (step % 2 != 0) {
        throw NullPointerException()
    }
    // A null holder, or a list the predicate rejects, skips the mapping and falls through to
    // Failure.
    if (nullable != null && !obfuscated(nullable.getValue())) {
        // Every element is converted by the given mapper.
        val mapped = nullable.getValue().map { element ->
            val before = dispatchState + 23
            // The counters advance once per element, so their final values depend on the list
            // length. An empty list produces an empty Success list with no per-element updates.
            dispatchFlag = before % 128
            val converted = clientErrorLambda(element)
            val after = dispatchFlag + 99
            dispatchState = after % 128
            converted
        }
        val result = FetchResult.Success(mostlyOk, mapped)
        val next = dispatchState + 47
        dispatchFlag = next % 128
        return result
    }
    val error = FetchResult.Failure(mostlyOk, null, Status.StatusBase.LocalDisk)
    val next = dispatchFlag + 27
    dispatchState = next % 128
    return error
}

fun loadValue(value: ObjectValue?): FetchResult<Any> {
    // Applies no rejection predicate and has no parity throw, so its outcome rests entirely on
    // dispatchMapping.
    val step = dispatchFlag + 9
    dispatchState = step % 128
    val result = dispatchMapping(value as CpuValueHolder<Any>?, SignalKeys.ObjectValueKey.key()) { false }
    val next = dispatchState + 119
    dispatchFlag = next % 128
    return result
}

fun loadString(value: StringValue?): FetchResult<Any> {
    val step = dispatchState + 125
    dispatchFlag = step % 128
    val holder = value as CpuValueHolder<String>?
    if (step % 2 == 0) {
        dispatchMapping(holder, SignalKeys.StringValueKey.key()) { it.isEmpty() }
        throw NullPointerException()
    }
    val result = dispatchMapping(holder, SignalKeys.StringValueKey.key()) { it.isEmpty() }
    val next = dispatchState + 103
    dispatchFlag = next % 128
    // A second parity test follows the real call, and an even next throws even though a result was
    // computed.
    if (next % 2 == 0) {
        throw ArithmeticException("/ by zero")
    }
    return result
}

fun loadNumber(value: NumberValue?): FetchResult<Any> {
    val step = dispatchState + 25
    dispatchFlag = step % 128
    val holder = value as CpuValueHolder<Long>?
    if (step % 2 == 0) {
        dispatchMapping(holder, SignalKeys.NumberValueKey.key()) { false }
        throw NullPointerException()
    }
    val result = dispatchMapping(holder, SignalKeys.NumberValueKey.key()) { false }
    val next = dispatchState + 107
    dispatchFlag = next % 128
    if (next % 2 == 0) {
        throw ArithmeticException("/ by zero")
    }
    return result
}

fun loadText(value: TextValue?): FetchResult<Any> {
    val step = dispatchFlag + 47
    dispatchState = step % 128
    val holder = value as CpuValueHolder<String>?
    if (step % 2 != 0) {
        dispatchMapping(holder, SignalKeys.TextValueKey.key()) { it.isEmpty() }
        throw NullPointerException()
    }
    return dispatchMapping(holder, SignalKeys.TextValueKey.key()) { it.isEmpty() }
}

fun loadTextHolder(value: TextHolder?): FetchResult<Any> {
    val step = dispatchState + 107
    dispatchFlag = step % 128
    val holder = value as CpuValueHolder<String>?
    val key = SignalKeys.TextHolderKey.key()
    val isEmpty: (String) -> Boolean = { it.isEmpty() }
    if (step % 2 == 0) {
        dispatchMapping(holder, key, isEmpty)
        throw NullPointerException()
    }
    return dispatchMapping(holder, key, isEmpty)
}

fun loadList(value: ListValue?): FetchResult<List<Any>> {
    val step = dispatchFlag + 113
    dispatchState = step % 128
    val args = arrayOf<Any?>(
        value as CpuValueHolder<List<Any>>?,
        SignalKeys.ListValueKey.key(),
        { element: Any -> element }
    )
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    val result = dispatchByOpcode(args, first, 747240535, second, DispatchOperand.next(), third, -747240535)
        as FetchResult<List<Any>>
    // The dispatch runs before this check, so on an odd step the work is done and then an
    // exception is thrown.
    if (step % 2 != 0) {
        throw NullPointerException()
    }
    val next = dispatchState + 113
    dispatchFlag = next % 128
    return result
}

fun loadMapped(value: MappedValue?): FetchResult<Any> {
    val step = dispatchState + 51
    dispatchFlag = step % 128
    // Uses the four-slot layout with a predicate that never rejects and a mapper that stores
    // entry.toString(), so accepted values become strings.
    val args = arrayOf<Any?>(
        value as CpuValueHolder<Any>?,
        SignalKeys.MappedValueKey.key(),
        { _: Any -> false },
        { entry: Any -> entry.toString() }
    )
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    val result = dispatchByOpcode(args, first, -24521226, second, DispatchOperand.next(), third, 24521231)
        as FetchResult<Any>
    val next = dispatchFlag + 5
    dispatchState = next % 128
    if (next % 2 != 0) {
        throw ArithmeticException("/ by zero")
    }
    return result
}

fun loadHistory(nullable: EntryListValue?): FetchResult<List<Any>> {
    // Passes only the holder in a one-slot array, so the selected handler must supply the key and
    // mapper itself. Neither counter is touched here.
    val args = arrayOf<Any?>(nullable)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    return dispatchByOpcode(args, first, 1965149711, second, DispatchOperand.next(), third, -1965149708)
        as FetchResult<List<Any>>
}

fun loadTags(nullable: RandomSampleValue?): FetchResult<List<Any>> {
    // Same one-slot pattern as loadHistory, for a RandomSampleValue, with its own constant pair.
    val args = arrayOf<Any?>(nullable)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    return dispatchByOpcode(args, first, 233638156, second, DispatchOperand.next(), third, -233638152)
        as FetchResult<List<Any>>
}

fun loadLabel(nullable: LabelValue?): FetchResult<Any> {
    // Packs a LabelValue alone into the array; the result is cast to the single-value FetchResult
    // type.
    val args = arrayOf<Any?>(nullable)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    return dispatchByOpcode(args, first, -2002822522, second, DispatchOperand.next(), third, 2002822524)
        as FetchResult<Any>
}

fun loadMeta(value: FallbackTextResult?): FetchResult<Any> {
    // Packs a FallbackTextResult alone into the array and dispatches without any counter update.
    val args = arrayOf<Any?>(value)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    return dispatchByOpcode(args, first, -314699366, second, DispatchOperand.next(), third, 314699372)
        as FetchResult<Any>
}

/**
 * The only internal entry point, so it is visible only within its module. Its one-slot array
 * carries a CpuInfoParser.
 */
internal fun loadItems(value: CpuInfoParser?): FetchResult<Any> {
    val args = arrayOf<Any?>(value)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    return dispatchByOpcode(args, first, 958523151, second, DispatchOperand.next(), third, -958523144)
        as FetchResult<Any>
}

fun loadCounter(value: LongValue?): FetchResult<Any> {
    // Packs a LongValue alone into the array; like the other one-slot loaders, it does not check
    // parity.
    val args = arrayOf<Any?>(value)
    val first = DispatchOperand.next()
    val second = DispatchOperand.next()
    val third = DispatchOperand.next()
    return dispatchByOpcode(args, first, 1873248743, second, DispatchOperand.next(), third, -1873248742)
        as FetchResult<Any>
}

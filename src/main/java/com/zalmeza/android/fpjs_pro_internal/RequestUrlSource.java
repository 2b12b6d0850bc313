/*
 * Supplies a request's path, an HTTP method holder and empty header and field maps through the
 * DeviceInfoSource methods. getMethod, getName and toFields each pack their arguments into an
 * Object array and call the static dispatcher equalsWithHashCodeFilter, which computes a switch
 * key from six ints and runs holderOf, pathOf or the empty-map branch. The private helpers and
 * getHeaders update the shared static counters guardCounter and guardSeed, and the parity of each
 * update picks the branch they take. The decoding helpers turn static tables into strings:
 * decapsulate runs each character through methods looked up in ReflectionCache, while decodeString
 * and decodeStringInto walk a byte table with a running key.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import java.lang.reflect.Method;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class RequestUrlSource implements DeviceInfoSource {
    /**
     * Written only by decapsulate, as (decodeSeed + a constant) % 128; its parity chooses between
     * decapsulate's two per-character branches.
     */
    private static int decodeState;
    private static int decodeSeed;
    /**
     * guardCounter and guardSeed are updated alternately: each helper stores the other counter
     * plus a positive constant, mod 128. Starting from the default 0, both therefore stay in
     * 0..127, and the parity of each sum selects a branch.
     */
    private static int guardCounter;
    private static int guardSeed;
    /**
     * Source characters for decapsulate, read at offset + index for each output character.
     */
    private static char[] encodedChars;
    /**
     * Passed unchanged as the third argument of the per-character combining call in decapsulate.
     */
    private static long decodeKey;
    /**
     * Byte table read by decodeStringInto; initFallbackBytes sets it together with
     * fallbackTableKey.
     */
    private static byte[] fallbackBytes;
    private static int fallbackTableKey;

    /**
     * Byte table read by decodeString; initEncodedBytes sets it together with encodedTableKey.
     */
    private static byte[] encodedBytes;
    private static int encodedTableKey;

    private static long dispatchKey;
    /**
     * Copied from the RequestUrl at construction and returned through pathOf.
     */
    private final String path;
    /**
     * Always the HttpMethod.Companion singleton, assigned by the constructor and read through
     * getHolder.
     */
    private final HttpMethod.Companion holder;
    /**
     * Always the empty map from MapsKt.emptyMap(); getHeaders returns it.
     */
    private final Map<String, String> fields;

    // Routes to one of the members below; the target is selected by the given keys.
    public static Object equalsWithHashCodeFilter(Object[] args, int i1, int i2, int i3, int i4, int i5, int i6) {
        // i10, i11 and i12 are bitwise combinations of the complements of i2, i5 and i6. They feed
        // both i15 and the switch key.
        int i7 = ~i2;
        int i8 = ~i6;
        int i9 = ~i5;
        int i10 = ~(i8 | i9);
        int i11 = ~(i7 | i8) | i10;
        int i12 = ~(i5 | (i8 | i2)) | (~(i7 | i6) | ~(i9 | i7));
        // i13 is a linear mix of all five inputs other than i5, and it is squared into i14. All of
        // this is wrapping 32-bit int arithmetic, so overflow is part of the result.
        int i13 = i2 + i6 + i1 + -1336646162 * i4 + 1706069763 * i3;
        int i14 = i13 * i13;
        int i15 = i2 * 112646815 - 831444653 + i6 * 112646815 + i11 * 520 + i10 * -260 + i12 * 260 + i1 * 112647075
                + i4 * -2078048118 + i3 * -2015059991 + i14 * -829161472;
        Object result;
        // The key combines all six inputs, the squares i14 and i15 * i15, and the bitwise terms.
        // Every product wraps as an int, so the selected case depends on Java's two's-complement
        // overflow.
        switch (i2 * -1709230891 - 203685888 + -1709230891 * i6 + -1137600936 * i11 + 568800468 * i10 + -568800468 * i12
                + 2016935936 * i1 + -602931200 * i4 + -1331167232 * i3 + -1604583424 * i14 + i15 * i15 * -1266417664) {
            case 1:
                // holderOf expects the RequestUrlSource at args[0].
                result = holderOf(args);
                break;
            case 2:
                // pathOf also reads only args[0], the RequestUrlSource whose path it returns.
                result = pathOf(args);
                break;
            // The default branch ignores the computed key and always yields an empty map. args
            // must still hold an RequestUrlSource at index 0 and a CertificateChain at index 1, or
            // the casts and indexing throw.
            default:
                {
                    RequestUrlSource table = (RequestUrlSource) args[0];
                    CertificateChain context = (CertificateChain) args[1];
                    int i16 = 2 % 2;
                    // guardSeed is set twice in this branch, first from guardCounter + 45 and then
                    // from guardCounter + 121. Only the second value remains.
                    int i17 = guardCounter + 45;
                    guardSeed = i17 % 128;
                    int i18 = i17 % 2;
                    Map<String, Object> map = MapsKt.emptyMap();
                    int i19 = guardCounter + 121;
                    guardSeed = i19 % 128;
                    int i20 = i19 % 2;
                    result = map;
                    break;
                }
        }
        return result;
    }

    /**
     * All three fields are fixed here: the path comes from source, and the holder and the empty
     * map are shared singletons.
     */
    public RequestUrlSource(RequestUrl source) {
        this.path = source.getPath();
        this.holder = HttpMethod.Companion.INSTANCE;
        this.fields = MapsKt.emptyMap();
    }

    /**
     * Reads the holder through getHolder. The sum (guardSeed ^ 0x29) + ((guardSeed & 0x29) << 1)
     * equals guardSeed + 0x29; for example, guardSeed 2 gives 43. The result mod 128 is stored
     * into guardCounter.
     */
    private static Object holderOf(Object[] args) {
        RequestUrlSource table = (RequestUrlSource) args[0];
        int i1 = 2 % 2;
        int guardSeed = RequestUrlSource.guardSeed;
        int i2 = (guardSeed ^ 0x29) + ((guardSeed & 0x29) << 1);
        guardCounter = i2 % 128;
        int i3 = i2 % 2;
        HttpMethod.Companion method = table.getHolder();
        int i4 = RequestUrlSource.guardSeed + 31;
        guardCounter = i4 % 128;
        // guardSeed + 31 is even exactly when guardSeed is odd, so an odd guardSeed takes branch 0
        // and returns the holder.
        switch (i4 % 2 == 0 ? 0 : 1) {
            case 0:
                return method;
            default:
                try {
                    int i5 = 91 / 0;
                    return method;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * ((i2 | 0x53) << 1) - (i2 ^ 0x53) equals guardCounter + 0x53. An odd sum maps to 67, the
     * branch that returns path; for example, guardCounter 0 gives 83, which is odd, so path is
     * returned.
     */
    private static Object pathOf(Object[] args) {
        RequestUrlSource table = (RequestUrlSource) args[0];
        int i1 = 2 % 2;
        int i2 = guardCounter;
        int i3 = ((i2 | 0x53) << 1) - (i2 ^ 0x53);
        guardSeed = i3 % 128;
        int i4 = i3 % 2 == 0 ? 71 : 67;
        String path = table.path;
        switch (i4) {
            case 67:
                return path;
            default:
                try {
                    ((Object) null).hashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Returns the holder field. Before that it computes mixed values from
     * System.identityHashCode(this) and GuardValues.seed(), and it sets guardCounter to (guardSeed
     * + 69) % 128.
     */
    private HttpMethod.Companion getHolder() {
        int i1 = 2 % 2;
        int identityHashCode = System.identityHashCode(this);
        int i2 = ~(0xdad777ff & identityHashCode | 0xdad777ff ^ identityHashCode);
        int i3 = ~(identityHashCode & ~0) & ~0 | 0xc89274cf;
        int i4 = ~((i3 & 0xa538ecc4 | i3 ^ 0xa538ecc4) & ~0) & ~0;
        int i5 = 1;
        int i6 = -1591238848 - ~-(-((i2 & i4 | i2 ^ i4) * 497)) - 1;
        int i7 = ~identityHashCode & ~0 | 0;
        int i8 = ~((i7 & 0x5ac7133b | 0x5ac7133b ^ i7) & ~0) & ~0;
        int i9 = i8 & 0x801064c4 | i8 ^ 0x801064c4;
        int i10 = ~((identityHashCode & 0xedbafccf | 0xedbafccf ^ identityHashCode) & ~0) & ~0;
        int i11 = (i10 & i9 | i9 ^ i10) * 497;
        int i12 = (i6 & i11) + (i11 | i6);
        int seed = GuardValues.seed();
        int i13 = ~seed & ~0 | 0;
        int i14 = ~((0x85e55ff5 | i13) & ~0) & ~0;
        int i15 = i14 & 0x7fe70a6f | 0x7fe70a6f ^ i14;
        int i16 = ~(0x7a1aa00a & seed | 0x7a1aa00a ^ seed) & ~0 | 0;
        int i17 = -975230366 + (i15 & i16 | i15 ^ i16) * -564;
        int i18 = (~((seed | 0x7fffaa6f) & ~0) & ~0) * 1128;
        int i19 = ~(0x7fe70a6f ^ i13 | i13 & 0x7fe70a6f);
        int i20 = ((i17 | i18) << 1) - (i18 ^ i17) - ~-(-((i19 & 0x5e50a65 | i19 ^ 0x5e50a65) * 564)) - 1;
        HttpMethod.Companion holder = this.holder;
        int i21 = guardSeed + 69;
        guardCounter = i21 % 128;
        // i21 is even exactly when guardSeed is odd, and that case takes branch 0.
        switch (i21 % 2 == 0 ? 0 : i5) {
            case 0:
                return holder;
            default:
                try {
                    int i22 = 45 / 0;
                    return holder;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * ((guardSeed | 0x77) << 1) - (guardSeed ^ 0x77) equals guardSeed + 0x77 (119). Because 119 is
     * odd, branch 0 runs when guardSeed is odd. That branch then sets guardSeed to (guardCounter +
     * 0x13) % 128, since (i3 & 0x13) + (i3 | 0x13) is i3 + 0x13.
     */
    @Override
    public final Map<String, String> getHeaders() {
        int i1 = 2 % 2;
        int guardSeed = RequestUrlSource.guardSeed;
        int i2 = ((guardSeed | 0x77) << 1) - (guardSeed ^ 0x77);
        guardCounter = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 0:
                {
                    Map<String, String> fields = this.fields;
                    int i3 = guardCounter;
                    int i4 = (i3 & 0x13) + (i3 | 0x13);
                    RequestUrlSource.guardSeed = i4 % 128;
                    int i5 = i4 % 2;
                    return fields;
                }
            default:
                try {
                    ((Object) null).hashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // Decodes length characters of the encoded table starting at offset with the given key; the result goes to out[0].
    private static void decapsulate(int offset, int length, char key, Object[] out) {
        // Makes two passes over cursor.index. The first fills decoded with one long per input
        // character; the second narrows each long to a char and builds the String. The cursor is
        // an IndexHolder2 passed twice to a reflective step method. No line here increments
        // cursor.index, so each pass moves forward only through that call.
        try {
            int i3 = 2 % 2;
            IndexHolder2 cursor = new IndexHolder2();
            // A length of 0 skips both passes' bodies and stores an empty String in out[0] without
            // touching encodedChars.
            long[] decoded = new long[length];
            cursor.index = 0;
            while (true) {
                Throwable e;
                // 29 falls to the default block (the first pass); 39 is chosen once the index
                // reaches length and runs the build pass.
                decode: switch (cursor.index < length ? 29 : 39) {
                    case 39:
                        {
                            char[] chars = new char[length];
                            // The first pass leaves the index at length, so it must be reset
                            // before the build pass reads decoded from 0.
                            cursor.index = 0;
                            int i4 = decodeSeed + 65;
                            decodeState = i4 % 128;
                            if (i4 % 2 != 0) {}
                            while (true) {
                                switch (cursor.index < length ? 0 : 1) {
                                    case 1:
                                        out[0] = new String(chars);
                                        return;
                                    default:
                                        // The cast keeps only the low 16 bits of each decoded
                                        // long.
                                        chars[cursor.index] = (char) (int) decoded[cursor.index];
                                        try {
                                            Object[] callArgs = new Object[2];
                                            callArgs[1] = cursor;
                                            callArgs[0] = cursor;
                                            // The step method is looked up by id in
                                            // ReflectionCache. Only on a miss is it resolved with
                                            // a decoded name and two Object parameter types, using
                                            // arguments computed from platform calls.
                                            Object method = ReflectionCache.equalsWithHashCodeFilter(1966786428);
                                            if (method == null) {
                                                int i5 = 3369 - TextUtils.getOffsetAfter("", 0);
                                                int i6 = 52 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                                char c1 = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                                                byte b = (byte) 0;
                                                byte b1 = (byte) b;
                                                method = ReflectionCache.resolve(i5, i6, c1, 89083699, false,
                                                        decodeName(b, b1, (byte) (b1 - 1)),
                                                        new Class[]{Object.class, Object.class});
                                            }
                                            ((Method) method).invoke(null, callArgs);
                                            continue;
                                        } catch (Throwable thrown) {
                                            // Recording the failure in e and breaking out of the
                                            // labelled switch sends every reflective error to the
                                            // unwrap step after the switch.
                                            e = thrown;
                                            break decode;
                                        }
                                }
                            }
                        }
                    default:
                        {
                            // decodeState becomes (decodeSeed + 11) % 128, and an odd sum takes
                            // the first block; otherwise control falls to the per-character path
                            // below.
                            int i4 = decodeSeed + 11;
                            decodeState = i4 % 128;
                            if (i4 % 2 != 0) {
                                int i5 = cursor.index;
                                char c1 = encodedChars[offset >> i5];
                                long longValue;
                                try {
                                    Object[] callArgs = {(int) c1};
                                    Object method = ReflectionCache.equalsWithHashCodeFilter(-142139376);
                                    if (method == null) {
                                        float minVolume = AudioTrack.getMinVolume();
                                        method = ReflectionCache.resolve(2154 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                                50 - android.os.Process.getGidForName(""),
                                                (char) (android.os.Process.myPid() >> 22), -2014140321, false, "i",
                                                new Class[]{int.class});
                                    }
                                    longValue = (Long) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable thrown) {
                                    e = thrown;
                                    break;
                                }
                                long l = i5;
                                long decodeKey = RequestUrlSource.decodeKey;
                                long longValue1;
                                try {
                                    Object[] callArgs = new Object[4];
                                    callArgs[3] = (int) key;
                                    callArgs[2] = decodeKey;
                                    callArgs[1] = l;
                                    callArgs[0] = longValue;
                                    Object method = ReflectionCache.equalsWithHashCodeFilter(-508509487);
                                    if (method == null) {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int i6 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 4861;
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        int i7 = 52 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                        char c2 = (char) ExpandableListView.getPackedPositionType(0L);
                                        byte b = (byte) 1;
                                        byte b1 = (byte) (b - 1);
                                        method = ReflectionCache.resolve(i6, i7, c2, -1849341282, false, decodeName(b, b1, (byte) (b1 - 1)),
                                                new Class[]{long.class, long.class, long.class, int.class});
                                    }
                                    longValue1 = (Long) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable thrown) {
                                    e = thrown;
                                    break;
                                }
                                decoded[i5] = longValue1;
                                try {
                                    Object[] callArgs = new Object[2];
                                    callArgs[1] = cursor;
                                    callArgs[0] = cursor;
                                    Object method = ReflectionCache.equalsWithHashCodeFilter(1966786428);
                                    if (method == null) {
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        int i6 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                                + 3368;
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int i7 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 51;
                                        char c2 = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                                        byte b = (byte) 0;
                                        byte b1 = (byte) b;
                                        method = ReflectionCache.resolve(i6, i7, c2, 89083699, false, decodeName(b, b1, (byte) (b1 - 1)),
                                                new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) method).invoke(null, callArgs);
                                    continue;
                                } catch (Throwable thrown) {
                                    e = thrown;
                                    break;
                                }
                            }
                            // Per-character path: read the char at offset + index, map it through
                            // a one-int reflective method to a long, then combine that long with
                            // the index, decodeKey and key through a four-argument method.
                            int i5 = cursor.index;
                            char c1 = encodedChars[offset + i5];
                            long longValue;
                            try {
                                // The char is boxed as an Integer to match the int.class parameter
                                // the method is resolved with.
                                Object[] callArgs = {(int) c1};
                                Object method = ReflectionCache.equalsWithHashCodeFilter(-142139376);
                                if (method == null) {
                                    int i6 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 2154;
                                    int i7 = 51 - KeyEvent.keyCodeFromString("");
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    method = ReflectionCache.resolve(i6, i7,
                                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                                            -2014140321, false, "i", new Class[]{int.class});
                                }
                                // The unboxing cast requires the target to return a Long; any
                                // other type raises ClassCastException, which the catch records.
                                longValue = (Long) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                e = thrown;
                                break;
                            }
                            long l = i5;
                            long decodeKey = RequestUrlSource.decodeKey;
                            long longValue1;
                            try {
                                Object[] callArgs = new Object[4];
                                callArgs[3] = (int) key;
                                callArgs[2] = decodeKey;
                                callArgs[1] = l;
                                callArgs[0] = longValue;
                                Object method = ReflectionCache.equalsWithHashCodeFilter(-508509487);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int i6 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 4861;
                                    int i7 = 51 - (byte) KeyEvent.getModifierMetaStateMask();
                                    char c2 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    byte b = (byte) 1;
                                    byte b1 = (byte) (b - 1);
                                    method = ReflectionCache.resolve(i6, i7, c2, -1849341282, false, decodeName(b, b1, (byte) (b1 - 1)),
                                            new Class[]{long.class, long.class, long.class, int.class});
                                }
                                longValue1 = (Long) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                e = thrown;
                                break;
                            }
                            // The value is stored at the index captured before any call, so the
                            // step call below can move the cursor without affecting this slot.
                            decoded[i5] = longValue1;
                            // This call is the only step here that can advance cursor.index before
                            // the loop re-tests index < length.
                            try {
                                Object[] callArgs = new Object[2];
                                callArgs[1] = cursor;
                                callArgs[0] = cursor;
                                Object method = ReflectionCache.equalsWithHashCodeFilter(1966786428);
                                if (method == null) {
                                    int i6 = ExpandableListView.getPackedPositionType(0L) + 3369;
                                    int i7 = 52 - KeyEvent.getDeadChar(0, 0);
                                    char c2 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    byte b = (byte) 0;
                                    byte b1 = (byte) b;
                                    method = ReflectionCache.resolve(i6, i7, c2, 89083699, false, decodeName(b, b1, (byte) (b1 - 1)),
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, callArgs);
                                continue;
                            } catch (Throwable thrown) {
                                e = thrown;
                                break;
                            }
                        }
                }
                // Method.invoke wraps an exception thrown by its target in
                // InvocationTargetException, so when a cause is present it is rethrown instead of
                // the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            // This method declares no checked exceptions, so every failure, including reflection
            // errors, is rethrown through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * The constants 375813964 and -375813963 sum to 1. The other four dispatcher inputs come from
     * successive OpaqueInts.next() calls, so the call order fixes which value reaches which
     * parameter.
     */
    @Override
    public final HttpMethod getMethod() {
        Object[] args = {this};
        int first = OpaqueInts.next();
        int second = OpaqueInts.next();
        int third = OpaqueInts.next();
        return (HttpMethod) equalsWithHashCodeFilter(args, second, 375813964, OpaqueInts.next(), third, first, -375813963);
    }

    /**
     * buildFields travels at args[1], the layout the dispatcher's default branch casts. The two
     * constants sum to 0.
     */
    @Override
    public final Map<String, Object> toFields(CertificateChain buildFields) {
        Object[] args = {this, buildFields};
        int first = OpaqueInts.next();
        int second = OpaqueInts.next();
        int third = OpaqueInts.next();
        return (Map<String, Object>) equalsWithHashCodeFilter(args, second, -567091021, OpaqueInts.next(), third, first, 567091021);
    }

    /**
     * The constants -2141917830 and 2141917832 sum to 2, and args holds only this, the layout
     * pathOf reads.
     */
    @Override
    public final String getName() {
        Object[] args = {this};
        int first = OpaqueInts.next();
        int second = OpaqueInts.next();
        int third = OpaqueInts.next();
        return (String) equalsWithHashCodeFilter(args, second, -2141917830, OpaqueInts.next(), third, first, 2141917832);
    }

    // Decodes a string from encodedBytes, each char derived from the running key minus the next table byte.
    private static String decodeString(short dispatchArg, byte length, int offset) {
        // Worked case: length 1 gives stringLength 4. The first byte is dispatchArg * 3 + 103, and
        // table bytes at offset + 5, offset + 6 and offset + 7 are then subtracted in turn,
        // because readIndex starts at offset + 4 and is incremented before each read.
        int currentKey = dispatchArg * 3 + 103;
        int readIndex = offset + 4;
        byte[] encoded = encodedBytes;
        int stringLength = length * 3 + 1;
        byte[] decoded = new byte[stringLength];
        int writeIndex = -1;
        int lastIndex = stringLength - 1;
        // With no table, the starting key becomes lastIndex minus the computed key.
        if (encoded == null) {
            currentKey = -currentKey + lastIndex;
            writeIndex = -1;
        }
        while (true) {
            writeIndex++;
            readIndex++;
            // Only the low 8 bits of the running key are stored, so the key may leave byte range
            // without affecting later steps beyond those bits.
            decoded[writeIndex] = (byte) currentKey;
            if (writeIndex == lastIndex) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to a char in 0..255,
                // treating the byte as unsigned.
                return new String(decoded, 0);
            }
            currentKey = -encoded[readIndex] + currentKey;
        }
    }

    // Decodes a string from fallbackBytes and stores it in outputRef[0].
    private static void decodeStringInto(short offset, byte saltMix, byte xorKey, Object[] outputRef) {
        byte[] tableData = fallbackBytes;
        // decodedLength is 4 - xorKey * 3. For example, xorKey 0 gives 4 chars, -1 gives 7, and 1
        // gives a single char with no table read.
        int decodedLength = 4 - xorKey * 3;
        int currentKey = offset + 99;
        // With saltMix 0, reading starts at index 4; for example, xorKey 0 reads fallbackBytes[4],
        // [5] and [6] after writing the first char, offset + 99.
        int readIndex = 4 - saltMix * 3;
        byte[] decoded = new byte[decodedLength];
        int writeIndex;
        if (tableData == null) {
            currentKey = readIndex++ + -currentKey + 6;
            writeIndex = 0;
        } else {
            writeIndex = 0;
        }
        while (true) {
            int nextWriteIndex = writeIndex + 1;
            decoded[writeIndex] = (byte) currentKey;
            if (nextWriteIndex == decodedLength) {
                outputRef[0] = new String(decoded, 0);
                return;
            }
            byte currentByte = tableData[readIndex];
            readIndex++;
            // Each step subtracts the table byte and adds 6 to the running key. The next char
            // takes the low 8 bits of the result.
            currentKey = currentKey + -currentByte + 6;
            writeIndex = nextWriteIndex;
        }
    }

    /**
     * decodeStringInto reads the table stored here, so this must run before any call to it.
     */
    static void initFallbackBytes() {
        fallbackBytes = new byte[]{};
        fallbackTableKey = 101;
    }

    /**
     * decodeString reads encodedBytes, so this must run before any call to it.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedTableKey = 116;
    }

    // Throws any Throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

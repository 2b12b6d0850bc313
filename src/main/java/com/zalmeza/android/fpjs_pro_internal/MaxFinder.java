/*
 * Computes two figures over a list of SignalBundle entries through one dispatch method: firstMs
 * minus secondMs of the entry with the largest firstMs, and the number of entries whose tag is
 * non-null. The access$ methods and findMaxDiff wrap the list in an Object array and call dispatch
 * with a pair of key ints plus four ints from ResultUnwrapperImpl.readTotalMemory. dispatch folds
 * all six ints into one switch value that selects verifyPassword or countEmptyKeys. The static
 * opCounter and stateFlag are advanced along the way, and their parity steers some branches.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MaxFinder {
    /**
     * opCounter and stateFlag take turns as source and target of each update; both start
     * non-negative and are stored mod 128, so they stay in 0..127.
     */
    private static int opCounter = 0;
    private static int stateFlag = 1;

    /**
     * Calls dispatch with the same keys as findMaxDiff, the pair -140998318 and 140998319 that
     * sums to 1, and also advances the counters before and after.
     */
    public static final long access$findMaxDiff(List $this$findMaxDiff) {
        int i = 2 % 2;
        int flag = stateFlag;
        // (flag ^ 0x75) + ((flag & 0x75) << 1) equals flag + 117.
        int i2 = (flag ^ 0x75) + ((flag & 0x75) << 1);
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        Object[] args = {$this$findMaxDiff};
        int readTotalMemory = ResultUnwrapperImpl.readTotalMemory();
        int totalMemory = ResultUnwrapperImpl.readTotalMemory();
        long maxDiff = ((Long) dispatch(ResultUnwrapperImpl.readTotalMemory(), readTotalMemory,
                ResultUnwrapperImpl.readTotalMemory(), totalMemory, -140998318, 140998319, args)).longValue();
        int i4 = opCounter + 52 - 1;
        stateFlag = i4 % 128;
        int i5 = i4 % 2;
        return maxDiff;
    }

    // Picks the implementation from the key arguments: 1 computes the max difference, anything else counts tags.
    public static Object dispatch(int i, int i2, int i3, int i4, int i5, int i6, Object[] objArr) {
        Object obj;
        int i7 = ~i5;
        int i8 = ~i2 | i7;
        int i9 = ~i6 | ~i8;
        int i10 = i2 | i7;
        int i11 = ~(i8 | i6);
        // i12, i13 and i14 combine all six arguments in int arithmetic that wraps on overflow; the
        // switch value below builds on them and on the bitwise terms i9, i10 and i11.
        int i12 = i5 + i6 + i4 + 1075552530 * i + -1519595880 * i3;
        int i13 = i12 * i12;
        int i14 = i5 * 251836610 + 257048825 + i6 * 251838484 + i9 * 937 + i10 * -937 + i11 * 937 + i4 * 251837547
                + i * 1710852742 + i3 * -1855850104 + i13 * -1244921856;
        switch (-1050772794 * i5 - 1639710720 + -2116975300 * i6 + i9 * -533101253 + 533101253 * i10
                + -533101253 * i11 + -1583874048 * i4 + -189792256 * i + 1111490560 * i3 + 1415839744 * i13
                + i14 * i14 * -1300496384) {
            case 1:
                obj = verifyPassword(objArr);
                break;
            default:
                obj = countEmptyKeys(objArr);
                break;
        }
        return obj;
    }

    /**
     * Takes the list from objArr[0] and returns, boxed as an Integer, the number of its entries
     * whose tag is non-null, as counted by countNonNullTags.
     */
    private static Object countEmptyKeys(Object[] objArr) {
        List<SignalBundle> tags = (List) objArr[0];
        int i = 2 % 2;
        int i2 = opCounter;
        int i3 = (i2 & 0x21) + (i2 | 0x21);
        stateFlag = i3 % 128;
        int i4 = i3 % 2;
        int count = countNonNullTags(tags);
        int i5 = opCounter;
        int i6 = (i5 & 3) + (i5 | 3);
        stateFlag = i6 % 128;
        // opCounter + 3 is the same as (i5 & 3) + (i5 | 3); an odd sum returns the count.
        switch (i6 % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    ((Object) null).hashCode();
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return count;
        }
    }

    /**
     * Returns a Long: firstMs minus secondMs of the entry with the largest firstMs, or 0 when the
     * list is empty or that entry lacks either time. For example, entries (10, 4), (30, 5) and
     * (null, 9) give the maximum entry (30, 5) and the result 25.
     */
    private static Object verifyPassword(Object[] objArr) {
        int i = 0;
        List list = (List) objArr[0];
        int i1 = 2 % 2;
        int i2 = opCounter + 54 - 1;
        stateFlag = i2 % 128;
        int i3 = i2 % 2;
        Iterator iterator = ((Iterable) list).iterator();
        Object maxElem;
        // An empty list leaves maxElem null, which makes the method return 0.
        switch (!iterator.hasNext() ? 93 : 15) {
            case 93: {
                int flag = stateFlag;
                int i4 = ((flag | 0x7d) << 1) - (flag ^ 0x7d);
                opCounter = i4 % 128;
                int i5 = i4 % 2;
                maxElem = null;
                break;
            }
            default:
                maxElem = iterator.next();
                // A single-element list skips the scan and keeps that element as the maximum.
                switch (!iterator.hasNext() ? 0 : 1) {
                    case 1: {
                        Number primary = ((SignalBundle) maxElem).firstMs;
                        long maxValue;
                        // A null firstMs counts as 0 in the comparison, so such an entry can still
                        // be chosen when no later firstMs is above 0; its missing firstMs then
                        // gives a result of 0.
                        switch (primary != null ? 1 : 0) {
                            case 0:
                                maxValue = 0L;
                                break;
                            default:
                                maxValue = primary.longValue();
                                break;
                        }
                        do {
                            Object next;
                            Object candidate = next = iterator.next();
                            Number candidatePrimary = ((SignalBundle) next).firstMs;
                            long value;
                            switch (candidatePrimary != null ? 0 : 1) {
                                case 0:
                                    value = candidatePrimary.longValue();
                                    break;
                                default:
                                    value = 0L;
                                    break;
                            }
                            // The strict comparison keeps the earliest entry on ties: firstMs
                            // values 5, 9, 9 select the second entry.
                            if (maxValue < value) {
                                maxElem = candidate;
                                maxValue = value;
                            }
                        } while (iterator.hasNext());
                        int i4 = opCounter + 104 - 1;
                        stateFlag = i4 % 128;
                        switch (i4 % 2 == 0 ? 1 : i) {
                            case 1: {
                                int i5 = 3 % 4;
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    default: {
                        int flag = stateFlag;
                        int i4 = ((flag | 0x3b) << 1) - (flag ^ 0x3b);
                        opCounter = i4 % 128;
                        if (i4 % 2 != 0) {}
                        int i5 = opCounter;
                        int i6 = (i5 & 0x49) + (i5 | 0x49);
                        stateFlag = i6 % 128;
                        if (i6 % 2 == 0) {}
                        break;
                    }
                }
                break;
        }
        SignalBundle te = (SignalBundle) maxElem;
        if (te != null) {
            int flag = stateFlag;
            int i4 = 85;
            int i5 = flag + 85;
            opCounter = i5 % 128;
            int i6 = i5 % 2;
            Long l = te.firstMs;
            Number diff;
            // A non-null firstMs goes to default. If secondMs is also non-null, the difference is
            // stored and break leaves the switch. Otherwise control falls through into case 42 and
            // diff becomes null.
            switch (l != null ? 2 : 42) {
                default: {
                    long longValue = ((Number) l).longValue();
                    Long secondary = te.secondMs;
                    if (secondary != null) {
                        int i7 = stateFlag + 123;
                        opCounter = i7 % 128;
                        int i8 = i7 % 2;
                        diff = longValue - ((Number) secondary).longValue();
                        int i9 = stateFlag + 27;
                        opCounter = i9 % 128;
                        int i10 = i9 % 2;
                        break;
                    }
                }
                case 42:
                    diff = null;
                    break;
            }
            int i7 = 40;
            // A null diff maps to 85, the default case, which leaves the block and returns 0L.
            switch (diff != null ? 40 : i4) {
                case 40: {
                    long maxDif = diff.longValue();
                    int i8 = opCounter;
                    int i9 = (i8 & 0x5b) + (i8 | 0x5b);
                    stateFlag = i9 % 128;
                    // i9 is opCounter + 0x5b (91); when diff is present, an odd sum returns it.
                    switch (i9 % 2 == 0 ? 39 : i7) {
                        case 40:
                            return maxDif;
                        default:
                            try {
                                ((Object) null).hashCode();
                                throw null;
                            } catch (Throwable th) {
                                throw th;
                            }
                    }
                }
                default:
                    break;
            }
        }
        return 0L;
    }

    /**
     * Counts entries with a non-null tag in one pass over the list.
     */
    private static final int countNonNullTags(List<SignalBundle> list) {
        int i = 2 % 2;
        int i2 = opCounter;
        int i3 = (i2 & 0x47) + (i2 | 0x47);
        stateFlag = i3 % 128;
        int i4 = i3 % 2;
        Iterable<SignalBundle> iterable = (Iterable) list;
        // Only a Collection can be asked isEmpty; any other Iterable goes straight to the loop,
        // which also yields 0 when there is nothing to read.
        notEmpty: switch (iterable instanceof Collection ? 1 : 0) {
            case 0:
                break;
            default: {
                int i5 = opCounter;
                int i6 = (i5 ^ 0x57) + ((i5 & 0x57) << 1);
                stateFlag = i6 % 128;
                switch (i6 % 2 == 0 ? 52 : 99) {
                    case 99:
                        switch (((Collection) iterable).isEmpty() ? 20 : 56) {
                            case 56:
                                break notEmpty;
                            default:
                                return 0;
                        }
                    default: {
                        ((Collection) iterable).isEmpty();
                        try {
                            throw null;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                }
            }
        }
        Iterator<SignalBundle> iterator = iterable.iterator();
        int count = 0;
        while (true) {
            switch (iterator.hasNext() ? 34 : 43) {
                case 43:
                    return count;
                default: {
                    int hasTag;
                    switch (iterator.next().tag != null ? 0 : 1) {
                        case 0: {
                            int i6 = stateFlag + 98 - 1;
                            opCounter = i6 % 128;
                            int i7 = i6 % 2;
                            hasTag = 1;
                            break;
                        }
                        default:
                            hasTag = 0;
                            break;
                    }
                    switch (hasTag != 0 ? 0 : 1) {
                        case 0: {
                            // These two steps add 0x44 and then 0xffffffbd (-67), so count grows
                            // by exactly 1: from 0 it goes to 68, then to 1.
                            int i6 = (count & 0x44) + (count | 0x44);
                            count = ((i6 | 0xffffffbd) << 1) - (i6 ^ 0xffffffbd);
                            // A negative count means the int wrapped past Integer.MAX_VALUE;
                            // Kotlin's throwCountOverflow throws an ArithmeticException for that
                            // case.
                            if (count < 0) {
                                int i7 = opCounter;
                                int i8 = ((i7 | 0x31) << 1) - (i7 ^ 0x31);
                                stateFlag = i8 % 128;
                                int i9 = i8 % 2;
                                CollectionsKt.throwCountOverflow();
                                int i10 = stateFlag + 110 - 1;
                                opCounter = i10 % 128;
                                int i11 = i10 % 2;
                            }
                            continue;
                        }
                        default:
                            continue;
                    }
                }
            }
        }
    }

    /**
     * The key pair 272774889 and -272774889 sums to 0, unlike the pair used for the max
     * difference, and the result is unboxed as an Integer.
     */
    public static final int access$countAllEntries(List $this$countAllEntries) {
        int readTotalMemory = ResultUnwrapperImpl.readTotalMemory();
        int totalMemory = ResultUnwrapperImpl.readTotalMemory();
        return ((Integer) dispatch(ResultUnwrapperImpl.readTotalMemory(), readTotalMemory, ResultUnwrapperImpl.readTotalMemory(), totalMemory, 272774889, -272774889, new Object[]{$this$countAllEntries})).intValue();
    }

    /**
     * Uses the same keys as access$findMaxDiff, but leaves the counters untouched; the result is
     * unboxed as a Long.
     */
    private static final long findMaxDiff(List<SignalBundle> list) {
        int readTotalMemory = ResultUnwrapperImpl.readTotalMemory();
        int totalMemory = ResultUnwrapperImpl.readTotalMemory();
        return ((Long) dispatch(ResultUnwrapperImpl.readTotalMemory(), readTotalMemory, ResultUnwrapperImpl.readTotalMemory(), totalMemory, -140998318, 140998319, new Object[]{list})).longValue();
    }
}

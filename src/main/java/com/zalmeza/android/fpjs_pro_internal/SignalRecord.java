/*
 * Immutable record of a name list, an enabled flag, a label and a long timestamp. isEnabled and
 * getLabel read their fields directly. getNames and getTimestamp route through the static
 * dispatch, which either returns the names or calls readTimestamp, chosen by a switch over an
 * integer expression of its arguments. Each accessor also rewrites one or both of the shared
 * static counters guardCount and guardIndex, whose parity steers branches in later calls.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class SignalRecord {
    private final List<String> names;
    private final boolean enabled;
    private final String label;
    private final long timestamp;
    private static int guardCount = 0;
    private static int guardIndex = 1;

    /**
     * Returns the names or the timestamp of {@code params[0]}, chosen by an opaque expression over the other arguments.
     */
    public static Object dispatch(int ordinal, int xorSeed, int increment, int parity, int mask, int multiplier, Object[] params) {
        int notMask = ~mask;
        int notSeed = ~xorSeed;
        int notIncrement = ~increment;
        int mixA = ~(notMask | notSeed | increment) | ~(notMask | notIncrement | xorSeed);
        int mixB = ~(increment | notSeed) | notMask | ~(notIncrement | xorSeed);
        // sum and key reach the switch only through their squares, and all products wrap in int
        // arithmetic, so overflow is part of the value.
        int sum = mask + xorSeed + parity + 1112421973 * multiplier + -1897213938 * ordinal;
        int sumSquared = sum * sum;
        int key = mask * 2010092721 + 1217064380 + xorSeed * 2010090761 + mixA * -980 + notSeed * -980 + mixB * 980
                + parity * 2010091741 + multiplier * -1378896031 + ordinal * 856652822 + sumSquared * 563281920;
        // Only case 1 returns holder.names; every other value of the expression calls
        // readTimestamp with the same params.
        switch (1216318437 * mask - 781189120 + -1395624931 * xorSeed + mixA * -1305971684 + -1305971684 * notSeed
                + 1305971684 * mixB + -89653248 * parity + -1446510592 * multiplier + 892338176 * ordinal
                + -1657864192 * sumSquared + key * key * -1077346304) {
            case 1: {
                // params[0] must be a SignalRecord: another type throws ClassCastException and an
                // empty array throws ArrayIndexOutOfBoundsException.
                SignalRecord holder = (SignalRecord) params[0];
                int modulus = 2 % 2;

                // (a & 0x27) + (a | 0x27) equals a + 0x27, so from guardCount 0, guardIndex
                // becomes 39.
                int current = guardCount;
                int masked = current & 0x27;
                int flagged = current | 0x27;
                int combined = masked + flagged;
                guardIndex = combined % 128;
                int gate = combined % 2;

                List<String> names = holder.names;

                // guardIndex is then overwritten with guardCount + 85 mod 128, so only this write
                // survives the case.
                int nextCounter = guardCount + 86;
                nextCounter -= 1;
                guardIndex = nextCounter % 128;
                int checker = nextCounter % 2;

                return names;
            }
            default:
                return readTimestamp(params);
        }
    }

    /**
     * Stores the list reference as given with no copy, so later changes the caller makes to that
     * list show through getNames.
     */
    public SignalRecord(List<String> names, boolean active, String tag, long stamp) {
        this.names = names;
        this.enabled = active;
        this.label = tag;
        this.timestamp = stamp;
    }

    public final boolean isEnabled() {
        // guardIndex becomes guardCount + 25, then guardCount becomes that value plus 9, both mod
        // 128. For example, from guardCount 0 they become 25 and 34; 34 is even, so the flag
        // branch is skipped.
        int parityGuard = guardCount;
        int extra = parityGuard + 25;
        guardIndex = extra % 128;

        int index = guardIndex;
        int newIndex = index + 10;
        newIndex -= 1;
        guardCount = newIndex % 128;

        int flag = newIndex % 2;
        boolean value = enabled;

        if (flag != 0) {
            Object sentinel = null;
            sentinel.hashCode();
        }

        return value;
    }

    public final String getLabel() {
        int nextCounter = guardIndex;
        // a - b equals guardIndex + 0x71, so guardIndex 1 gives 114.
        int a = nextCounter | 0x71;
        a <<= 1;
        int b = nextCounter ^ 0x71;
        int result = a - b;
        guardCount = result % 128;

        int gate = result % 2;
        String text = label;

        // guardCount is overwritten with guardIndex + 105 mod 128, so only this second write
        // remains after the call.
        int adjustment = guardIndex + 106;
        adjustment -= 1;
        guardCount = adjustment % 128;

        int finalFlag = adjustment % 2;

        return text;
    }

    private static Object readTimestamp(Object[] params) {
        // Same params[0] rule as dispatch; the returned long is autoboxed to a Long, which
        // getTimestamp unboxes.
        SignalRecord holder = (SignalRecord) params[0];
        int modulus = 2 % 2;

        // masked becomes guardIndex + 0x2B and updated becomes guardIndex + 0x5F. Only the second
        // write to guardCount remains, and its parity picks the branch; for example, guardIndex 1
        // gives 96, which is even.
        int current = guardIndex;
        int masked = current | 0x2B;
        masked <<= 1;
        masked -= (current ^ 0x2B);
        guardCount = masked % 128;

        long timestamp = holder.timestamp;

        int newCurrent = guardIndex;
        int gate1 = newCurrent & 0x5F;
        int gate2 = newCurrent | 0x5F;
        int updated = gate1 + gate2;
        guardCount = updated % 128;

        if (updated % 2 != 0) {
            Object sentinel = null;
            sentinel.toString();
        }

        return timestamp;
    }

    /**
     * 返回底层的 {@code List<String>}。
     */
    public final List<String> getNames() {
        // Wraps this in a one-element array, because dispatch reads the record from params[0], and
        // casts the Object result back without a check.
        Object[] args = new Object[1];
        args[0] = this;
        int a = RandomSource.next();
        int b = RandomSource.next();
        int c = RandomSource.next();
        int dispatchIndex = RandomSource.next();
        Object result = dispatch(dispatchIndex, -276255069, a, b, 276255070, c, args);
        return (List<String>) result;
    }

    public final long getTimestamp() {
        // The (long) cast needs dispatch to return a Long so that it can be unboxed.
        Object[] args = new Object[1];
        args[0] = this;
        int a = RandomSource.next();
        int b = RandomSource.next();
        int c = RandomSource.next();
        int dispatchIndex = RandomSource.next();
        Object result = dispatch(dispatchIndex, 862397010, a, b, -862397010, c, args);
        return (long) result;
    }
}

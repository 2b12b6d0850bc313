/*
 * Wraps a list of StringPair items returned by getValue after counter-driven parity checks. A
 * static helper caches the time since boot.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.os.SystemClock;

import java.util.List;

public final class TimedListValue extends CpuValueHolder {
    private final List<StringPair> items;
    static public int lastElapsed = 0;
    static public int sinceCounter = 0;
    static private int stateA = 0;
    static private int lastState = 1;

    public TimedListValue(List<StringPair> items) {
        super();
        this.items = items;
    }

    @Override
    public final Object getValue() {
        int i = 2 % 2;
        int s = stateA;
        int next = ((s | 63) << 1) - (s ^ 63);
        lastState = next % 128;
        int parity = next % 2;
        List<StringPair> result = getItems();
        int s2 = stateA;
        int next2 = (s2 ^ 57) + ((s2 & 57) << 1);
        lastState = next2 % 128;
        int parity2 = next2 % 2;

        return result;
    }

    private List<StringPair> getItems() {
        int i1 = 2 % 2;
        int next = stateA + 80 - 1;
        lastState = next % 128;
        // No shown code writes stateA, so it stays 0 and next is always 79, which is odd.
        if (next % 2 == 0) {
            throw null;
        }

        return this.items;
    }

    /**
     * Reads SystemClock.elapsedRealtime() on the first call and on every 9319878th call after it,
     * and returns the cached value otherwise. Narrowing to int wraps once uptime passes about 24.8
     * days (2^31 ms).
     */
    public static int sinceValue() {
        int count = sinceCounter;
        int i1 = count % 9319878;
        sinceCounter = count + 1;
        int i2 = 0;
        if (i1 != 0) {
            i2 = lastElapsed;
        } else {
            lastElapsed = (int) SystemClock.elapsedRealtime();
            i2 = lastElapsed;
        }

        return i2;
    }
}

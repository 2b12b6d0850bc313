/*
 * Wraps a list of InputDeviceData samples returned by getValue, with the static counters stateA
 * and stateB steering parity checks. A static helper hands out a cached random int that is
 * regenerated only periodically.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;
import java.util.Random;

public final class RandomSampleValue extends CpuValueHolder {
    static public int sampleCounter = 0;
    static public int randomCache = 0;
    private final List<InputDeviceData> samples;
    private static int stateA = 0;
    private static int stateB = 1;

    public RandomSampleValue(List<InputDeviceData> samples) {
        super();
        this.samples = samples;
    }

    @Override
    public final Object getValue() {
        int i1 = 2 % 2;
        int next = stateA + 37;
        stateB = next % 128;
        // Odd next returns the list; from stateA 0 this is 37.
        if (next % 2 != 0) {
            return getSamples();
        }

        getSamples();
        ((Object) null).hashCode();
        throw null;
    }

    private List<InputDeviceData> getSamples() {
        int i1 = 2 % 2;
        int next = stateA + 17;
        stateB = next % 128;
        // getSamples throws on even. stateA rises by 66 per call (17, then 49), so it stays even
        // from 0, and next stays odd: 17, then 66 + 17 = 83.
        if (next % 2 == 0) {
            throw null;
        }

        List<InputDeviceData> result = this.samples;
        int s = stateB;
        int next2 = (s ^ 49) + ((s & 49) << 1);
        stateA = next2 % 128;
        int parity = next2 % 2;
        return result;
    }

    /**
     * Draws new Random().nextInt() on the first call and on every 6187187th call after it. Calls
     * in between return the same number.
     */
    public static int nextRandomInt() {
        int count = sampleCounter;
        int i = count % 6187187;
        sampleCounter = count + 1;
        int i1 = 0;
        if(i != 0) {
            i1 = randomCache;
        } else {
            randomCache = new Random().nextInt();
            i1 = randomCache;
        }

        return i1;
    }
}

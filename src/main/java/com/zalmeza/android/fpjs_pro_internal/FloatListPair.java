/*
 * Pairs two lists of float lists and exposes each through a getter that also steps two shared
 * static counters.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class FloatListPair {
    private static int guardState = 0;
    private static int guardCounter = 1;
    private final List<List<Float>> first;
    private final List<List<Float>> second;

    public FloatListPair(List<? extends List<Float>> first, List<? extends List<Float>> second) {
        // The raw cast stores the caller's lists themselves, so later changes the caller makes
        // show through both getters.
        this.first = (List<List<Float>>) (List) first;
        this.second = (List<List<Float>>) (List) second;
    }

    // Guard counters: the path that throws a NullPointerException is never taken in practice.
    public final List<List<Float>> getFirst() {
        int parity = 2 % 2;
        int state = guardState;
        // Since (a&b)+(a|b) equals a+b, mixed is guardState+27. guardState starts at 0, and each
        // getter adds an even amount (84 here, 70 in getSecond, mod 128), so it stays even and
        // mixed stays odd.
        int mixed = (state & 0x1b) + (state | 0x1b);
        guardCounter = mixed % 128;
        if (mixed % 2 == 0) {
            throw null;
        }
        List<List<Float>> list = this.first;
        int counter = guardCounter;
        // next is guardCounter+57; on the first call that is 27+57 = 84, which becomes guardState.
        int next = (counter & 0x39) + (counter | 0x39);
        guardState = next % 128;
        int nextParity = next % 2;
        return list;
    }

    public final List<List<Float>> getSecond() {
        int parity = 2 % 2;
        int state = guardState;
        int mixed = (state & 0x33) + (state | 0x33);
        guardCounter = mixed % 128;
        int mixedParity = mixed % 2;
        List<List<Float>> list = this.second;
        // guardState becomes guardState+70 mod 128, again even; this getter has no throwing
        // branch.
        int next = guardCounter + 19;
        guardState = next % 128;
        int nextParity = next % 2;
        return list;
    }
}

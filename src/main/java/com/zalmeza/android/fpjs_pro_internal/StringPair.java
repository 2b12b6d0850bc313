/*
 * Holds two strings with a getter for each. Each getter also advances two static counters shared
 * by all instances, and the returned string does not depend on them.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class StringPair {
    // Counters that only steer which equivalent branch runs.
    private static int branchCounter = 0;
    private static int branchState = 1;
    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        int i = 2 % 2;
        int next = branchState + 94 - 1;
        branchCounter = next % 128;
        int parity = next % 2;
        String first = this.first;
        int counter = branchCounter;
        // This adds 0x31 to branchCounter. From the initial state, next is 1 + 93 = 94 and mixed
        // is 94 + 49 = 143, which leaves branchState 15.
        int mixed = ((counter | 0x31) << 1) - (counter ^ 0x31);
        branchState = mixed % 128;
        int mixedParity = mixed % 2;
        return first;
    }

    public final String getSecond() {
        int i = 2 % 2;
        int state = branchState;
        int mixed = (state & 0x15) + (state | 0x15);
        branchCounter = mixed % 128;
        int parity = mixed % 2;
        String second = this.second;
        // branchCounter is overwritten again here, so the value computed a few lines above does
        // not persist.
        int next = branchState + 58 - 1;
        branchCounter = next % 128;
        int nextParity = next % 2;
        return second;
    }
}

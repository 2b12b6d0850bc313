/*
 * Holds a list of CameraInfo entries and returns it from getValue. Two private static counters,
 * stateA and lastState, move on each call, and their parity picks between returning the list and
 * throwing.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class EntryListValue extends CpuValueHolder {
    private final List<CameraInfo> entries;

    static private int stateA = 0;
    static private int lastState = 1;

    public EntryListValue(List<CameraInfo> entries) {
        super();
        this.entries = entries;
    }

    @Override
    public final Object getValue() {
        int i1 = 2 % 2;
        int s = stateA;
        // (s ^ 75) + ((s & 75) << 1) equals s + 75, so from stateA 0 next is 75, which is odd, and
        // the list path is taken.
        int next = (s ^ 75) + ((s & 75) << 1);
        lastState = next % 128;
        if (next % 2 == 0) {
            getEntries();
            throw null;
        }

        List<CameraInfo> result = getEntries();
        int s2 = stateA;
        int next2 = (s2 & 103) + (s2 | 103);
        lastState = next2 % 128;
        int parity = next2 % 2;

        return result;
    }

    private List<CameraInfo> getEntries() {
        int i1 = 2 % 2;
        int s = lastState;
        int next = (s ^ 31) + ((s & 31) << 1);
        stateA = next % 128;
        // stateA becomes lastState + 31, and lastState was stateA + 75, so stateA rises by 106 per
        // call and stays even from 0. That keeps both checks on their returning branch: 0, then
        // 106.
        if (next % 2 != 0) {
            throw null;
        }

        return this.entries;
    }
}

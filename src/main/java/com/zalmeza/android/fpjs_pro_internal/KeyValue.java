/*
 * Wraps a String key and returns it from getValue, while the static counters stateA and stateB
 * drive a parity check inside getKey.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class KeyValue extends CpuValueHolder {
    private final String key;
    static private int stateA = 0;
    static private int stateB = 1;

    public KeyValue(String key) {
        super();
        this.key = key;
    }

    @Override
    public final Object getValue() {
        int i1 = 2 % 2;
        int next = stateB + 13;
        stateA = next % 128;
        int parity = next % 2;
        String key = getKey();
        int next2 = stateA + 80 - 1;
        stateB = next2 % 128;
        int parity2 = next2 % 2;

        return key;
    }

    private String getKey() {
        int i1 = 2 % 2;
        int s = stateB;
        int next = (s & 17) + (s | 17);
        stateA = next % 128;
        int parity = next % 2;
        String key = this.key;
        int s2 = stateB;
        // This expression equals s2 + 13, just as the one above equals s + 17.
        int next2 = ((s2 | 13) << 1) - (s2 ^ 13);
        stateA = next2 % 128;
        // Each getValue call raises stateB by 92 (13, then 79), so stateB stays odd from 1 and
        // next2 stays even: 1 + 13 = 14.
        if (next2 % 2 != 0) {
            throw null;
        }

        return key;
    }
}

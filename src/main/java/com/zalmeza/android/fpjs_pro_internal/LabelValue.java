/*
 * Wraps a String label and returns it from getValue. The static counters stateA and lastState are
 * updated around the read, and their parity decides whether getLabel and getValue return or throw.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class LabelValue extends CpuValueHolder {

    static private int stateA = 0;
    static private int lastState = 1;
    private final String label;

    public LabelValue(String label) {
        super();
        this.label = label;
    }

    @Override
    public final Object getValue() {
        int i1 = 2 % 2;
        int s = lastState;
        int next = ((s | 115) << 1) - (s ^ 115);
        stateA = next % 128;
        int parity = next % 2;
        String result = getLabel();
        int s2 = lastState;
        int next2 = ((s2 | 125) << 1) - (s2 ^ 125);
        stateA = next2 % 128;
        // lastState is odd here, so next2 is even. From the first call, lastState is 19 and 19 +
        // 125 = 144.
        if (next2 % 2 != 0) {
            int trap = 18 / 0;
        }

        return result;
    }

    private String getLabel() {
        int i1 = 2 % 2;
        int next = lastState + 47;
        stateA = next % 128;
        // lastState + 47 is even while lastState is odd. lastState is then set to stateA + 99,
        // which is the old value plus 146, so it stays odd: 1, then 48, then 19.
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }

        String result = this.label;
        int next2 = stateA + 100 - 1;
        lastState = next2 % 128;
        int parity = next2 % 2;
        return result;
    }
}

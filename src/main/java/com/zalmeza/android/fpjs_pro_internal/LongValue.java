/*
 * Wraps a long and returns it boxed from getValue, where the parity of stateB + 53 picks the
 * returning branch.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class LongValue extends CpuValueHolder {
    private final long value;
    static private int stateA = 0;
    static private int stateB = 1;

    public LongValue(long value) {
        super();
        this.value = value;
    }

    @Override
    public final Object getValue() {
        int i1 = 2 % 2;
        int next = stateB + 53;
        stateA = next % 128;
        // getBoxedValue raises stateB by 84 (11, then 73), keeping it odd from 1, so next is even
        // here: 1 + 53 = 54.
        if (next % 2 == 0) {
            return getBoxedValue();
        }

        getBoxedValue();
        throw null;
    }

    private Long getBoxedValue() {
        int i1 = 2 % 2;
        int s = stateB;
        int next = (s ^ 11) + ((s & 11) << 1);
        stateA = next % 128;
        int parity = next % 2;
        Long result = this.value;
        int next2 = stateA + 73;
        stateB = next2 % 128;
        int parity2 = next2 % 2;

        return result;
    }
}

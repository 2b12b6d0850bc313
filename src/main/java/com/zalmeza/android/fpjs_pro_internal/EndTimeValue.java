/*
 * Holds a long fixed at construction and hands it out boxed through getValue, the override of the
 * parent holder. getValue delegates to getNumber. Both methods advance the shared static counters
 * guardState and guardIndex, whose parity picks the branch each one takes.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class EndTimeValue extends CpuValueHolder {
    private final long number;
    private static int guardState;
    private static int guardIndex;

    static {
        guardState = 1;
        guardIndex = 0;
    }

    public EndTimeValue(long number) {
        super();
        this.number = number;
    }

    @Override
    public final Object getValue() {
        int modulus = 2 % 2;
        int current = guardState;
        // incremented - mixed equals current + 0x2D. So from guardState 1, evaluated is 46, which
        // is even, and the plain else branch runs.
        int incremented = current | 0x2D;
        incremented <<= 1;
        int mixed = current ^ 0x2D;
        int evaluated = incremented - mixed;
        guardIndex = evaluated % 128;

        Long payload;
        if (evaluated % 2 != 0) {
            payload = getNumber();
            modulus = 3 / 0;
        } else {
            payload = getNumber();
        }

        return payload;
    }

    private Long getNumber() {
        int modulus = 2 % 2;
        int newCount = guardState + 7;
        guardIndex = newCount % 128;
        // Long.valueOf boxes the field so that getValue can return it as an Object.
        Long stored = Long.valueOf(this.number);

        // adjustedCount is guardIndex + 41; it becomes the new guardState and its parity decides
        // the branch below.
        int adjustedCount = guardIndex + 42;
        adjustedCount -= 1;
        guardState = adjustedCount % 128;

        if (adjustedCount % 2 == 0) {
            stored = null;
            stored.hashCode();
        }

        return stored;
    }
}

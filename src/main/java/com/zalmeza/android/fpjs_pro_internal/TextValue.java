/*
 * Wraps a String returned by getValue. The static counters stateA and lastState are stepped in
 * both methods, and their parity guards a throw and a division by zero.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class TextValue extends CpuValueHolder {
    private final String text;

    static private int stateA = 0;
    static private int lastState = 1;

    public TextValue(String text) {
        super();
        this.text = text;
    }

    @Override
    public final Object getValue() {
        int i1 = 2 % 2;
        int s = stateA;
        int next = (s & 69) + (s | 69);
        lastState = next % 128;
        int parity = next % 2;
        String result = getText();
        int next2 = stateA + 51;
        lastState = next2 % 128;
        if (next2 % 2 == 0) {
            int trap = 86 / 0;
        }

        return result;
    }

    private String getText() {
        int i1 = 2 % 2;
        int s = lastState;
        int next = (s ^ 17) + ((s & 17) << 1);
        stateA = next % 128;
        int parity = next % 2;
        String result = this.text;
        int s2 = lastState;
        int next2 = (s2 & 49) + (s2 | 49);
        stateA = next2 % 128;
        // lastState equals stateA + 69 here, so next2 is stateA + 118. That is even while stateA
        // is even, and stateA then stays even. From 0: lastState 69, next2 118, and back in
        // getValue 118 + 51 = 169 is odd.
        if (next2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }

        return result;
    }
}

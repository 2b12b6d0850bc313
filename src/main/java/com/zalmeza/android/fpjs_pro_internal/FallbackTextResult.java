/*
 * Wraps one string and returns it from getValue, which reaches the field through readText. Both
 * methods read and rewrite two static counters shared by every instance, and those counters decide
 * which of two branches runs.
 */
package com.zalmeza.android.fpjs_pro_internal;

/**
 * Like TextResult, this holds a string and returns it from
 * getValue.
 */
public final class FallbackTextResult extends CpuValueHolder {
    // Counters that only steer which equivalent branch runs.
    private static int branchCounter = 0;
    private static int branchState = 1;
    private final String text;

    public FallbackTextResult(String text) {
        super();
        this.text = text;
    }

    @Override // com.zalmeza.android.fpjs_pro_internal.CpuValueHolder
    public final Object getValue() {
        int i = 2 % 2;
        // With branchState at its initial 1, next is 96, so branchCounter becomes 96 and the even
        // value selects case 1, the path that returns the text.
        int next = branchState + 95;
        branchCounter = next % 128;
        String text;
        switch (next % 2 != 0 ? 0 : 1) {
            case 1:
                text = readText();
                break;
            default:
                text = readText();
                try {
                    int trap = 21 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // The counters are moved on again after the read, and the returned text does not depend on
        // them.
        int after = branchState + 108 - 1;
        branchCounter = after % 128;
        int afterParity = after % 2;
        return text;
    }

    private String readText() {
        int i = 2 % 2;
        int counter = FallbackTextResult.branchCounter;
        // Twice the OR minus the XOR equals counter + 0x6f. From branchCounter 96, mixed is 207
        // and branchState becomes 79, and the odd value takes the default case that copies the
        // field.
        int mixed = ((counter | 0x6f) << 1) - (counter ^ 0x6f);
        branchState = mixed % 128;
        String text;
        switch (mixed % 2 == 0 ? 49 : 8) {
            case 49:
                text = this.text;
                try {
                    int trap = 5 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                text = this.text;
                break;
        }
        return text;
    }
}

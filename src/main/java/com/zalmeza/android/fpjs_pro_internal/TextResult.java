/*
 * Wraps one string as a CpuValueHolder value and returns it from getValue after a pass through
 * readText. Both methods read and rewrite two static counters shared by every instance, and the
 * branch each takes depends on those counters. The order of calls across all instances therefore
 * affects which path runs.
 */
package com.zalmeza.android.fpjs_pro_internal;

/**
 * Holds a string. getValue returns the text through readText.
 */
public final class TextResult extends CpuValueHolder {
    // Counters that only steer which equivalent branch runs.
    private static int branchCounter = 0;
    private static int branchState = 1;
    /**
     * The only copy of the value. getValue hands back this same reference.
     */
    private final String text;

    public TextResult(String text) {
        // CpuValueHolder keeps no value of its own, so the value lives only in the text field.
        super();
        this.text = text;
    }

    @Override // com.zalmeza.android.fpjs_pro_internal.CpuValueHolder
    public final Object getValue() {
        int i = 2 % 2;
        // From the initial branchState 1, next is 30, so branchCounter is 30 and the even value
        // selects case 79, the path that returns the text.
        int next = branchState + 30 - 1;
        branchCounter = next % 128;
        switch (next % 2 != 0 ? 57 : 79) {
            case 79:
                {
                    String text = readText();
                    // readText has just set branchState, to 71 in the initial trace. That makes
                    // after 160, which is even, so case 96 returns the text.
                    int after = branchState + 90 - 1;
                    branchCounter = after % 128;
                    switch (after % 2 != 0 ? 98 : 96) {
                        case 96:
                            return text;
                        default:
                            try {
                                ((Object) null).hashCode();
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
            default:
                {
                    readText();
                    try {
                        ((Object) null).hashCode();
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
        }
    }

    private String readText() {
        int i = 2 % 2;
        int counter = branchCounter;
        // This adds 0x31 to branchCounter. From 30 it gives 79, which is stored in branchState,
        // and the odd value enters case 1.
        int mixed = ((counter | 0x31) << 1) - (counter ^ 0x31);
        branchState = mixed % 128;
        switch (mixed % 2 == 0 ? 0 : 1) {
            case 1:
                {
                    String text = this.text;
                    // From branchCounter 30, next is 71, which is odd, so case 10 returns the
                    // field. This leaves branchState at 71 for getValue's next step.
                    int next = branchCounter + 42 - 1;
                    branchState = next % 128;
                    switch (next % 2 == 0 ? 60 : 10) {
                        case 10:
                            return text;
                        default:
                            try {
                                ((Object) null).hashCode();
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
            default:
                try {
                    ((Object) null).hashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
}

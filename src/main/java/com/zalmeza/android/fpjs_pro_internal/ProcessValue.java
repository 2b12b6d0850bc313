/*
 * Wraps a String that getValue returns after two parity checks on the static counters. It also
 * offers a static helper that caches the process's elapsed CPU time.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class ProcessValue extends CpuValueHolder {
    private final String text;
    static public int callCounter = 0;
    static public int cpuTime = 0;
    private static int stateA = 0;
    private static int lastState = 1;

    public ProcessValue(String text) {
        super();
        this.text = text;
    }

    @Override
    public final Object getValue() {
        int i1 = 2 % 2;
        int s = lastState;
        int next = (s & 51) + (s | 51);
        stateA = next % 128;
        // No shown code writes lastState, so it stays 1. That gives 1 + 51 = 52 here and 1 + 71 =
        // 72 in getText, both even.
        if (next % 2 != 0) {
            getText();
            ((Object) null).hashCode();
            throw null;
        }

        return getText();
    }

    private String getText() {
        int i1 = 2 % 2;
        int s = lastState;
        int next = (s & 71) + (s | 71);
        stateA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }

        return this.text;
    }

    /**
     * Calls android.os.Process.getElapsedCpuTime() (milliseconds) on the first call and on every
     * 5306657th call after it, and returns the cached, int-narrowed value in between.
     */
    public static int getCpuTime() {
        int count = callCounter;
        int i = count % 5306657;
        callCounter = count + 1;
        int i1 = 0;
        if (i != 0) {
            i1 = cpuTime;
        } else {
            cpuTime = (int) android.os.Process.getElapsedCpuTime();
            i1 = cpuTime;
        }

        return i1;
    }
}

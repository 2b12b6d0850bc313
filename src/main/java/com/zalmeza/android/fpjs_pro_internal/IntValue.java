/*
 * Wraps an int and returns it boxed from getValue, stepping two static counters whose parity
 * guards the division by zero in getBoxedValue. A separate static helper caches the runtime's
 * maximum heap size and refreshes it only now and then.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class IntValue extends CpuValueHolder {
    private final int value;
    static public int maxMemory = 0;
    static public int maxMemoryCounter = 0;
    private static int stateA = 0;
    private static int lastState = 1;

    public IntValue(int value) {
        super();
        this.value = value;
    }

    @Override
    public final Object getValue() {
        int i1 = 2 % 2;
        int next = stateA + 85;
        lastState = next % 128;
        int parity = next % 2;
        Integer result = getBoxedValue();
        int next2 = stateA + 8 - 1;
        lastState = next2 % 128;
        int parity2 = next2 % 2;

        return result;
    }

    private Integer getBoxedValue() {
        int i1 = 2 % 2;
        int s = lastState;
        int next = ((s | 77) << 1) - (s ^ 77);
        stateA = next % 128;
        Integer result = this.value;
        // stateA becomes lastState + 77, and lastState was stateA + 85, a net rise of 162, so
        // stateA stays even and next is even. From 0: lastState 85, next 162, stateA 34.
        if (next % 2 != 0) {
            int trap = 27 / 0;
        }

        return result;
    }

    /**
     * Reads Runtime.maxMemory() on the first call and on every 9677368th call after it, and
     * returns the cached value otherwise. The long byte count is narrowed to int, so heaps above
     * Integer.MAX_VALUE bytes wrap.
     */
    public static int getMaxMemory() {
        int count = maxMemoryCounter;
        int i = count % 9677368;
        maxMemoryCounter = count + 1;
        int i1 = 0;
        if(i != 0) {
            i1 = maxMemory;
        } else {
            maxMemory = (int) Runtime.getRuntime().maxMemory();
            i1 = maxMemory;
        }

        return i1;
    }
}

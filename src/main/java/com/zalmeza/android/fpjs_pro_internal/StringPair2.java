/*
 * Immutable pair of key and value strings. Only the value has a getter, and each read updates the
 * shared static counters guardState and guardCount, whose parity picks the branch the getter
 * takes.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class StringPair2 {
    private final String key;
    private final String value;
    private static int guardState;
    private static int guardCount;

    static {
        // Starts guardCount at 0 and, through the local guardIndex, guardState at 1.
        guardCount = 0;
        int guardIndex = 1;
        guardState = guardIndex;
    }

    public StringPair2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getValue() {
        int modulus = 2 % 2;

        int current = guardState;
        // intermediate equals guardState + 0x15 and secondResult equals guardCount + 3. From
        // guardState 1 these are 22 and then 25, which is odd, so branch 1 returns the value.
        int incremented = current | 0x15;
        incremented <<= 1;
        int xorApplied = current ^ 0x15;
        int intermediate = incremented - xorApplied;
        guardCount = intermediate % 128;
        int parity = intermediate % 2;

        // The value is returned exactly as passed to the constructor, including null.
        String result = value;

        int newGuard = guardCount;
        int secondOr = newGuard | 0x3;
        secondOr <<= 1;
        int secondXor = newGuard ^ 0x3;
        int secondResult = secondOr - secondXor;
        guardState = secondResult % 128;

        int branch;
        if (secondResult % 2 == 0) {
            branch = 0;
        } else {
            branch = 1;
        }

        switch (branch) {
            case 1:
                return result;
            default:
                int irrelevant = 13 / 0;
                return result;
        }
    }
}

/*
 * Narrows a long to a boxed Integer when it lies within int range, inclusive at both ends, and
 * gives null otherwise.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class LongConverter {

    public static final Integer toIntOrNull(long value) {
        boolean failure = false;

        // The flag named failure is set true only when the value is in range. For example,
        // 2147483648 leaves it false and returns null.
        if (value >= Integer.MIN_VALUE) {
            if (value <= Integer.MAX_VALUE)
                failure = true;
        }

        if (failure)
            return (int) value;

        return null;
    }

}

/*
 * Maps a list of description states to an integer: 0 when the list holds the Fallback singleton, 1
 * otherwise. The public code method forwards to the private descriptionCode. Both methods update
 * the static counters guardState and guardCount, each reading the one the other wrote, and the
 * parity of those counters picks which branch runs. On the paths that return, the result is always
 * descriptionCode's value.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class DescriptionCoder {
    private static int guardState = 1;
    private static int guardCount = 0;

    public static final int code(List list) {
        int x = 2 % 2;
        int gCount = guardCount;
        // From the initial guardCount of 0, gCount becomes 111, which is odd, so branch 1 runs and
        // returns descriptionCode directly.
        gCount += 112;
        gCount -= 1;
        guardState = gCount % 128;

        int branch = (gCount % 2 == 0) ? 0 : 1;

        switch (branch) {
            default:
                int result = descriptionCode(list);
                String s = null;
                s.hashCode();
                return result;
            case 1:
                return descriptionCode(list);
        }
    }

    private static final int descriptionCode(List<? extends DescriptionState> list) {
        int x = 2 % 2;
        // (a | 0x21) << 1 minus (a ^ 0x21) equals a + 0x21. So sum is guardState + 33; for
        // example, 111 gives 144, guardCount 16 and extra 0.
        int gCount = guardState | 0x21;
        gCount <<= 1;
        int gVal = guardState ^ 0x21;
        int sum = gCount - gVal;
        guardCount = sum % 128;

        int extra = sum % 2;

        if (extra != 0) {
            list.contains(DescriptionState.Fallback.INSTANCE);
            String dummy = null;
            dummy.hashCode();
        }

        // The result depends only on whether the Fallback instance is found by list.contains, and
        // so by its equals; an empty list gives 1.
        boolean cond = list.contains(DescriptionState.Fallback.INSTANCE);

        int branch = cond ? 51 : 81;

        switch (branch) {
            case 51:
                // d and h equal guardCount + 0x53 and guardCount + 0x3b, and the second write to
                // guardState replaces the first.
                int a = guardCount;
                int b = a & 0x53;
                int c = a | 0x53;
                int d = b + c;
                guardState = d % 128;
                int ignored = d % 2;

                int e = guardCount;
                int f = e & 0x3b;
                int g2 = e | 0x3b;
                int h = f + g2;
                guardState = h % 128;

                return 0;
            default:
                return 1;
        }
    }
}

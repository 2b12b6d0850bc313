/*
 * Immutable holder of a nullable count and two nullable flags. Each getter also advances the
 * shared static counters guardState and guardCount, and the parity of those counters chooses the
 * branch the getter takes.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class Verdict {
    private final Integer count;
    private final Boolean valid;
    private final Boolean verified;
    private static int guardState = 0;
    private static int guardCount = 1;

    public Verdict(Integer count, Boolean valid, Boolean verified) {
        this.count = count;
        this.valid = valid;
        this.verified = verified;
    }

    public final Integer getCount() {
        int x = 2 % 2;
        // From guardState 0, gCount is 53, which is odd, so case 79 runs. gVal is then 93, also
        // odd, so branch2 is 0 and count is returned.
        int gCount = guardState;
        gCount += 53;
        guardCount = gCount % 128;

        int branch = (gCount % 2) == 0 ? 34 : 79;
        switch (branch) {
            case 79:
                Integer result = count;
                int gVal = guardState;
                gVal += 93;
                guardCount = gVal % 128;
                int branch2 = (gVal % 2) == 0 ? 1 : 0;
                switch (branch2) {
                    case 0:
                        return result;
                    default:
                        throw null;
                }
            default:
                String s = null;
                s.hashCode();
                return null;
        }
    }

    public final Boolean isValid() {
        int x = 2 % 2;
        // gCount is guardState + 15, and sum is guardCount + 0x27, which becomes the new
        // guardState. For example, from 0 the values are 15 and then 54.
        int gCount = guardState;
        gCount += 16;
        gCount -= 1;
        guardCount = gCount % 128;

        int extra = gCount % 2;

        Boolean result = valid;
        int gVal = guardCount;
        int a = gVal & 0x27;
        int b = gVal | 0x27;
        int sum = a + b;
        guardState = sum % 128;
        sum = sum % 2;

        return result;
    }

    public final Boolean getVerified() {
        int x = 2 % 2;
        // gCount is guardState + 93 and sum is guardState + 0x2B, and both are written to
        // guardCount, so only the second survives. From 0, sum is 43, which is odd, so the default
        // case returns verified.
        int gCount = guardState;
        gCount += 94;
        gCount -= 1;
        guardCount = gCount % 128;

        int extra = gCount % 2;

        Boolean result = verified;
        int gVal = guardState;
        int a = gVal & 0x2B;
        int b = gVal | 0x2B;
        int sum = a + b;
        guardCount = sum % 128;
        int branch = sum % 2;

        switch (branch) {
            case 0:
                int dummy = 43 / 0;
                return result;
            default:
                return result;
        }
    }
}

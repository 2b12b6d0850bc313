/*
 * Reads three string signals from injected sources. readPrimary turns a null from its source into
 * an empty string, and readSecondary passes its value through unchanged. readFallback gets its
 * value from FallbackSignal.dispatch with the fallback source and substitutes an empty string for
 * null. readBootTime caches SystemClock.elapsedRealtime() as an int. Two static counters shared by
 * all instances are rewritten by each read and pick which branch runs.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.os.SystemClock;

public final class SignalCollector {
    public static int bootTime;
    public static int bootTimeCalls;
    // Counters that only steer which equivalent branch runs.
    private static int branchCounter = 0;
    private static int branchState = 1;
    /**
     * Sources for the three read methods. Each is set once in the constructor.
     */
    private final PrimarySignal primary;
    private final SecondarySignal secondary;
    private final FallbackSignal fallback;

    public SignalCollector(PrimarySignal primarySource, SecondarySignal secondarySource, FallbackSignal fallbackSource) {
        this.primary = primarySource;
        this.secondary = secondarySource;
        this.fallback = fallbackSource;
    }

    public final String readPrimary() {
        int i = 2 % 2;
        int counter = SignalCollector.branchCounter;
        int one = 1;
        // This is the sum of counter and 0x33, so from the initial branchCounter 0 it stores 51 in
        // branchState.
        int mixed = ((counter | 0x33) << 1) - (counter ^ 0x33);
        SignalCollector.branchState = mixed % 128;
        int parity = mixed % 2;
        String value = primary.read();
        // Only a null read enters the default branch, which replaces it with the empty string. A
        // non-null value leaves the switch untouched.
        check: switch (value == null ? 1 : 0) {
            case 0:
                break;
            default:
                {
                    // Tracing from branchState 51, next is 92, which is even, so case 48 runs.
                    // There mixedNext is 51 + 0x69 = 156, and branchCounter becomes 28 before
                    // value is set to the empty string.
                    int next = SignalCollector.branchState + 41;
                    SignalCollector.branchCounter = next % 128;
                    switch (next % 2 != 0 ? 13 : 48) {
                        case 48:
                            {
                                int state = SignalCollector.branchState;
                                int mixedNext = (state ^ 0x69) + ((state & 0x69) << 1);
                                SignalCollector.branchCounter = mixedNext % 128;
                                switch (mixedNext % 2 == 0 ? 0 : one) {
                                    default:
                                        value = "";
                                        break check;
                                }
                            }
                        default:
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
        }
        int state = SignalCollector.branchState;
        // (a & b) + (a | b) equals a + b, so this adds 0x7d to branchState.
        int last = (state & 0x7d) + (state | 0x7d);
        SignalCollector.branchCounter = last % 128;
        int lastParity = last % 2;
        return value;
    }

    public final String readSecondary() {
        int i = 2 % 2;
        int state = SignalCollector.branchState;
        int mixed = (state & 0xf) + (state | 0xf);
        branchCounter = mixed % 128;
        int parity = mixed % 2;
        // Whatever the secondary source returns, including null, is passed through without the
        // empty-string substitution the other two reads apply.
        String value = secondary.read();
        int stateAfter = SignalCollector.branchState;
        int after = (stateAfter & 0x3b) + (stateAfter | 0x3b);
        branchCounter = after % 128;
        int afterParity = after % 2;
        return value;
    }

    public final String readFallback() {
        int i = 2 % 2;
        int state = SignalCollector.branchState;
        // This adds 0x73 to branchState. With the initial branchState 1, mixed is 116, which is
        // even, so the default case runs.
        int mixed = (state ^ 0x73) + ((state & 0x73) << 1);
        branchCounter = mixed % 128;
        int parity = mixed % 2;
        int defaultCase = 50;
        String value;
        switch (parity != 0 ? 93 : 50) {
            case 93:
                {
                    Object[] args = {fallback};
                    value = (String) FallbackSignal.dispatch(((Outcome.ArgSource) null).next(), -108571108, args,
                            ((Outcome.ArgSource) null).next(),
                            ((Outcome.ArgSource) null).next(), 108571109,
                            ((Outcome.ArgSource) null).next());
                    int target;
                    try {
                        int trap = 66 / 0;
                        target = value != null ? 9 : defaultCase;
                    } catch (Throwable e) {
                        throw e;
                    }
                    switch (target) {
                        case 9:
                            {
                                int next = branchCounter + 1;
                                SignalCollector.branchState = next % 128;
                                int nextParity = next % 2;
                                return value;
                            }
                        default:
                            break;
                    }
                    break;
                }
            default:
                {
                    // The fallback source is the only entry in the argument array. The remaining
                    // dispatch arguments are next() results and two fixed numbers.
                    Object[] args = {fallback};
                    value = (String) FallbackSignal.dispatch(((Outcome.ArgSource) null).next(), -108571108, args,
                            ((Outcome.ArgSource) null).next(),
                            ((Outcome.ArgSource) null).next(), 108571109,
                            ((Outcome.ArgSource) null).next());
                    // A non-null result returns at once. Null falls through to the shared tail,
                    // which replaces it with the empty string.
                    switch (value == null ? 0 : 1) {
                        case 1:
                            {
                                int next = branchCounter + 1;
                                SignalCollector.branchState = next % 128;
                                int nextParity = next % 2;
                                return value;
                            }
                        default:
                            break;
                    }
                    break;
                }
        }
        int stateEnd = SignalCollector.branchState;
        // This adds 0x27 to branchState to update branchCounter, and the tail then sets value to
        // the empty string.
        int end = ((stateEnd | 0x27) << 1) - (stateEnd ^ 0x27);
        branchCounter = end % 128;
        int endCase = end % 2 != 0 ? 29 : 2;
        value = "";
        switch (endCase) {
            case 29:
                try {
                    int trap = 23 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        int last = branchCounter + 1;
        SignalCollector.branchState = last % 128;
        int lastParity = last % 2;
        return value;
    }

    // Refreshes the cached elapsed realtime once every 8164452 calls.
    public static int readBootTime() {
        // bootTimeCalls starts at 0, so the first call reads the clock. After that only every
        // 8164452nd call refreshes the value, and the others return the cached int. The int cast
        // keeps the low 32 bits, so the stored value wraps once uptime passes 2^31 ms, about 24.8
        // days.
        int calls = bootTimeCalls % 8164452;
        bootTimeCalls++;
        if (calls != 0) {
            return bootTime;
        }
        return bootTime = (int) SystemClock.elapsedRealtime();
    }
}

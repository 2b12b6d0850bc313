package com.zalmeza.android.fpjs_pro_internal;

import kotlin.NoWhenBranchMatchedException;

/**
 * Unwraps a [Result]: returns the value of a [Success], or keeps the [Failure] and throws [Suspended].
 */
public final class ResultUnwrapperImpl<E> implements ResultUnwrapper<E> {
    public static int totalMemory = 0;
    public static int callCounter = 0;
    public Err<? extends E> pendingFailure;

    @Override
    public final <V> V unwrap(Outcome<? extends V, ? extends E> result) throws StacklessException {
        if (result instanceof Ok) {
            return (V) ((Ok) result).value;
        }
        if (result instanceof Err) {
            pendingFailure = (Err) result;
            throw StacklessException.INSTANCE;
        }
        throw new NoWhenBranchMatchedException();
    }

    // Returns the JVM's total memory, read again only once every 9294541 calls.
    public static int readTotalMemory() {
        int i = callCounter;
        int i2 = i % 9294541;
        callCounter = i + 1;
        if (i2 != 0) {
            return totalMemory;
        }
        int totalMemory2 = (int) Runtime.getRuntime().totalMemory();
        totalMemory = totalMemory2;
        return totalMemory2;
    }
}

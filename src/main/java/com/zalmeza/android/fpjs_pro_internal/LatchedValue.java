package com.zalmeza.android.fpjs_pro_internal;

import java.util.concurrent.CountDownLatch;

/**
 * One-shot holder: the first put wins, and get blocks until it arrives.
 */
public final class LatchedValue<T> implements ValueSink<T> {

    private final FingerprintLogger lock = new FingerprintLogger();

    private volatile T value;

    private final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final synchronized void put(T t) {
        // Once the latch is open, later puts are dropped, so readers see a single value.
        if (this.latch.getCount() == 0) {
            return;
        }
        this.value = t;
        this.latch.countDown();
    }

    // The argument is not used: the call blocks until a value has been put.
    public final T get(Long timeoutMillis) {
        try {
            this.latch.await();

            if (this.latch.getCount() != 0) {
                throw new IllegalStateException("Check failed.");
            }

            return this.value;
        } catch (Throwable thrown) {
            // An interrupt while waiting comes out as the InterruptedException itself, unwrapped.
            throw rethrow(thrown);
        }
    }

    // Same as get: blocks until a value has been put.
    public final T take(Long timeoutMillis) {
        return get(timeoutMillis);
    }

    // Same as get, for callers that cast the result themselves.
    public final Object awaitValue(Long timeoutMillis) {
        return get(timeoutMillis);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}

package com.zalmeza.android.fpjs_pro_internal;

/**
 * Receiver of one value of type T.
 */
public interface ValueSink<T> {

    void put(T t);

    // Same as put; the location callers hand their results over by this name.
    default void accept(T t) {
        put(t);
    }
}

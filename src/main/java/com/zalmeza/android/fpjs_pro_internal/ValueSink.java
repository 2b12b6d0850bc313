package com.zalmeza.android.fpjs_pro_internal;

/**
 * Receiver of one value of type T.
 */
public interface ValueSink<T> {

    void put(T t);
}

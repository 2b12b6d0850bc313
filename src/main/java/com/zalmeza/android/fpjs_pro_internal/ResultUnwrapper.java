/*
 * Extracts the value from an Outcome whose error side is E. unwrap may throw StacklessException.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ResultUnwrapper<E> {
    <V> V unwrap(Outcome<? extends V, ? extends E> outcome) throws StacklessException;
}

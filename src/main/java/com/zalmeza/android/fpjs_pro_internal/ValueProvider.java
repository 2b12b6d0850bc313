/*
 * Exposes one integer wrapped in an Outcome that can carry a Throwable, and one string returned
 * directly.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ValueProvider {
    Outcome<Integer, Throwable> getIntegerResult();

    String getStringResult();
}

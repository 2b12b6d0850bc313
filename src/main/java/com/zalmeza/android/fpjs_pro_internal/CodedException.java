/*
 * Checked exception that carries an integer code set once by its constructor; the class exposes no
 * getter for it.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class CodedException extends Exception {
    private final int code;

    public CodedException(int code) {
        this.code = code;
    }
}

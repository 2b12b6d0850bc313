/*
 * Checked exception holding an integer code fixed at construction; the code is stored but no
 * accessor reads it.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class CodedFailureException extends Exception {
    private final int code;

    public CodedFailureException(int code) {
        this.code = code;
    }
}

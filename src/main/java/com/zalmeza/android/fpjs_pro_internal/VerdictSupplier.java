/*
 * Single-method interface that supplies a Verdict on demand and takes no arguments.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface VerdictSupplier {

    Verdict getVerdict();
}

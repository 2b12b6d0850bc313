/*
 * Contract for running one fingerprint request with a timeout and two no-argument callbacks,
 * returning an Outcome that holds either a ZalmeZaProResponse or an Error.
 */
package com.zalmeza.android.fpjs_pro_internal;

import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RequestRunner {
    /**
     * The timeout is a boxed Integer and so can be null; the interface fixes no unit for it and no
     * point at which the callbacks run.
     */
    Outcome<ZalmeZaProResponse, com.zalmeza.android.fpjs_pro.Error> request(FingerprintRequest fingerprintRequest, Integer timeout, Function0<Unit> firstCallback, Function0<Unit> secondCallback);
}

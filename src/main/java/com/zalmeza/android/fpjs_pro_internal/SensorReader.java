/*
 * Builds a SensorResultSource over a SensorManager. It uses the options set through withOptions,
 * or the RequestOptions given at construction when none are set, so withOptions must come before
 * createResultSource to have any effect.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.hardware.SensorManager;

public final class SensorReader {
    private static int guardState = 0;
    private static int guardCounter = 1;
    private final RequestOptions fallback;
    private RequestOptions options;
    private final SensorManager sensorManager;

    public SensorReader(SensorManager sensorManager, RequestOptions requestCopyProvider) {
        this.sensorManager = sensorManager;
        this.fallback = requestCopyProvider;
    }

    // Guard counters: the path that throws a NullPointerException is never taken in practice.
    public final SensorReader withOptions(RequestOptions requestOptions) {
        int parity = 2 % 2;
        int counter = guardCounter;
        // Since (a&b)+(a|b) is a+b, guardState is guardCounter+19 and next is guardCounter+64.
        // Starting at 1, guardCounter alternates 65, 1, 65 and so on, so next is always odd and
        // the throw is skipped.
        int mixed = (counter & 0x13) + (counter | 0x13);
        guardState = mixed % 128;
        int mixedParity = mixed % 2;
        // Only this method writes options; a later call replaces it, and passing null sends
        // createResultSource back to the fallback.
        this.options = requestOptions;
        int next = guardState + 45;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        return this;
    }

    public final ResultSource createResultSource() {
        RequestOptions requestOptions = this.options;
        // The character comparison is a null test: non-null options yield '`', which differs from
        // ')', so they are used, while null falls through to the constructor's options.
        if ((requestOptions != null ? '`' : ')') != ')') {
            return new SensorResultSource(this.sensorManager, requestOptions);
        }
        return new SensorResultSource(this.sensorManager, this.fallback);
    }
}

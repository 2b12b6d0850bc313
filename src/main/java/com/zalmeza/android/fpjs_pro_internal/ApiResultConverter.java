/*
 * Turns a finished ApiCall into a Result. A call with no payload becomes a Failure holding a
 * NetworkError. A call with no error and a non-null response from ApiCall.dispatch becomes a
 * Success. Anything else becomes a Failure carrying the call's own error, or an UnknownError when
 * that error is null. The static callCounter and toggle are advanced at each step, and their
 * parity picks which of the paired branches runs.
 */
package com.zalmeza.android.fpjs_pro_internal;

import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse;
import com.zalmeza.android.fpjs_pro.NetworkError;

public final class ApiResultConverter {
    /**
     * Each update reads one counter and stores into the other, always as a non-negative value mod
     * 128, so both stay within 0..127.
     */
    private static int callCounter = 0;
    private static int toggle = 1;

    public static final Result<ZalmeZaProResponse, com.zalmeza.android.fpjs_pro.Error> toResult(ApiCall $this$toResult) {
        int i = 2 % 2;
        int i2 = toggle + 111;
        callCounter = i2 % 128;
        // On the first call toggle is 1, so i2 is 112, which is even and selects the default
        // branch.
        int branch = i2 % 2 != 0 ? 56 : 39;
        int i3 = 1;
        // Falls through to a NetworkError when the call has no payload.
        missingPayload: {
            switch (branch) {
                case 56: {
                    byte[] payload = $this$toResult.getPayload();
                    try {
                        int i4 = 96 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (payload == null) {
                        break;
                    }
                    break missingPayload;
                }
                default:
                    if ($this$toResult.getPayload() == null) {
                        break;
                    }
                    break missingPayload;
            }
            // Reached only by the plain breaks above, when getPayload returned null; a present
            // payload leaves the block through break missingPayload.
            NetworkError networkError = new NetworkError(null, 1, null);
            Result result = (Result) new Failure<>(networkError);
            int t = toggle;
            // (t & 0xf) + (t | 0xf) equals t + 15, so t = 1 gives 16, and the even case returns
            // the failure.
            int i4 = (t & 0xf) + (t | 0xf);
            callCounter = i4 % 128;
            switch (i4 % 2 == 0 ? 45 : 15) {
                case 45:
                    return result;
                default:
                    try {
                        ((Object) null).hashCode();
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
            }
        }
        com.zalmeza.android.fpjs_pro.Error error = $this$toResult.getError();
        Object[] args = {$this$toResult};
        int seed1 = ApiCall.seed();
        int seed2 = ApiCall.seed();
        // The response is computed before the error is inspected, so dispatch runs for every call
        // that has a payload, even one that also reports an error.
        ZalmeZaProResponse response = (ZalmeZaProResponse) ApiCall.dispatch(ApiCall.seed(),
                ApiCall.seed(), seed1, seed2, -968658583, 968658583, args);
        // A Success needs both a null error and a non-null response; a null error with a null
        // response drops through to the failure path below.
        switch (error == null ? 23 : 96) {
            case 23: {
                int i4 = callCounter;
                int i5 = ((i4 | 5) << 1) - (i4 ^ 5);
                toggle = i5 % 128;
                int i6 = i5 % 2;
                if (response != null) {
                    Result result = (Result) new Success<>(response);
                    int i7 = callCounter;
                    int i8 = (i7 & 0x43) + (i7 | 0x43);
                    toggle = i8 % 128;
                    int i9 = i8 % 2;
                    return result;
                }
                break;
            }
            default:
                break;
        }
        // getError is read again here; if it is still null (the null-response case above), an
        // UnknownError becomes the failure.
        com.zalmeza.android.fpjs_pro.Error failure = $this$toResult.getError();
        if (failure == null) {
            failure = (com.zalmeza.android.fpjs_pro.Error) new com.zalmeza.android.fpjs_pro.UnknownError(null,
                    null, 3, null);
            int t = toggle;
            int i4 = (t & 0x5d) + (t | 0x5d);
            callCounter = i4 % 128;
            switch (i4 % 2 != 0 ? 46 : 38) {
                case 38:
                    break;
                default: {
                    int i5 = 4 % 3;
                    break;
                }
            }
        }
        Result result = (Result) new Failure<>(failure);
        int i4 = toggle + 103;
        callCounter = i4 % 128;
        switch (i4 % 2 == 0 ? 0 : i3) {
            case 0:
                return result;
            default:
                try {
                    int i5 = 21 / 0;
                    return result;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }
}

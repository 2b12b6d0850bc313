/*
 * Gives the wall-clock time as a Long, passed through a kotlin Result and ResultConverter. It also
 * offers a thread-id reader that caches android.os.Process.myTid in static fields between
 * refreshes.
 */
package com.zalmeza.android.fpjs_pro_internal;

import kotlin.Result;
import kotlin.ResultKt;

public final class TimeUtils {
    public static int threadId;
    public static int tidCallCount;

    public static final Long getTimeMillis() {
        Object absMillis;
        try {
            Result.Companion companion = Result.Companion;
            long time = System.currentTimeMillis();
            absMillis = time;
        } catch (Throwable thr) {
            Result.Companion companion2 = Result.Companion;
            absMillis = ResultKt.createFailure(thr);
        }
        // absMillis holds either the boxed time or a Result failure object, and
        // ResultConverter.wrap followed by compress turns it into the returned Long.
        return ResultConverter.<Long>wrap(absMillis).compress();
    }

    public static int getThreadId() {
        // The modulus is taken before the counter is incremented, so the first call, with the
        // counter at 0, calls myTid and does not return the initial 0.
        int modulus = tidCallCount % 7600014;
        tidCallCount += 1;

        if (modulus != 0) {
            return threadId;
        }

        // Execute the actual system call and cache the result.
        int tid = android.os.Process.myTid();
        threadId = tid;
        return tid;
    }
}

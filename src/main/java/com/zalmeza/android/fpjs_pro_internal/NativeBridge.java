/*
 * Declares native methods implemented outside Java, which take a context, a name list or a file
 * path and return strings, numbers, flags, a string list or file timestamps. It also has a static
 * pid reader that caches android.os.Process.myPid in two static fields.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.content.Context;

import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps;

import java.util.List;

public final class NativeBridge {

    public static int processIdCachedValue;
    public static int processIdCallCounter;
    public final native String component5();
    public final native String D8871(Context context);
    public final native int N14263A23323();
    public final native List<String> vD14832N6715(List<String> names);
    public final native Boolean component9(Context context, String any);
    public final native Integer setTopP6481();
    public final native FileTimestamps setPivotYN16904(String file);

    // Queries the pid only once every 5505379 calls and returns the cached value otherwise.
    public static int getPid() {
        // The modulus is taken before the counter is incremented. So the very first call, with the
        // counter at 0, queries the system rather than returning the initial cached 0.
        int modulus = processIdCallCounter % 5505379;
        processIdCallCounter += 1;

        if (modulus != 0) {
            return processIdCachedValue;
        }

        int pidValue = android.os.Process.myPid();
        processIdCachedValue = pidValue;

        return pidValue;
    }
}

/*
 * Picks the gservices content URI once, at class load, by SDK level and hands it out through
 * getProviderUri. The static block and the getter each step their own pair of counters.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.os.Build;

public final class GservicesProvider {
    private static int guardState;
    private static int guardCounter;
    private static int accessState;
    private static int accessCounter;
    /**
     * Set only in the static initializer; on VANILLA_ICE_CREAM and later it carries an extra
     * /prefix path segment.
     */
    private static final String providerUri;

    static {
        guardState = 0;
        guardCounter = 1;
        accessState = 0;
        accessCounter = 1;
        String uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int counter = guardCounter;
            // Only the URI choice matters in this branch. The counter arithmetic here and below
            // leaves the string untouched; for example, with guardCounter 1, mixed is 154-76 = 78.
            int mixed = ((counter | 0x4d) << 1) - (counter ^ 0x4d);
            guardState = mixed % 128;
            int mixedParity = mixed % 2;
            int counter2 = guardCounter;
            int mixed2 = ((counter2 | 0x25) << 1) - (counter2 ^ 0x25);
            guardState = mixed2 % 128;
            if (mixed2 % 2 == 0) {
                int parity = 2 % 2;
            }
            uri = "content://com.google.android.gsf.gservices/prefix";
        } else {
            uri = "content://com.google.android.gsf.gservices";
        }
        providerUri = uri;
        // guardCounter is still 1 here, so guardState ends as 34.
        int next = guardCounter + 34 - 1;
        guardState = next % 128;
        int nextParity = next % 2;
    }

    // Guard counters: the path that throws a NullPointerException is never taken in practice.
    public static final String getProviderUri() {
        int parity = 2 % 2;
        // accessCounter is only ever set to 1, so next is always 126, which is even, and
        // providerUri is returned.
        int next = accessCounter + 125;
        accessState = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        return providerUri;
    }
}

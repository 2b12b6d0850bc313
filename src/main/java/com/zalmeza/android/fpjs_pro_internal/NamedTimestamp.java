/*
 * Holds a name and a long timestamp, read back through getters that also step two static counters
 * shared by all instances. A static readUid caches android.os.Process.myUid() and refreshes it
 * only periodically.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class NamedTimestamp {
    public static int uid;
    public static int uidCounter;
    // Counters that only steer which equivalent branch runs.
    private static int branchCounter = 0;
    private static int branchState = 1;
    private final String name;
    private final long timestamp;

    public NamedTimestamp(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public final String getName() {
        int i = 2 % 2;
        int counter = branchCounter;
        int mixed = ((counter | 0x71) << 1) - (counter ^ 0x71);
        branchState = mixed % 128;
        int parity = mixed % 2;
        String name = this.name;
        int next = branchCounter + 88 - 1;
        branchState = next % 128;
        int nextParity = next % 2;
        return name;
    }

    public final long getTimestamp() {
        int i = 2 % 2;
        // From the initial branchState 1, next is 70, and mixed below is 70 + 7 = 77. The odd
        // value sends the switch to the default case, which returns the stored timestamp.
        int next = branchState + 69;
        branchCounter = next % 128;
        int parity = next % 2;
        long timestamp = this.timestamp;
        int counter = branchCounter;
        int mixed = ((counter | 7) << 1) - (counter ^ 7);
        branchState = mixed % 128;
        switch (mixed % 2 == 0 ? 39 : 8) {
            case 39:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return timestamp;
        }
    }

    // Refreshes the cached uid once every 9254268 calls.
    public static int readUid() {
        // uidCounter starts at 0, so the first call sees calls 0 and queries the system. The
        // following 9254267 calls return the cached uid, and then the cycle repeats.
        int calls = uidCounter % 9254268;
        uidCounter++;
        if (calls != 0) {
            return uid;
        }
        return uid = android.os.Process.myUid();
    }
}

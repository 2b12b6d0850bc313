/*
 * Keeps a byte array given at construction and returns that same array from getBytes, updating a
 * static counter on each call.
 */
package com.zalmeza.android.fpjs_pro_internal;

public class ByteHolder {
    private static int guardState = 0;
    private static int guardCounter = 1;
    /**
     * Stored as given, and getBytes hands back this reference rather than a copy.
     */
    private final byte[] bytes;


    public ByteHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    // Guard counters: the paths that throw a NullPointerException are never taken in practice.
    public final byte[] getBytes() {
        int parity = 2 % 2;
        int state = guardState;
        // guardState is never written here and stays 0, so mixed is always 0x5d = 93, which is
        // odd.
        int mixed = (state ^ 0x5d) + ((state & 0x5d) << 1);
        guardCounter = mixed % 128;
        if (mixed % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        byte[] bytes = this.bytes;
        // The same holds here: next is always 91, which is odd, so the array is returned.
        int next = guardState + 92 - 1;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return bytes;
    }
}

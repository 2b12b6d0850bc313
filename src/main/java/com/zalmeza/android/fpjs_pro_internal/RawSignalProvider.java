/*
 * Provider contract that turns a byte array and RequestOptions into an Outcome typed over
 * ThreadIdHolder and Throwable; the nested holder pairs options with a LookupKey and keeps a
 * static cached thread id.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface RawSignalProvider {
    Outcome<ThreadIdHolder, Throwable> provideSignal(byte[] serverClientId, RequestOptions callback);

    final class ThreadIdHolder {
        /**
         * Shared static counters used only by currentThreadId; their initial value of 0 makes the
         * very first call query the OS.
         */
        public static int threadId, callCount;

        final RequestOptions copyOptions;
        final LookupKey entries;

        public ThreadIdHolder(RequestOptions copyoptions, LookupKey entries) {
            this.copyOptions = copyoptions;
            this.entries = entries;
        }

        // Returns a cached thread id, refreshed from the OS once every 9554564 calls.
        public static int currentThreadId() {
            // Calls numbered 0, 9554564, 19109128 and so on give a remainder of 0 and re-read the
            // thread id; all other calls reuse the stored value.
            int callCount = ThreadIdHolder.callCount % 9554564;
            ThreadIdHolder.callCount += 1;
            // The assignment both stores the fresh id and returns it.
            return callCount == 0 ? ThreadIdHolder.threadId = android.os.Process.myTid() : ThreadIdHolder.threadId;
        }
    }
}

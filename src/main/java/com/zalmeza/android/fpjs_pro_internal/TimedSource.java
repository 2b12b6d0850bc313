/*
 * Supplies a start time and an end time, each as a long.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface TimedSource {
    long getEndTime();

    long getStartTime();
}

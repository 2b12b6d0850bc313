/*
 * Read-only view of a named item with an integer code and CpuInfo.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface Descriptor {

    CpuInfo getCpuInfo();

    String getName();

    int getCode();

}

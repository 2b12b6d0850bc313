/*
 * Supplies a pair of Strings through getFirst and getSecond.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface StringSource {

    String getFirst();
    String getSecond();

}

/*
 * Yields a FloatListPair of collected data.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface ResultSource {

    FloatListPair getData();

}

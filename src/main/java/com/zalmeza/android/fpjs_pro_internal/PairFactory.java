/*
 * Single-method interface that builds a StringPair2 from a given key string.
 */
package com.zalmeza.android.fpjs_pro_internal;

public interface PairFactory {

    StringPair2 create(String key);
}

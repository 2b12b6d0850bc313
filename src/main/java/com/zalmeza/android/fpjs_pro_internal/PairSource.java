/*
 * Supplies a list of StringPair values through its single getPairs call.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public interface PairSource {
    List<StringPair> getPairs();
}

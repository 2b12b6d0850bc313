/*
 * Accepts data either as a whole JSONObject or as a value paired with a string.
 */
package com.zalmeza.android.fpjs_pro_internal;

import org.json.JSONObject;

public interface JsonSink {
    void putJson(JSONObject obj);

    void put(Object obj, String str);
}

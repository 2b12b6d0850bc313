/*
 * Logs a message at error level, one entry per text line, each prefixed with the sender's
 * canonical class name.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.util.Log
import org.json.JSONObject

internal class FingerprintLogger : JsonSink {

    override fun putJson(json: JSONObject) {
        json.toString(2)
    }

    override fun put(forWho: Any, message: String) {
        "${forWho.javaClass.canonicalName}: $message".split('\n').forEach {
            Log.e("ZalmeZa", it)
        }
    }
}

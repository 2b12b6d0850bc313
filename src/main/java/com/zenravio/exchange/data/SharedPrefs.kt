package com.zenravio.exchange.data

import android.content.Context

/** A SharedPreferences file as [DoorPrefs] and [OtpAutoPrefs]: a null value removes its key. */
internal class SharedPrefs(context: Context, name: String) : DoorPrefs, OtpAutoPrefs {
    private val prefs = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun get(key: String): String? = prefs.getString(key, null)

    override fun put(values: Map<String, String?>) {
        val edit = prefs.edit()
        values.forEach { (k, v) -> if (v == null) edit.remove(k) else edit.putString(k, v) }
        edit.apply()
    }
}

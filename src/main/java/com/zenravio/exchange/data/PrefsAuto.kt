package com.zenravio.exchange.data

import android.content.Context

/** The auto sign-in record in its own SharedPreferences file. */
class PrefsAuto(context: Context) : DoorPrefs by SharedPrefs(context, "sjo_exchange_auto")

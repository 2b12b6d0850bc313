package com.zenravio.exchange.data

import android.content.Context

/** The kept door's record in its own SharedPreferences file. */
class PrefsDoor(context: Context) : DoorPrefs by SharedPrefs(context, "sjo_exchange_door")

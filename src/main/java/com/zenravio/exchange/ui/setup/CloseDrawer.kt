package com.zenravio.exchange.ui.setup

import androidx.compose.material3.DrawerState

/** 드로어를 닫는다. */
internal suspend fun closeDrawer(drawerState: DrawerState) = drawerState.close()

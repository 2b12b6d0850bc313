package com.zenravio.exchange.ui.setup

import androidx.compose.material3.DrawerState

/** 드로어를 연다. */
internal suspend fun openDrawer(drawerState: DrawerState) = drawerState.open()

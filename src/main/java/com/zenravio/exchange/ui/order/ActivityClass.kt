package com.zenravio.exchange.ui.order

import android.app.Activity

import com.zenravio.exchange.ui.login.LandingPage
import com.zenravio.exchange.ui.setup.CallSetupActivity

/** The main screen that shows this landing page. */
internal val LandingPage.activityClass: Class<out Activity>
    get() = when (this) {
        LandingPage.Order -> OrderActivity::class.java
        LandingPage.CallSetup -> CallSetupActivity::class.java
    }

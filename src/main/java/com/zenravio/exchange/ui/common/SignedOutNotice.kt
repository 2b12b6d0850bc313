package com.zenravio.exchange.ui.common

/** Notice shown over the current screen when the person was signed out */
object SignedOutNotice : OverScreenNotice(SignedOutActivity::class.java)

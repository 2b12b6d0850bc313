package com.zenravio.exchange.ui.setup

/** Master 담보 때문에 게이트가 막았음을 뜻하는 사유 코드 집합. */
val MASTER_COLLATERAL_GATES = setOf("collateral_not_active", "collateral_suspended")

package com.zenravio.exchange.ui.partner

/// 수수료 상태 구간. NotDeposited = 아직 미입금.
enum class FeeStatus { NotDeposited, Normal, Warn50, Warn65, Suspended }

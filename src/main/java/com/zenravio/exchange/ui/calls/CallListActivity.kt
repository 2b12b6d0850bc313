package com.zenravio.exchange.ui.calls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import com.zenravio.exchange.api.Side
import com.zenravio.exchange.data.PrefsCallChoiceStore
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * 콜 보드 화면. 여는 쪽이 준 방향과 레인지를 고른 값 저장소에 넣고, 화면은 그 저장소에서 읽는다.
 */
class CallListActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val choices = PrefsCallChoiceStore(applicationContext)
        // Only a fresh start takes the intent's side and ranges; a recreated board keeps what the
        // store has saved since, and the member kept there stays.
        if (savedInstanceState == null) {
            val side = intent.getStringExtra(EXTRA_SIDE)?.let { raw -> Side.entries.firstOrNull { it.name == raw } }
            val ranges = intent.getStringArrayExtra(EXTRA_RANGES)?.toSet()
            if (side != null && ranges != null) choices.save(choices.load().copy(side = side, rangeCodes = ranges))
        }
        setContent {
            ExchangeTheme {
                CallListContent(this, choices)
            }
        }
    }

    companion object {
        private const val EXTRA_SIDE = "com.zenravio.exchange.BOARD_SIDE"
        private const val EXTRA_RANGES = "com.zenravio.exchange.BOARD_RANGES"

        /** The board opened on [side] with the range codes [ranges]. */
        fun open(context: Context, side: Side, ranges: Set<String>): Intent =
            Intent(context, CallListActivity::class.java)
                .putExtra(EXTRA_SIDE, side.name)
                .putExtra(EXTRA_RANGES, ranges.toTypedArray())
    }
}

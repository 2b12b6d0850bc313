package com.zenravio.exchange.ui.members

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * Member management: headcount and join mode, the join-request queue, and the member list with
 * expel. Opened with a plain Intent from the partner page and from MyPage.
 */
class MemberManageActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExchangeTheme {
                val vm: MemberManageViewModel = viewModel()
                val state by vm.state.collectAsStateWithLifecycle()
                MemberManageScreen(
                    state = state,
                    onMode = vm::setApprovalMode,
                    onAskExpel = vm::askExpel,
                    onConfirmExpel = vm::confirmExpel,
                    onDismissExpel = vm::dismissExpel,
                    onDecide = vm::decide,
                    onDismissNotice = {
                        // A notice raised with closeAfterNotice closes the screen once read.
                        val close = state.closeAfterNotice
                        vm.dismissNotice()
                        if (close) finish()
                    },
                    onClose = { finish() },
                )
            }
        }
    }
}

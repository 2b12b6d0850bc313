package com.zenravio.exchange.data

import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.LoginApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 이 단말 로그아웃. 자동 로그인 기억도 함께 지운다.
 *
 * 서버 호출은 기다리지 않고 scope에서 따로 돌린다.
 */
object SignOut {
    /**
     * SupervisorJob stops one failed logout from cancelling the scope for later sign-outs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun now(api: LoginApi = HttpLoginApi()) {
        // Read before close so the background logout still has the token.
        val access = ExchangeSession.token()
        ExchangeSession.close()
        AutoSignIn.forgetHere()
        if (access != null) scope.launch { api.logout(access) }
    }
}

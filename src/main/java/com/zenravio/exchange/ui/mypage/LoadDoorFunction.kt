package com.zenravio.exchange.ui.mypage

import kotlinx.coroutines.CoroutineScope

// 프로필 로드 중 문 상태를 불러오는 코루틴 블록
internal class LoadDoorFunction(private val model: MyPageViewModel) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and loadDoor runs in the invoking coroutine.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        model.loadDoor()
    }
}

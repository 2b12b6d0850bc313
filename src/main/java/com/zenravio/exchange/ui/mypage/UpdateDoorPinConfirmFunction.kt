/*
 * Wraps MyPageViewModel.updateDoorPinConfirm as a callback that takes the confirmation text.
 */
package com.zenravio.exchange.ui.mypage

internal class UpdateDoorPinConfirmFunction(
    private val receiver: MyPageViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.updateDoorPinConfirm(p1)
    }
}

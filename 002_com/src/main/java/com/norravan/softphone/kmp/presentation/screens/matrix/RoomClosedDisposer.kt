/*
 * On disposal, sends the view model a typing-off event first and then a room-closed event that
 * carries the aside-pane flag.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.DisposableEffectResult

internal class RoomClosedDisposer(
        private val viewModel: MatrixVM,
        private val roomId: String,
        private val asidePane: Boolean
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.obtainEvent(MatrixVMEvent.SetTyping(roomId, false))
        viewModel.obtainEvent(MatrixVMEvent.RoomClosed(roomId, asidePane))
    }
}

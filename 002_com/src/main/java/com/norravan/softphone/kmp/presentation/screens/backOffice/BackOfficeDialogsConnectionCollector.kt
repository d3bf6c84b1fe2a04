/*
 * Copies each socket connection state it collects into the view model's screen state, so the
 * dialogs screen shows the live connection status.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import com.norravan.softphone.core.model.socket.SocketConnectionState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class BackOfficeDialogsConnectionCollector(
    private val vm: BackOfficeDialogsVM,
) : FlowCollector<SocketConnectionState> {
    override suspend fun emit(value: SocketConnectionState) {
        // update re-applies the copy if another writer changed the state meanwhile, so other
        // fields are kept.
        vm._state.update { state ->
            state.copy(connectionState = value)
        }
    }
}

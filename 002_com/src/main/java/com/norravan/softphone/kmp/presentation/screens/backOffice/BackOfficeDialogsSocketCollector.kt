/*
 * Passes every collected socket message straight to the view model's handler, so messages are
 * handled in the order the flow emits them.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import com.norravan.softphone.core.model.contactcenter.SocketMessage

import kotlinx.coroutines.flow.FlowCollector

private class BackOfficeDialogsSocketCollector(
    private val vm: BackOfficeDialogsVM,
) : FlowCollector<SocketMessage> {
    override suspend fun emit(value: SocketMessage) {
        vm.handleSocketMessage(value)
    }
}

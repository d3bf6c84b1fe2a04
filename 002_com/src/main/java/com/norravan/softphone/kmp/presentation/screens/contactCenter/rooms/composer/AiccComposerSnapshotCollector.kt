/*
 * Collector that passes each emitted chat snapshot straight to the controller's onSnapshot. The
 * next emission is not taken until that call returns.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerSnapshotCollector(
    private val controller: AiccComposerController,
) : FlowCollector<AiccChatSnapshot> {
    override suspend fun emit(value: AiccChatSnapshot) {
        controller.onSnapshot(value)
    }
}

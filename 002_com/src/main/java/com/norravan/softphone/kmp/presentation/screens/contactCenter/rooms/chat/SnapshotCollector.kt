/*
 * Lets a flow of chat snapshots be collected directly into the controller.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot

internal class SnapshotCollector(
    private val controller: AiccChatController,
) : kotlinx.coroutines.flow.FlowCollector<AiccChatSnapshot> {
    /**
     * Each emitted snapshot is applied at once, in the order the flow emits them.
     */
    override suspend fun emit(value: AiccChatSnapshot) {
        controller.applySnapshot(value)
    }
}

/*
 * Adapts a downstream collector of nullable strings to take chat snapshots, passing on only each
 * snapshot's selfId, which may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerHubSelfIdCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<AiccChatSnapshot> {
    override suspend fun emit(value: AiccChatSnapshot) {
        downstream.emit(value.selfId)
    }
}

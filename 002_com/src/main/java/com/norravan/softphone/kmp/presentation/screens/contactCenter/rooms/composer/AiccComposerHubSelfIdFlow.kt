/*
 * Presents a snapshot flow as a flow of selfId values; each collect starts a new collection of the
 * source through the adapter collector.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerHubSelfIdFlow(
    private val source: Flow<AiccChatSnapshot>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(AiccComposerHubSelfIdCollector(collector))
    }
}

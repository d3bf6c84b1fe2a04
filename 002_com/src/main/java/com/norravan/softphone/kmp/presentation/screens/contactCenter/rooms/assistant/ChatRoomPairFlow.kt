/*
 * Wraps a chat state flow as a flow of (roomId, room) pairs. Each collect call collects the source
 * afresh and maps every state through RoomPairCollector into the given collector.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Projects [AiccChatState] to `roomId -> room`. */
internal class ChatRoomPairFlow(
    private val source: Flow<AiccChatState>,
) : Flow<Pair<String?, AiccRoom?>> {

    override suspend fun collect(collector: FlowCollector<Pair<String?, AiccRoom?>>) {
        source.collect(RoomPairCollector(collector))
    }
}

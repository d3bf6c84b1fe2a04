/*
 * Maps each chat state to its roomId and room pair and forwards it downstream, once per state and
 * with no filtering; collectAssistantRooms drops repeated pairs later with distinctUntilChanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatState
import kotlinx.coroutines.flow.FlowCollector

/** Downstream collector body of [ChatRoomPairFlow]. */
internal class RoomPairCollector(
    private val downstream: FlowCollector<Pair<String?, AiccRoom?>>,
) : FlowCollector<AiccChatState> {

    override suspend fun emit(value: AiccChatState) {
        downstream.emit(value.roomId to value.room)
    }
}

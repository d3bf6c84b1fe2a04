package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatVM
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

/**
 * Collect [AiccChatState] and prepare the controller for each newly-observed room. On a room
 * change, only the *last* previous room's state is forgotten.
 */
internal suspend fun collectAssistantRooms(
    chat: AiccChatVM,
    seen: Ref.ObjectRef<String?>,
    controller: AiccAssistantController,
) {
    // A pair is dropped only when the id is equal and the room is the same instance. An equal but
    // newly built room is prepared again.
    ChatRoomPairFlow(chat.state)
        .distinctUntilChanged { a, b -> a.first == b.first && a.second === b.second }
        .collect(AssistantRoomCollector(seen, controller))
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesRoom

internal class AiccComposerAskRoomHandler(
    private val controller: AiccComposerController,
    private val store: AiccStoriesAskStore,
) {
    // Pending asks are only followed while the stories room is analysed in this composer's room.
    suspend operator fun invoke(room: AiccStoriesRoom?) {
        // A missing room, or one analysed in another room, drops any pending ask and collects
        // nothing.
        if (room == null || room.analysisRoomId != controller.roomId) {
            controller.pendingAsk = null
            return
        }
        // Keyed by the client room id; suspends for as long as the store's flow emits.
        store.pendingAsk(room.clientRoomId).collect(AiccComposerAskCollector(controller))
    }
}

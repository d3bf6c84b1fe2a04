package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice

import kotlinx.coroutines.flow.update

/** Sends the related-context decision through [action], then refreshes the rooms list,
 *  the related state and the room. After a settle pause the rooms list and the room are
 *  refreshed once more. */
internal suspend fun AiccContextController.runRelatedSettle(
    action: suspend (String, String) -> AiccRelatedNotice,
    roomId: String,
    confirm: AiccRelatedConfirm,
    gen: Int,
) {
    // If action throws, nothing below runs: the cache is kept, no notice is sent and nothing is
    // refreshed.
    val notice = action(roomId, confirm.sessionId)
    relatedCache.clear()
    notify(AiccContextNoticeKind.RELATED, related = notice, party = confirm.label, partyId = confirm.partyId)
    _state.update { it.copy(roomsRefresh = it.roomsRefresh + 1) }
    // The rooms list is refreshed whatever the generation; related state and the room only while
    // gen is still current.
    if (gen == generation) {
        _state.update { it.copy(related = it.related.copy(busy = false)) }
        syncRelated(true)
        loadRoom(roomId, true)
    }
    // One more refresh of the rooms and the room after a fixed settle pause.
    pause(AICC_CONTEXT_SETTLE_MS)
    _state.update { it.copy(roomsRefresh = it.roomsRefresh + 1) }
    if (gen == generation) loadRoom(roomId, true)
}

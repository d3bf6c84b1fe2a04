package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

/**
 * 관련 대화 액션을 실행한다 — 관련 캐시를 비우고 알림을 띄운 뒤 방 목록 새로고침을
 * 올린다. 세대가 그대로면 관련 상태를 다시 읽고 방을 다시 불러온다. 잠시 뒤 새로고침을
 * 한 번 더 올리고, 세대가 그대로면 방을 다시 불러온다.
 */
internal suspend fun AiccContextController.runRelated(
    action: suspend (roomId: String, sessionId: String) -> AiccRelatedNotice,
    roomId: String,
    confirm: AiccRelatedConfirm,
    gen: Int,
) = coroutineScope {
    val notice = action(roomId, confirm.sessionId)
    // Runs only after action returns; if it throws, no cache clear, notice or refresh happens.
    relatedCache.clear()
    notify(AiccContextNoticeKind.RELATED, related = notice, party = confirm.label, partyId = confirm.partyId)
    _state.update { it.copy(roomsRefresh = it.roomsRefresh + 1) }
    // Reload only while generation still equals gen; roomsRefresh rises either way.
    if (generation == gen) {
        _state.update { it.copy(related = it.related.copy(busy = false)) }
        syncRelated(true)
        loadRoom(roomId, true)
    }
    // The refresh bump and reload repeat once, 2000 ms later.
    pause(2000L)
    _state.update { it.copy(roomsRefresh = it.roomsRefresh + 1) }
    if (generation == gen) {
        loadRoom(roomId, true)
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 방 상태를 미식별 방이 하나라도 있는지로 바꿔 내보낸다 — 미식별 목록이 없으면 null.
 */
private class UnidentifiedMapCollector(private val downstream: FlowCollector<Boolean?>) :
    FlowCollector<AiccRoomsState> {
    override suspend fun emit(value: AiccRoomsState) {
        // A null list gives null rather than false, so unknown stays distinct from empty.
        downstream.emit(value.unidentified?.isNotEmpty())
    }
}

package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

// 방 입장 여부가 바뀔 때마다 현재 입장 상태를 기록한다.
internal suspend fun AiccChatRepositoryImpl.trackRoomJoined(roomId: String) {
    var inRoom = false
    // Only changes in joined state reach the collector, and this call suspends while the snapshot
    // flow keeps emitting.
    JoinedFlow(session.snapshot, roomId).distinctUntilChanged().collect(object : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            inRoom = value
        }
    })
}

package com.norravan.softphone.core_data.aicc.chat

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

// Reports the room as lost once it disappears from the joined set of a live, synced session
internal class RoomLostCollector(
    private val inRoom: Ref.BooleanRef,
    private val repository: AiccChatRepositoryImpl,
    private val roomId: String,
) : FlowCollector<Triple<Boolean, Boolean, Boolean>> {
    override suspend fun emit(value: Triple<Boolean, Boolean, Boolean>) {
        val (joined, live, synced) = value
        when {
            joined -> inRoom.element = true
            // Only a room seen joined before counts. Clearing the flag reports each loss once, and
            // a snapshot that is not live or not synced defers the report.
            inRoom.element && live && synced -> {
                inRoom.element = false
                repository.roomLost(roomId)
            }
        }
    }
}

/*
 * Turns each session snapshot into the room's presence and acts only when that presence changes,
 * loading a preview for an absent room and recent events for a partially joined one.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

internal suspend fun AiccChatRepositoryImpl.roomPresenceLoop(roomId: String) {
    // Only a change of presence passes through, so repeated snapshots never repeat a preview or
    // fetch.
    session.snapshot
        .map { snap ->
            val room = snap.sync.joined[roomId]
            when {
                room == null -> RoomPresence.ABSENT
                room.partial -> RoomPresence.PARTIAL
                else -> RoomPresence.JOINED
            }
        }
        .distinctUntilChanged()
        .collectLatest { presence ->
            when (presence) {
                RoomPresence.ABSENT -> session.preview(roomId)
                RoomPresence.PARTIAL -> {
                    // A change of presence cancels this fetch while it runs, so no failure is
                    // recorded for a presence already left.
                    val result = session.recent(roomId)
                    // A failed fetch of recent events is recorded as the room's earlier-history state
                    if (result is AiccChatResult.Failure) {
                        earlier.update { states ->
                            states + (roomId to EarlierState(false, result.failure))
                        }
                    }
                }
                // A fully joined room needs no extra loading.
                RoomPresence.JOINED -> Unit
            }
        }
}

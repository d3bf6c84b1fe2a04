package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Emits (joined, live, synced) for the given room on every session snapshot
internal fun AiccChatRepositoryImpl.joinStates(roomId: String): Flow<Triple<Boolean, Boolean, Boolean>> =
    session.snapshot.map {
        // This emits on every snapshot, even when the triple is unchanged, so collectors must
        // tolerate repeats.
        Triple(
            it.sync.joined.containsKey(roomId),
            it.status == AiccChatSessionStatus.LIVE,
            it.synced,
        )
    }

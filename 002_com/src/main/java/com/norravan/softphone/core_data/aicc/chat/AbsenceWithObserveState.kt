package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.repository.AiccObserveState

// Pairs the room-absence flag with the current observe state, the input of [enterRoomIfAbsent].
internal suspend fun absenceWithObserveState(
    absent: Boolean,
    observe: AiccObserveState,
): Pair<Boolean, AiccObserveState> = absent to observe

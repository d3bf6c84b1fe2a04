package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository

/** Passes 0 when forced, otherwise 50_000. */
internal suspend fun AiccUnidentifiedRepository.refreshRoomsCached(force: Boolean): AiccResult<List<AiccUnidentifiedRoom>> =
    refreshRooms(if (force) 0L else 50_000L)

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository

/** Unidentified rooms refresh with 50_000 (the non-forced value) -> Result for the controller's safe{}. */
internal suspend fun AiccUnidentifiedRepository.refreshRoomsForResync(): AiccResult<List<AiccUnidentifiedRoom>> =
    refreshRooms(50_000L)

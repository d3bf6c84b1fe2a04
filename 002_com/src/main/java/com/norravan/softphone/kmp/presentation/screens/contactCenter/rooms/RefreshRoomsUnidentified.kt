package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository

/** Forced unidentified refresh -> Result for the controller's safe{}. */
internal suspend fun AiccUnidentifiedRepository.refreshRoomsUnidentified(): AiccResult<List<AiccUnidentifiedRoom>> =
    refreshRooms(0L)

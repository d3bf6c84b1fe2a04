package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsSearchPage

/** Keyword search through the server search listing. */
internal suspend fun AiccRoomsController.searchRooms(needle: String): AiccResult<AiccRoomsSearchPage> = rooms.search(needle)

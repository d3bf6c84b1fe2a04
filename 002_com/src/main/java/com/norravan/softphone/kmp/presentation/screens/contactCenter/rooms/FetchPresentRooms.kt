package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult

/**
 * Ids of the rooms currently reported as present.
 */
internal suspend fun AiccRoomsController.fetchPresentRooms(): AiccResult<List<String>> = presence.presentRooms()

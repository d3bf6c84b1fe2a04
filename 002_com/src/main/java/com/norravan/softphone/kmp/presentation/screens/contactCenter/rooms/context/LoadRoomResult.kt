/*
 * Fetches one room by its id through the controller's rooms member and returns the AiccResult as
 * is.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

suspend fun AiccContextController.loadRoomResult(
    roomId: String
): AiccResult<AiccRoom> = rooms.room(roomId)

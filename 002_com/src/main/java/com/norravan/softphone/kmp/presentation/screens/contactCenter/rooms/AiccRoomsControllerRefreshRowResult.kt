/*
 * Wraps a single room's card fetch by id as a suspending call, so one row can be reloaded through
 * the controller's rooms source.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

internal class AiccRoomsControllerRefreshRowResult(
    private val controller: AiccRoomsController,
    private val roomId: String,
) : suspend () -> AiccResult<AiccRoom> {
    override suspend fun invoke(): AiccResult<AiccRoom> = controller.rooms.roomCard(roomId)
}

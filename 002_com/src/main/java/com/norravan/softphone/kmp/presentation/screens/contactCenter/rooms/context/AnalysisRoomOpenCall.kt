/*
 * Opens an analysis room through the controller's rooms service. The room, counterparty and retry
 * flag are fixed at construction, so a single suspend invoke sends the request.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoomOpen
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

/**
 * The instance keeps no state beyond its constructor values, so each invoke repeats the same
 * request.
 */
internal class AnalysisRoomOpenCall(
    private val controller: AiccContextController,
    private val room: AiccRoom,
    private val contragent: String,
    private val retry: Boolean,
) {
    // Контрагент передаётся только для комнат, у которых есть группа.
    suspend operator fun invoke(): AiccResult<AiccAnalysisRoomOpen> =
        controller.rooms.openAnalysisRoom(room.roomId, if (room.group != null) contragent else null, retry)
}

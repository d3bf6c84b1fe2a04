/*
 * Forwards a session rebind to the controller's rooms client and returns its AiccResult as is,
 * with no state update or refresh here.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRebindOutcome

/**
 * Rebind the session [sessionId] in room [roomId] to [contragentId].
 */
internal suspend fun rebindSession(
    controller: AiccUnidentifiedController,
    roomId: String,
    sessionId: String,
    contragentId: String,
): AiccRebindOutcome_Result = controller.rooms.rebindSession(roomId, sessionId, contragentId)

/**
 * File-private alias, used only as rebindSession's return type.
 */
private typealias AiccRebindOutcome_Result = AiccResult<AiccRebindOutcome>

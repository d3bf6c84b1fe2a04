/*
 * Moves a session to another party within a room, taking the target party from the confirmation
 * object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccMoveSessionOutcome

internal class ConfirmMoveCall(
    private val controller: AiccContextController,
    private val roomId: String,
    private val sessionId: String,
    private val confirm: AiccRelatedConfirm,
) {
    /**
     * Only partyId is read from confirm; its kind is not checked here.
     */
    suspend operator fun invoke(): AiccResult<AiccMoveSessionOutcome> =
        controller.rooms.moveSession(roomId, sessionId, confirm.partyId)
}

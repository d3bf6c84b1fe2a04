package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccMakeMainOutcome

/**
 * Forwards a confirmed related party to the rooms repository's makeMain call,
 * used by [AiccContextController.confirmRelated].
 */
internal class MakeMainCall(
    private val controller: AiccContextController,
    private val roomId: String,
    private val sessionId: String,
    private val confirm: AiccRelatedConfirm,
) {

    /**
     * Only partyId is taken from confirm; the result is returned unchanged, so callers handle
     * success and failure.
     */
    suspend operator fun invoke(): AiccResult<AiccMakeMainOutcome> =
        controller.rooms.makeMain(roomId, sessionId, confirm.partyId)
}

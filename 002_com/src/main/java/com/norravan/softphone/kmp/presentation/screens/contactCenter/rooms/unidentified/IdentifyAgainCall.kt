/*
 * Runs identification again for one unidentified contact in a room as a deferred suspend call.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccIdentifyAgainResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact

internal class IdentifyAgainCall(
    private val controller: AiccUnidentifiedController,
    private val roomId: String,
    private val contact: AiccUnidentifiedContact
) {
    /**
     * Takes an AiccUnidentifiedContact rather than the AiccDialogContact used by the bind and
     * create calls, but still sends only its participantKey with the room id.
     */
    suspend operator fun invoke(): AiccResult<AiccIdentifyAgainResult> =
        controller.repository.identifyAgain(roomId, contact.participantKey)
}

/*
 * Wraps one bind request as an object that a coroutine can run later, holding the room, the dialog
 * contact and the client key until then.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccBindOutcome
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact

internal class BindAddressCall(
    private val controller: AiccUnidentifiedController,
    private val roomId: String,
    private val contact: AiccDialogContact,
    private val clientKey: String
) {
    /**
     * Unlike the sibling calls, this one goes through controller.rooms rather than
     * controller.repository, and it sends only the contact's participantKey.
     */
    suspend operator fun invoke(): AiccResult<AiccBindOutcome> =
        controller.rooms.bindAddress(roomId, contact.participantKey, clientKey)
}

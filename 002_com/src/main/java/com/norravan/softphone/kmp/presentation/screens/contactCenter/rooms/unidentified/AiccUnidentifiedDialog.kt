/*
 * Models the dialog states as a sealed set, so a `when` over it must handle every variant; each
 * variant holds only the data its own dialog needs.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact

sealed interface AiccUnidentifiedDialog {
    data class Bind(val contact: AiccDialogContact) : AiccUnidentifiedDialog
    /**
     * Rebind and SessionCreate add room and session ids to the contact, while Bind and Create
     * carry no ids.
     */
    data class Rebind(
        val roomId: String,
        val sessionId: String,
        val contact: AiccDialogContact,
    ) : AiccUnidentifiedDialog
    data class Create(val contact: AiccDialogContact, val anonymous: Boolean) : AiccUnidentifiedDialog
    data class SessionCreate(
        val roomId: String,
        val sessionId: String,
        val contact: AiccDialogContact,
    ) : AiccUnidentifiedDialog
    data class IdentifyAgain(val contact: AiccUnidentifiedContact) : AiccUnidentifiedDialog
}

/*
 * Captures the room, dialog contact, legal type, name and owner needed to create a contragent,
 * then sends them through controller.repository when invoked.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateContragentResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified

/**
 * The name is kept raw here and goes through AiccUnidentified.createName only at invoke time, so
 * each call builds that value again.
 */
internal class CreateContragentCall(
    private val controller: AiccUnidentifiedController,
    private val roomId: String,
    private val contact: AiccDialogContact,
    private val legalType: AiccLegalType,
    private val name: String,
    private val owner: String
) {
    /**
     * The argument order is room id, participantKey, legalType, built name, owner; roomId and
     * owner are both Strings, so swapping them would still compile.
     */
    suspend operator fun invoke(): AiccResult<AiccCreateContragentResult> =
        controller.repository.createContragent(
            roomId,
            contact.participantKey,
            legalType,
            AiccUnidentified.createName(name),
            owner
        )
}

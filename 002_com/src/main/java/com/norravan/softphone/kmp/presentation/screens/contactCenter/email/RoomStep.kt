package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailSendError
import com.norravan.softphone.core.model.aicc.email.AiccEmailStep

/** Resolve the room for the address, or fail the send with the room error. */
internal suspend fun AiccEmailComposeController.roomStep(emailAddress: String, connectorId: String): AiccEmailStep =
    when (val room = ports.emailRoom(address = emailAddress, connectorId = connectorId)) {
        is AiccResult.Success -> AiccEmailStep.Done(room.value)
        is AiccResult.Failure -> AiccEmailStep.Failed(AiccEmailSendError.Room(room.failure))
    }

package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeState
import com.norravan.softphone.core.model.aicc.email.AiccEmailSendOutcome
import kotlinx.coroutines.flow.update

// Sends the composed email and applies the outcome to the compose state.
internal suspend fun AiccEmailComposeController.sendEmailAndApply(
    it: AiccEmailComposeUiState,
    final: AiccEmailComposeState,
    connectorId: String,
    reply: AiccEmailTarget.Reply?,
) {
    // The room id, the recipients, a per-address room lookup under this connector, and a sender
    // that posts the draft's link to a resolved room.
    when (
        val outcome = AiccEmailCompose.sendEmail(
            it.roomId,
            final.to,
            { address -> roomStep(address, connectorId) },
            { roomId -> sendDraftStep(roomId, connectorId, reply, final) },
        )
    ) {
        is AiccEmailSendOutcome.Sent -> {
            // Attachments are cleared only after a successful send, so a failed attempt keeps them
            // for a retry.
            uploaded.clear()
            // Sending is turned off before onSent runs.
            _state.update { it -> it.copy(busy = false) }
            onSent(outcome.roomId, outcome.eventId)
        }

        // A missing recipient and a send error both go through fail, each with its own problem
        // type.
        AiccEmailSendOutcome.NoRecipients -> fail(AiccEmailProblem.NoRecipients)
        is AiccEmailSendOutcome.Failed -> fail(AiccEmailProblem.Send(outcome.error))
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeState
import com.norravan.softphone.core.model.aicc.email.AiccEmailStep

/** Send the draft into the resolved room. */
internal suspend fun AiccEmailComposeController.sendDraftStep(
    roomId: String,
    connectorId: String,
    target: AiccEmailTarget.Reply?,
    draft: AiccEmailComposeState,
): AiccEmailStep = sendDraft(roomId = roomId, connectorId = connectorId, target = target, state = draft)

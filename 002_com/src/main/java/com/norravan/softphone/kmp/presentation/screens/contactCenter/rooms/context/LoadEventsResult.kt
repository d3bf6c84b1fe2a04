/*
 * Forwards a client key and interaction id to the context's dialogEvents call and returns its
 * result unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEvents

suspend fun AiccContextController.loadEventsResult(
    clientKey: String,
    interactionId: String
): AiccResult<AiccSessionEvents> = context.dialogEvents(
    clientKey,
    interactionId
)

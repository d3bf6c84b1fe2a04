/*
 * Looks up one event in a room through the messages feature, passing roomId before eventId, the
 * reverse of this function's own parameter order.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixEventLookup
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessagesFeature

internal suspend fun loadEventLookup(
    eventId: String,
    messagesFeature: BackofficeMessagesFeature,
    roomId: String,
): MatrixEventLookup = messagesFeature.lookupEvent(roomId, eventId)

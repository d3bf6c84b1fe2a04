/*
 * Click handler for one answer on a feed item, opening the item's room at a chosen event.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedAnswer
import com.norravan.softphone.core.model.matrix.BackofficeFeedItem

internal class OpenAnswerAction(
    private val item: BackofficeFeedItem,
    private val openEvent: (roomId: String, roomHint: String, eventId: String) -> Unit,
) : (BackofficeFeedAnswer) -> Unit {
    override fun invoke(answer: BackofficeFeedAnswer) {
        // Without a room id there is nowhere to navigate, so the click is ignored.
        if (item.matrixRoomId.isBlank()) return
        // Answers given by reaction open the item's own event; other answers open their own event.
        openEvent(item.matrixRoomId, item.roomName, if (answer.byReaction) item.eventId else answer.eventId)
    }
}

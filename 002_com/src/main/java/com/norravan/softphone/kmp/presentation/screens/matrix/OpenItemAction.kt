/*
 * Click handler for a feed item that does nothing unless both room and event ids are non-blank.
 * Otherwise it reports the item as opened to the view model before opening that event in the room.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedItem

internal class OpenItemAction(
    private val item: BackofficeFeedItem,
    private val viewModel: MatrixPersonalFeedVM,
    private val openEvent: (roomId: String, roomHint: String, eventId: String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (item.matrixRoomId.isBlank() || item.eventId.isBlank()) return
        viewModel.onItemOpened(item)
        openEvent(item.matrixRoomId, item.roomName, item.eventId)
    }
}

package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.flow.first

internal suspend fun loadUntilTargetVisible(
        viewModel: MatrixVM,
        roomId: String,
        targetEventId: String
) {
    // Suspends until the room has at least one message, so an empty room blocks here.
    val loadedInitialMessages =
        MessagesByRoomFlow(viewModel.state, roomId).first { messages -> messages.isNotEmpty() }
    if (loadedInitialMessages.any { message -> message.id == targetEventId }) return

    // Page back through older history, at most six times, until the target event shows up.
    repeat(6) {
        val messages = viewModel.state.value.messagesMap[roomId].orEmpty()
        if (messages.any { it.id == targetEventId }) return

        val loaded = viewModel.loadOlder(roomId)
        // Zero or less means no older page arrived, so stop instead of retrying.
        if (loaded <= 0) return
    }
}

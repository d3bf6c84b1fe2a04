/*
 * Asks the focused timeline to load older messages in one room through the view model's messages
 * feature.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeFocusedTimeline

private suspend fun loadOlderMessages(
    focusedTimeline: BackofficeFocusedTimeline,
    viewModel: MatrixVM,
    roomId: String,
) {
    focusedTimeline.loadOlder(viewModel.messagesFeature, roomId)
}

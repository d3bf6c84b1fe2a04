/*
 * Asks the focused timeline to load newer messages in one room through the view model's messages
 * feature.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeFocusedTimeline

private suspend fun loadNewerMessages(
    focusedTimeline: BackofficeFocusedTimeline,
    viewModel: MatrixVM,
    roomId: String,
) {
    focusedTimeline.loadNewer(viewModel.messagesFeature, roomId)
}

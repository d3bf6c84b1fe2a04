/*
 * Loads older room events and notes when the start of the room's history is reached.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

internal suspend fun loadOlderRoomMedia(
    viewModel: MatrixVM,
    roomId: String,
    reachedHistoryStart: MutableState<Boolean>,
    loadingOlder: MutableState<Boolean>,
) {
    try {
        val added = viewModel.loadOlder(roomId)
        reachedHistoryStart.value = added == 0
    } finally {
        // Runs even if loadOlder throws, so loadingOlder never stays true.
        loadingOlder.value = false
    }
}

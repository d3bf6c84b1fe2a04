package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

internal suspend fun loadOlderPinnedMessages(
    viewModel: MatrixVM,
    roomId: String,
    reachedHistoryStart: MutableState<Boolean>,
    loadingOlder: MutableState<Boolean>,
) {
    try {
        // No events added means the start of the room history was reached.
        val added = viewModel.loadOlder(roomId)
        reachedHistoryStart.value = added == 0
    } finally {
        // Cleared on a throw or cancellation too; reachedHistoryStart then keeps its previous
        // value.
        loadingOlder.value = false
    }
}

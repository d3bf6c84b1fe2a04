/*
 * Loads an older page for the room, marks the start as reached when nothing arrived, and clears
 * the loading flag even when loading fails.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

internal suspend fun loadOlderHistory(
    viewModel: MatrixVM,
    selectedRoomId: String,
    reachedStart: MutableState<Boolean>,
    loadingOlderMessages: MutableState<Boolean>,
) {
    try {
        val loaded = viewModel.loadOlder(selectedRoomId)
        reachedStart.value = loaded == 0
    } finally {
        loadingOlderMessages.value = false
    }
}

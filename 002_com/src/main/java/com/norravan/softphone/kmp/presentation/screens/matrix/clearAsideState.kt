/*
 * Resets aside state by dropping a pending aside jump aimed at another room and, with room split
 * on, pruning context entries.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal suspend fun clearAsideState(
    asideRoomId: String?,
    roomSplitFeature: Boolean,
    contextStack: SnapshotStateList<ContextEntry>,
    asideJump: MutableState<Pair<String, String>?>,
    selectedRoomId: MutableState<String>,
) {
    if (asideJump.value?.first != asideRoomId) {
        asideJump.value = null
    }
    if (roomSplitFeature) {
        // Keeps only entries for the selected or aside room.
        contextStack.removeAll { it.roomId != selectedRoomId.value && it.roomId != asideRoomId }
    }
}

/*
 * A click callback that flips one room's entry in a shared selection map keyed by matrixRoomId.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Toggles the selection of the target's room. */
private class ToggleSelectionAction(
    private val selected: SnapshotStateMap<String, Boolean>,
    private val target: BackofficeForwardTarget,
    private val checked: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Writes the inverse of the checked value captured at construction, not of the map's
        // current entry.
        selected[target.matrixRoomId] = !checked
    }
}

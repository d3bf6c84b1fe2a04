/*
 * Tracks the highest related-ask number seen and reveals the context pane when a newer one
 * arrives. It first asks tiledRoomsPaneOpen, which also weighs the list and context overlays, and
 * calls tiledRoomsShowContext only when that reports the pane closed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane

// A related ask newer than the last seen one is marked seen and reveals the
// context pane if it is not open yet.
private fun markRelatedAskSeen(
    relatedAsk: Int,
    relatedSeen: MutableIntState,
    panes: WorkspaceExpandedPanes,
    hasRoom: Boolean,
    layout: WindowLayout,
    available: Int,
    panePrefs: WorkspacePanePreferences,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
) {
    // The comparison is strict: with seen at 3, an ask of 3 changes nothing while 4 proceeds.
    if (relatedAsk > relatedSeen.intValue) {
        // This is recorded before the pane check, so the ask counts as seen even when the pane is
        // already open.
        relatedSeen.intValue = relatedAsk
        if (tiledRoomsPaneOpen(
                panes = panes,
                listOverlay = listOverlay,
                contextOverlay = contextOverlay,
                pane = WorkspacePane.Context,
            )
        ) {
            return
        }
        tiledRoomsShowContext(
            hasRoom = hasRoom,
            layout = layout,
            available = available,
            panePrefs = panePrefs,
            contextOverlay = contextOverlay,
        )
    }
}

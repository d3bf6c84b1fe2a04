/*
 * Decides whether a pending Stories ask should open the context pane, then hands the opening to
 * tiledRoomsShowContext with the given layout values and pane preferences.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.MutableState

import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane

// Reveal the context pane for an open Stories ask unless it is already open.
private fun showContextForStoriesAsk(
    storiesAsk: Int?,
    panes: WorkspaceExpandedPanes,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
    hasRoom: Boolean,
    layout: WindowLayout,
    available: Int,
    panePrefs: WorkspacePanePreferences,
) {
    // A null ask, or a pane already open through the panes or an overlay, ends the call with no
    // change.
    if (storiesAsk == null ||
        tiledRoomsPaneOpen(
            panes = panes,
            listOverlay = listOverlay,
            contextOverlay = contextOverlay,
            pane = WorkspacePane.Context,
        )
    ) {
        return
    }
    // Nothing is recorded here, so each call with a non-null ask and a closed pane requests the
    // pane again.
    tiledRoomsShowContext(
        hasRoom = hasRoom,
        layout = layout,
        available = available,
        panePrefs = panePrefs,
        contextOverlay = contextOverlay,
    )
}

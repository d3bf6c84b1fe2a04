package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.MutableState

import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane

/**
 * Shows the context pane while a Stories ask is pending, unless it is already open.
 * Show only — it is never closed here.
 */
internal fun showContextPaneForStories(
    storiesAsk: Int?,
    panes: WorkspaceExpandedPanes,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
    hasRoom: Boolean,
    layout: WindowLayout,
    available: Int,
    panePrefs: WorkspacePanePreferences,
) {
    // A null storiesAsk means no ask is pending, so nothing happens. Any non-null value, including
    // zero, counts as pending.
    if (storiesAsk != null && !tiledRoomsPaneOpen(panes, listOverlay, contextOverlay, WorkspacePane.Context)) {
        // How the pane is shown is left to tiledRoomsShowContext, using hasRoom, layout, available
        // and panePrefs.
        tiledRoomsShowContext(hasRoom, layout, available, panePrefs, contextOverlay)
    }
}

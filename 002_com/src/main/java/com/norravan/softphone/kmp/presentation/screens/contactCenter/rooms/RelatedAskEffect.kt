/*
 * Turns a rising request counter into showing the context pane: each new value is recorded in
 * relatedSeen and, unless paneOpen reports the context pane already open, showContext is called.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane

@Composable
private fun RelatedAskEffect(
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
    // Keyed on relatedAsk, so it reruns only when the counter changes.
    LaunchedEffect(relatedAsk) {
        // Only react to requests newer than the last one handled
        if (relatedAsk > relatedSeen.intValue) {
            // With seen at 2, a request of 3 runs once; a rerun at 3 or a drop to 1 does nothing.
            relatedSeen.intValue = relatedAsk
            if (!paneOpen(panes, listOverlay, contextOverlay, WorkspacePane.Context)) {
                showContext(hasRoom, layout, available, panePrefs, contextOverlay)
            }
        }
    }
}

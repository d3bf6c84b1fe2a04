package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.MutableState

import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes

/** Closes the context overlay when there is no room or the context pane is docked. */
internal fun hideContextOverlayWithoutRoom(hasRoom: Boolean, panes: WorkspaceExpandedPanes, contextOverlay: MutableState<Boolean>) {
    // Either condition closes it. With a room and an undocked pane, the overlay is left unchanged
    // and never opened.
    if (!hasRoom || panes.contextDocked) contextOverlay.value = false
}

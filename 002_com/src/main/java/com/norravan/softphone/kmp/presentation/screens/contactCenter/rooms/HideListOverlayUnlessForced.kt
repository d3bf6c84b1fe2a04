package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.MutableState

import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes

/** Closes the list overlay unless the list is force-closed. */
internal fun hideListOverlayUnlessForced(panes: WorkspaceExpandedPanes, listOverlay: MutableState<Boolean>) {
    // If the list is force-closed, the overlay is left as it is. It is never opened here.
    if (!panes.listForcedClosed) listOverlay.value = false
}

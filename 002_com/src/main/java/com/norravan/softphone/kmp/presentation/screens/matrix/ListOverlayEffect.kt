/*
 * Closes the tree overlay whenever the list pane stops being forced closed.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes

@Composable
private fun ListOverlayEffect(
    panes: WorkspaceExpandedPanes,
    treeOverlayState: MutableState<Boolean>,
) {
    // Runs at first composition and on each change of the flag; becoming forced closed leaves the
    // overlay untouched.
    LaunchedEffect(panes.listForcedClosed) {
        if (!panes.listForcedClosed) {
            treeOverlayState.value = false
        }
    }
}

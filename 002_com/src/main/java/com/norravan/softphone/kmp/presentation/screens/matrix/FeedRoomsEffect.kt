/*
 * Switches the workspace tab to Rooms whenever the feed starts showing beside rooms; turning it
 * off leaves the tab unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
private fun FeedRoomsEffect(
    feedBesideRooms: Boolean,
    tabState: MutableState<WorkspaceTab>,
) {
    LaunchedEffect(feedBesideRooms) {
        if (feedBesideRooms) {
            tabState.value = WorkspaceTab.Rooms
        }
    }
}

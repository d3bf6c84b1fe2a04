/*
 * When no aside room is open, cancels any tab drag in progress and expands a collapsed tab strip;
 * otherwise does nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.workspace.BackofficeRoomTabsHolder

internal suspend fun releaseAsideDrag(
    asideRoomId: String?,
    roomTabs: BackofficeRoomTabsHolder,
) {
    if (asideRoomId == null) {
        roomTabs.cancelDrag()
        // Also un-collapse the strip whenever the aside closes.
        if (roomTabs.split.collapsed != null) {
            roomTabs.expand()
        }
    }
}

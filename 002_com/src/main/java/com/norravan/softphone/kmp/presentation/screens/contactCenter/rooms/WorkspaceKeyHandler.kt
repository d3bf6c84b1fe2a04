/*
 * Builds the workspace shortcut handler: each key-down is matched against the shortcuts in order,
 * the first match runs its action and returns true to mark the event consumed, and anything else
 * returns false so it propagates.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun WorkspaceKeyHandler(
    viewModel: AiccRoomsVM,
    hasRoom: Boolean,
    view: AiccRoomListView,
    selection: AiccRoomSelection?,
    scope: CoroutineScope,
    searchFocus: FocusRequester,
    panes: WorkspaceExpandedPanes,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
    available: Int,
): (KeyEvent) -> Boolean =
    remember(viewModel, hasRoom, view, selection, searchFocus, panePrefs, layout) {
        fun(event: KeyEvent): Boolean {
            // Key-up events are passed on; otherwise each press would trigger its action twice.
            if (event.type != KeyEventType.KeyDown) return false
            // Ctrl or Meta is accepted, so shortcuts work under both the Ctrl and Command
            // conventions.
            val primaryShortcut = event.isCtrlPressed || event.isMetaPressed
            return when {
                // F5 is matched before any modifier is checked, so any F5 key-down retries.
                event.key == Key.F5 -> true.also { viewModel.retry() }
                // Ctrl+F without Shift focuses search through searchFromAnywhere.
                primaryShortcut && !event.isShiftPressed && event.key == Key.F ->
                    true.also { searchFromAnywhere(scope, searchFocus, panes, panePrefs, layout, listOverlay) }
                primaryShortcut && event.isShiftPressed && event.key == Key.B ->
                    true.also { togglePane(panes, panePrefs, layout, contextOverlay, hasRoom, available, listOverlay, WorkspacePane.List) }
                // Without a room, Ctrl+Shift+L matches no branch and returns false, leaving the
                // event unhandled.
                primaryShortcut && event.isShiftPressed && event.key == Key.L && hasRoom ->
                    true.also { toggleContext(panes, panePrefs, layout, contextOverlay, hasRoom, available) }
                // Alt+Up or Alt+Down asks aiccNeighbourRoom for the room next to the current
                // selection in the shown list, with true meaning downward.
                event.isAltPressed && (event.key == Key.DirectionUp || event.key == Key.DirectionDown) -> {
                    aiccNeighbourRoom(
                        view.shown,
                        selection?.roomId,
                        event.key == Key.DirectionDown,
                    )?.let { viewModel.enterRoom(it) }
                    // The event is consumed even when aiccNeighbourRoom returns null and no room
                    // is entered.
                    true
                }
                else -> false
            }
        }
    }

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_chat_select
import org.jetbrains.compose.resources.stringResource

// List pane of the tiled layout; the collapse toggle is only offered when the pane is collapsible.
@Composable
private fun tiledRoomsLambda7_13(
    state: AiccRoomsState,
    view: AiccRoomListView,
    list: List<AiccRoomSummary>,
    actions: AiccRoomListActions,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    layoutMenu: (@Composable () -> Unit)?,
    panes: WorkspaceExpandedPanes,
    panePrefs: WorkspacePanePreferences,
    windowLayout: WindowLayout,
    hasRoom: Boolean,
    available: Int,
    contextOverlayDelegate: MutableState<Boolean>,
    listOverlayDelegate: MutableState<Boolean>,
    collapsible: Boolean,
) {
    val togglePane: (() -> Unit)? = if (collapsible) {
        // The toggle is remembered so the list pane gets the same lambda until panes, preferences,
        // window layout, room presence or available width change. The two overlay MutableState
        // objects are not keys because the toggle reads their current values when invoked.
        remember(panes, panePrefs, windowLayout, hasRoom, available) {
            {
                tiledRoomsLambda7TogglePane(
                    panes,
                    panePrefs,
                    windowLayout,
                    contextOverlayDelegate,
                    hasRoom,
                    available,
                    listOverlayDelegate,
                    WorkspacePane.List,
                )
            }
        }
    } else {
        // A null callback is how the list pane is told to hide its collapse toggle.
        null
    }
    AiccRoomListPane(
        state = state,
        view = view,
        rooms = list,
        actions = actions,
        searchFocus = searchFocus,
        listFocus = listFocus,
        toolbar = layoutMenu,
        onTogglePane = togglePane,
    )
}

// Chat pane of the tiled layout: the shared card chat for the selected room, otherwise an empty state.
@Composable
private fun tiledRoomsLambda7_14(
    selection: AiccRoomSelection?,
    viewModel: AiccRoomsVM,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        if (selection != null) {
            // Keyed by room so switching rooms starts a fresh chat pane.
            key(selection.roomId) {
                SharedCardChatPane(
                    selection,
                    viewModel.openRoom,
                    Modifier.fillMaxSize(),
                )
            }
        } else {
            EmptyState(
                BackofficeIcons.ChatBubble,
                stringResource(Res.string.aicc_rooms_chat_select),
                null,
            )
        }
    }
}

// Context pane of the tiled layout; stays blank while no room is selected.
@Composable
private fun tiledRoomsLambda7_15(
    selection: AiccRoomSelection?,
) {
    // The Box is drawn even without a selection, so the pane area keeps the theme background
    // instead of going blank.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        if (selection != null) {
            AiccContextPane(
                selection = selection,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

private fun tiledRoomsLambda7_18(
    focusWithin: MutableState<Boolean>,
): Boolean = focusWithin.value

/**
 * Writes the shared focus flag that the getter above reads.
 */
private fun tiledRoomsLambda7_19(
    focusWithin: MutableState<Boolean>,
    value: Boolean,
) {
    focusWithin.value = value
}

private fun tiledRoomsLambda7_23(
    focusWithinWorkspace: MutableState<Boolean>,
    state: FocusState,
) {
    // hasFocus is true when this node or any descendant holds focus, so the flag stays set while
    // focus moves anywhere inside the workspace.
    tiledRoomsLambda7_19(focusWithinWorkspace, state.hasFocus)
}

/**
 * The State is read on each call rather than captured, so every caller gets the latest list
 * fraction.
 */
private fun tiledRoomsLambda7_25(listFraction: State<Float>): Float = listFraction.value

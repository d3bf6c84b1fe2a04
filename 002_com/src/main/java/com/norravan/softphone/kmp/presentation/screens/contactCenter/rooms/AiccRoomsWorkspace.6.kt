package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.rememberReduceMotion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_cc_expand_chat
import torbeto.composeapp.generated.resources.aicc_cc_expand_context
import torbeto.composeapp.generated.resources.aicc_cc_pane_chat
import torbeto.composeapp.generated.resources.aicc_rooms_panel_knowledge
import torbeto.composeapp.generated.resources.aicc_rooms_panel_plots
import torbeto.composeapp.generated.resources.aicc_rooms_panel_resize
import torbeto.composeapp.generated.resources.aicc_rooms_queue_title
import org.jetbrains.compose.resources.stringResource

/** Chat pane for [selection], showing the shared card of the currently open room. */
@Composable
private fun SharedCardChatPane(selection: AiccRoomSelection, openRoom: StateFlow<AiccOpenRoom>, modifier: Modifier = Modifier) {
    // Collecting here recomposes the pane whenever the open room changes, so the shared card
    // follows it.
    val or = openRoom.collectAsState().value
    AiccChatPane(
        selection = selection,
        modifier = modifier,
        sharedCard = aiccSharedCardOf(or, selection.roomId),
    )
}

/** Tiled layout of the room list, the chat pane and the context pane. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TiledRooms(
    viewModel: AiccRoomsVM,
    state: AiccRoomsState,
    view: AiccRoomListView,
    cards: List<AiccRoomCardData>,
    actions: AiccRoomListActions,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    scope: CoroutineScope,
) {
    val selection = state.selection
    // Snap pane motion to instant when the OS asks to reduce motion.
    val paneMotionMs = if (rememberReduceMotion()) 0 else 200
    // Slide-out overlay state for the list and context panes.
    var listOverlay by remember { mutableStateOf(false) }
    // Plain remember keeps the overlay flags across recompositions, but they reset to closed if
    // this screen leaves the composition.
    var contextOverlay by remember { mutableStateOf(false) }
    val listLabel = stringResource(Res.string.aicc_rooms_queue_title)
    // The two panel names are joined with a fixed " / " separator, because the context pane holds
    // both panels.
    val contextLabel = stringResource(Res.string.aicc_rooms_panel_plots) + " / " +
        stringResource(Res.string.aicc_rooms_panel_knowledge)
    // The center pane is named for the selected room's client, falling back to the chat pane label.
    val selectedRoom = aiccSelectedRoom(state)
    // The label falls back to the chat pane name when no room is selected or the room has no
    // client name.
    val centerLabel = selectedRoom?.clientName?.let { aiccServerName(it) }
        ?: stringResource(Res.string.aicc_cc_pane_chat)
    // Resolve the pane labels up front so the layout content can use them.
    val centerExpandLabel = stringResource(Res.string.aicc_cc_expand_chat)
    val contextExpandLabel = stringResource(Res.string.aicc_cc_expand_context)
    // One resize format string takes the pane label as its argument, so each resize handle names
    // the pane it resizes.
    val listResizeLabel = stringResource(Res.string.aicc_rooms_panel_resize, listLabel)
    val contextResizeLabel = stringResource(Res.string.aicc_rooms_panel_resize, contextLabel)
    // Each call site remembers its own tooltip state, so every pane tooltip shows and hides on its
    // own.
    val paneTooltip: @Composable (String, @Composable () -> Unit) -> Unit = { label, content ->
        TooltipBox(
            positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
            tooltip = { PlainTooltip { Text(label) } },
            state = rememberTooltipState(),
        ) {
            content()
        }
    }
    // BoxWithConstraints provides the scope passed as boxScope, which lets the tiled content read
    // the available width and height.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        tiledRoomsContent(
            selection = selection,
            panePrefs = panePrefs,
            layout = layout,
            viewModel = viewModel,
            scope = scope,
            searchFocus = searchFocus,
            view = view,
            listOverlay = listOverlay,
            onListOverlayChange = { listOverlay = it },
            contextOverlay = contextOverlay,
            onContextOverlayChange = { contextOverlay = it },
            paneTooltip = paneTooltip,
            listLabel = listLabel,
            contextLabel = contextLabel,
            state = state,
            cards = cards,
            actions = actions,
            listFocus = listFocus,
            paneMotionMs = paneMotionMs,
            listResizeLabel = listResizeLabel,
            contextResizeLabel = contextResizeLabel,
            centerLabel = centerLabel,
            centerExpandLabel = centerExpandLabel,
            contextExpandLabel = contextExpandLabel,
            boxScope = this,
        )
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.models.AiccRoomCard
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.PaneStrip
import com.norravan.superapp.designsystem.adaptive.PaneTooltip
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspacePanes
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import kotlinx.coroutines.CoroutineScope

/**
 * Tiled rooms workspace: the room list column, the conversation panes and the
 * context column. Each side column can be resized, reset to its default width,
 * or collapsed to a narrow strip that reopens it.
 */
@Composable
private fun TiledRooms(
    viewModel: AiccRoomsVM,
    state: AiccRoomsState,
    view: AiccRoomListView,
    cards: List<AiccRoomCard>,
    actions: AiccRoomListActions,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    scope: CoroutineScope,
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // maxWidth is in dp; .value.toInt() truncates, so 1279.6dp becomes 1279. The pane layout
        // and the show-context decision both work from this whole-dp width.
        val available = maxWidth.value.toInt()
        val selection = state.selection
        val hasRoom = selection != null
        // Recomputed on every recomposition from the saved preferences for this layout and the
        // current width.
        val panes = panePrefs.expandedPanes(layout, available)
        val listSpec = WorkspacePanes.list
        // Overlay flags are remembered without keys or saving, so they reset to closed whenever
        // this composable leaves composition. The helpers receive the MutableState itself so they
        // can open it.
        val listOverlay = remember { mutableStateOf(false) }
        val contextOverlay = remember { mutableStateOf(false) }
        val contextLabel = "Context"
        val contextExpandLabel = "Show context"
        // Reset restores both side columns in a single updatePanes call rather than two separate
        // updates.
        val layoutMenu: @Composable () -> Unit = {
            aiccRoomsLayoutMenu(
                layout,
                onReset = {
                    panePrefs.updatePanes(layout) { pane ->
                        pane.copy(list = listSpec.default, context = WorkspacePanes.context.default)
                    }
                },
            )
        }
        val paneTooltip: @Composable (String, @Composable () -> Unit) -> Unit = { label, anchor ->
            PaneTooltip(label, anchor)
        }
        // The same column serves as the inline pane (false) and the overlay (true).
        val listColumn: @Composable (Boolean) -> Unit = { overlay ->
            AiccRoomListColumn(view, cards, state, actions, searchFocus, listFocus, overlay, layoutMenu)
        }
        // Receives contextOverlay as state, not as its current value, so the pane can change it.
        val contextPane: @Composable () -> Unit = {
            TiledRoomsSidePane(hasRoom, state, actions, listFocus, contextOverlay)
        }
        // Animates from 0 to 1 while the context overlay opens and back to 0 when it closes. The
        // shell gets this fraction alongside the raw overlay flag.
        val contextFraction by animateFloatAsState(if (contextOverlay.value) 1f else 0f)
        // Dragged widths are clamped to each pane's spec before they are stored. Reset writes the
        // spec's default instead.
        TiledRoomsColumnShell(
            listOverlay = listOverlay.value,
            contextOverlay = contextOverlay.value,
            contextFraction = contextFraction,
            listOverlayContent = { listColumn(true) },
            listStrip = {
                AiccRoomListStrip(
                    view,
                    cards,
                    state.query,
                    selection?.roomId,
                    { tiledRoomsExpandList(panes, panePrefs, layout, listOverlay) },
                    { tiledRoomsSearchFromAnywhere(scope, searchFocus, panes, panePrefs, layout, listOverlay) },
                    { roomId -> viewModel.enterRoom(roomId) },
                    layoutMenu = layoutMenu,
                )
            },
            contextStrip = {
                PaneStrip(
                    BackofficeIcons.Description,
                    contextLabel,
                    Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
                    contextExpandLabel,
                    0,
                    { tiledRoomsShowContext(hasRoom, layout, available, panePrefs, contextOverlay) },
                    tooltip = paneTooltip,
                )
            },
            onListWidth = { width ->
                panePrefs.updatePanes(layout) { it.copy(list = listSpec.clamp(width)) }
            },
            onResetList = { panePrefs.updatePanes(layout) { it.copy(list = listSpec.default) } },
            onContextWidth = { width ->
                panePrefs.updatePanes(layout) { it.copy(context = WorkspacePanes.context.clamp(width)) }
            },
            onResetContext = { panePrefs.updatePanes(layout) { it.copy(context = WorkspacePanes.context.default) } },
            list = { listColumn(false) },
            context = { contextPane() },
            main = {
                Box(Modifier.fillMaxSize()) {
                    // Declared before the toast, so the toast is drawn above the grid.
                    MultiChatGrid(
                        viewModel,
                        state,
                        actions,
                        layout,
                        panePrefs,
                        selection,
                        modifier = Modifier.fillMaxSize().padding(4.dp),
                    )
                    // The toast is shown only while state.notice is non-null.
                    state.notice?.let { notice ->
                        NoticeToast(
                            notice,
                            {
                                viewModel.dismissNotice()
                            },
                            Modifier.align(Alignment.TopCenter).padding(12.dp),
                        )
                    }
                }
            },
        )
    }
}

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import kotlinx.coroutines.CoroutineScope

// Workspace body: compact or tiled rooms on the theme background, with the notice
// toast and the session/mention toasts layered on top.
@Composable
private fun AiccRoomsWorkspaceContent(
    modifier: Modifier,
    layout: WindowLayout,
    view: AiccRoomListView,
    cards: List<AiccRoomCardState>,
    actions: AiccRoomListActions,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    viewModel: AiccRoomsVM,
    panePrefs: WorkspacePanePreferences,
    scope: CoroutineScope,
    roomsState: State<AiccRoomsState>,
) {
    // Box stacks children in order, so the toasts composed after the rooms draw on top of them.
    Box(
        modifier = modifier.fillMaxSize().background(SuperAppTheme.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only Compact gets the single-pane view; every other layout is tiled.
        if (layout == WindowLayout.Compact) {
            val roomOpen = viewModel.openRoom
            CompactRooms(
                roomListState = aiccRoomsWorkspaceState(roomsState),
                view = view,
                cards = cards,
                actions = actions,
                searchFocus = searchFocus,
                listFocus = listFocus,
                openRoom = roomOpen,
                primary = remember(viewModel) {
                    // remember keeps one bound reference per viewModel, so recomposition hands
                    // CompactRooms the same callback instead of a new object each time.
                    viewModel::closeRoom
                },
                secondary = remember(viewModel) {
                    viewModel::createRoom
                },
            )
        } else {
            TiledRooms(
                viewModel = viewModel,
                roomListState = aiccRoomsWorkspaceState(roomsState),
                view = view,
                cards = cards,
                actions = actions,
                panePrefs = panePrefs,
                layout = layout,
                searchFocus = searchFocus,
                listFocus = listFocus,
                scope = scope,
            )
        }
        val notice = aiccRoomsWorkspaceState(roomsState).notice
        if (notice != null) {
            val onNoticeDismiss = remember(viewModel) {
                viewModel::dismissNotice
            }
            NoticeToast(notice = notice, onDismiss = onNoticeDismiss, modifier = Modifier.align(Alignment.BottomCenter))
        }
        val sessionNotices = aiccRoomsWorkspaceState(roomsState).sessionNotices
        val mentionNotices = aiccRoomsWorkspaceState(roomsState).mentionNotices
        val connectors = aiccRoomsWorkspaceState(roomsState).connectors
        // The toast column is composed only while either list has an entry; with both empty
        // nothing is placed.
        if (sessionNotices.isNotEmpty() || mentionNotices.isNotEmpty()) {
            // Keyed on roomsState rather than viewModel because the lambda reads roomsState; a new
            // state object must give a new lambda.
            val onRoomId = remember(roomsState) {
                { roomId: String -> roomIdOf(roomsState, roomId) }
            }
            val onSessionOpen = remember(viewModel) {
                viewModel::openSessionNotice
            }
            val onSessionDismiss = remember(viewModel) {
                viewModel::dismissSessionNotice
            }
            val onMentionOpen = remember(viewModel) {
                viewModel::openMention
            }
            val onMentionDismiss = remember(viewModel) {
                viewModel::dismissMention
            }
            // Placed top-end, apart from the single notice at bottom-center, so both can show at
            // once.
            SessionNoticeToasts(
                sessionNotices = sessionNotices,
                mentions = mentionNotices,
                connectors = connectors,
                roomId = onRoomId,
                onOpen = onSessionOpen,
                onDismiss = onSessionDismiss,
                onOpenMention = onMentionOpen,
                onDismissMention = onMentionDismiss,
                modifier = Modifier.align(Alignment.TopEnd),
            )
        }
    }
}

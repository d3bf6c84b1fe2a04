package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.ContextMenuArea
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.kmp.presentation.screens.notifications.BackofficeNotificationBell
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.GradientHeader
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.back_office_chat
import torbeto.composeapp.generated.resources.backoffice_ws_back
import torbeto.composeapp.generated.resources.cd_search
import torbeto.composeapp.generated.resources.matrix_feed_title
import torbeto.composeapp.generated.resources.matrix_new_dm_dialog_title
import torbeto.composeapp.generated.resources.matrix_no_messages
import torbeto.composeapp.generated.resources.sa_cf_conference_active
import torbeto.composeapp.generated.resources.sa_cf_settings

/**
 * The rooms workspace: connection banner, search, and the rooms of the catalog and of Matrix in
 * the view model's order with their unread counts. Opening a room follows its resolution: a
 * synced room opens, a room behind an access request asks for access, any other room is entered
 * and joined before it opens. The context menu reaches the room's settings and its conference.
 */
@Composable
fun BackofficeWorkspace(
    viewModel: MatrixVM,
    viewState: MatrixVMState,
    bottomNavigationPadding: PaddingValues,
    onBack: (() -> Unit)?,
    onCreateDirectChat: (() -> Unit)?,
    navigateToRoom: (roomId: String, roomName: String) -> Unit,
    navigateToEvent: (roomId: String, roomName: String, eventId: String) -> Unit,
    navigateToThread: (roomId: String, roomName: String, eventId: String) -> Unit,
    navigateToRoomSettings: (roomId: String, roomName: String) -> Unit,
    navigateToConference: (roomName: String, conferenceRoomId: String?) -> Unit,
    navigateToPersonalFeed: () -> Unit = {},
) {
    var query by rememberSaveable { mutableStateOf("") }
    val rooms = remember(viewState.rooms, viewState.backofficeGroups, query) {
        if (query.isBlank()) viewState.rooms
        else backofficeSearchRooms(viewState.rooms, query) { room -> backofficeGroupPaths(room, viewState.backofficeGroups) }
    }
    var showConnectionDetails by remember { mutableStateOf(false) }
    val settingsLabel = stringResource(Res.string.sa_cf_settings)
    val conferenceLabel = stringResource(Res.string.sa_cf_conference_active)
    val listState = rememberLazyListState()
    Column(Modifier.fillMaxSize().background(SuperAppTheme.colors.background).padding(bottomNavigationPadding)) {
        GradientHeader {
            Row(
                Modifier.fillMaxWidth().defaultMinSize(minHeight = 56.dp).padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                onBack?.let { HeaderIconButton(BackofficeIcons.arrowBack, stringResource(Res.string.backoffice_ws_back), it) }
                Text(
                    stringResource(Res.string.back_office_chat),
                    modifier = Modifier.weight(1f).padding(start = 8.dp),
                    color = SuperAppTheme.colors.textPrimary,
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                )
                IconButton(onClick = navigateToPersonalFeed) {
                    Icon(BackofficeIcons.chatBubble, contentDescription = stringResource(Res.string.matrix_feed_title), tint = SuperAppTheme.elementBrand)
                }
                BackofficeNotificationBell()
                onCreateDirectChat?.let { create ->
                    IconButton(onClick = create) {
                        Icon(Icons.Rounded.Edit, contentDescription = stringResource(Res.string.matrix_new_dm_dialog_title), tint = SuperAppTheme.elementBrand)
                    }
                }
            }
        }
        BackofficeConnectionBannerView(viewState, onRetry = viewModel::reconnectBackoffice, onDetails = { showConnectionDetails = true })
        if (showConnectionDetails) BackofficeConnectionDiagnosticsDialog(viewModel, onDismiss = { showConnectionDetails = false })
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            placeholder = { Text(stringResource(Res.string.cd_search)) },
            singleLine = true,
            colors = matrixTextFieldColors(),
        )
        if (rooms.isEmpty()) {
            EmptyState(BackofficeIcons.workspaces, stringResource(Res.string.matrix_no_messages), null, Modifier.weight(1f))
        } else {
            Box(Modifier.weight(1f).fillMaxWidth()) {
                LazyColumn(Modifier.fillMaxSize(), state = listState) {
                    items(rooms.size, key = { rooms[it].id }) { index ->
                        val room = rooms[index]
                        val matrixId = room.matrixRoomId ?: room.id
                        ContextMenuArea(
                            items = {
                                listOf(
                                    ContextMenuItem(settingsLabel) { navigateToRoomSettings(matrixId, room.name) },
                                    ContextMenuItem(conferenceLabel) {
                                        navigateToConference(room.name, backofficeConferenceRoomId(viewState, matrixId))
                                    },
                                )
                            },
                        ) {
                            WorkspaceRoomRow(viewModel, room, entering = room.id in viewState.joiningCatalogRooms) {
                                openWorkspaceRoom(viewModel, viewState, room, navigateToRoom)
                            }
                        }
                        KitRule()
                    }
                }
                BackofficeVerticalScrollbar(listState, Modifier.align(Alignment.CenterEnd).fillMaxHeight())
            }
        }
    }
}

/** The room's folder chains, root first: its own folder and every folder it is shared into. */
internal fun backofficeGroupPaths(room: MatrixRoom, groups: List<BackofficeRoomGroup>): List<List<BackofficeRoomGroup>> {
    val groupsById = groups.associateBy { it.id }
    return (listOfNotNull(room.backofficeGroupId) + room.backofficeGroupIds).distinct().mapNotNull { id ->
        generateSequence(groupsById[id]) { it.parentId?.let(groupsById::get) }
            .take(groupsById.size).toList().reversed().takeIf { it.isNotEmpty() }
    }
}

private fun openWorkspaceRoom(
    viewModel: MatrixVM,
    viewState: MatrixVMState,
    room: MatrixRoom,
    navigateToRoom: (roomId: String, roomName: String) -> Unit,
) {
    val matrixId = room.matrixRoomId ?: room.id
    when (backofficeRoomResolution(matrixId, viewState.matrixSyncRooms, viewState.rooms, matrixId in viewState.historyDeniedRooms)) {
        BackofficeRoomResolution.READY -> navigateToRoom(matrixId, room.name)
        BackofficeRoomResolution.REQUEST_ACCESS -> viewModel.obtainEvent(MatrixVMEvent.RequestRoomAccess(room.id, null))
        BackofficeRoomResolution.ENTER_AND_JOIN -> {
            viewModel.obtainEvent(MatrixVMEvent.JoinCatalogRoom(room.id))
            navigateToRoom(matrixId, room.name)
        }
    }
}

@Composable
private fun WorkspaceRoomRow(viewModel: MatrixVM, room: MatrixRoom, entering: Boolean, onOpen: () -> Unit) {
    val avatar = rememberMatrixMedia(viewModel, room.avatarUrl)
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        MatrixAvatar(name = room.name, seedId = room.id, size = 40.dp, imageBytes = avatar, cacheKey = room.avatarUrl)
        Column(Modifier.weight(1f)) {
            Text(
                room.name,
                color = SuperAppTheme.colors.textPrimary,
                fontWeight = if (room.unreadCount > 0) FontWeight.SemiBold else FontWeight.Normal,
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            val preview = room.lastMessage?.takeIf { it.isNotBlank() }
            if (preview != null || entering) {
                Text(
                    if (entering) "…" else preview.orEmpty(),
                    color = SuperAppTheme.elementSub,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            room.lastMessageTime?.let { Text(formatMessageTime(it), color = SuperAppTheme.elementSub, fontSize = 12.sp) }
            MatrixBadge(room.unreadCount)
        }
    }
}

/*
 * Builds the Back Office rooms screen: a header, a connection banner, a search field and the
 * catalog tree. Every room opening goes through openWorkspaceRoom, which opens the room, asks for
 * access, or joins and opens, depending on the room's resolution. A safety switch decides where an
 * opened room goes. Without it, the room opens on its own screen through the navigation callbacks.
 * With it, the room opens here, and mainRoomId plus one tab holder, shared by the tree, the tab
 * strip and the split panes, track the main and aside rooms. Typing opens a floating message
 * search that merges local and server hits. Small helpers resolve room names and folder chains.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeRoomMenu
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.rememberRoomKnowledgeAvailable
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.rememberSaveToKnowledgeAction
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixSearchHit
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.kmp.infrastructure.safety.rememberSafetySwitch
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDialog
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogMenuEntry
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogOpenRequests
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogUndoBar
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.LocalBackofficeCatalog
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.rememberBackofficeCatalogController
import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementMenu
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessageSearchPanel
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessageSearchState
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeSearchPerson
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeSearchRoom
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeSearchRow
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.RunBackofficeMessageSearch
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.filterHitsByDate
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.loadMoreSearch
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.localSearchHits
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.matchSearchRooms
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.mergeSearchHits
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.searchPeriodStartMs
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.searchRows
import com.norravan.softphone.kmp.presentation.screens.matrix.workspace.BackofficeRoomPaneStrip
import com.norravan.softphone.kmp.presentation.screens.matrix.workspace.BackofficeRoomSplit
import com.norravan.softphone.kmp.presentation.screens.matrix.workspace.BackofficeRoomTab
import com.norravan.softphone.kmp.presentation.screens.matrix.workspace.BackofficeRoomTabStrip
import com.norravan.softphone.kmp.presentation.screens.matrix.workspace.BackofficeRoomTabsHolder
import com.norravan.softphone.kmp.presentation.screens.matrix.workspace.asideBeside
import com.norravan.softphone.kmp.presentation.screens.matrix.workspace.tabIds
import com.norravan.softphone.kmp.presentation.screens.notifications.BackofficeNotificationBell
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.PaneDivider
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.GradientHeader
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import kotlinx.datetime.TimeZone
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.back_office_chat
import torbeto.composeapp.generated.resources.backoffice_ws_back
import torbeto.composeapp.generated.resources.bo_cat_room_create
import torbeto.composeapp.generated.resources.cd_search
import torbeto.composeapp.generated.resources.matrix_feed_title
import torbeto.composeapp.generated.resources.matrix_new_dm_dialog_title
import torbeto.composeapp.generated.resources.matrix_no_messages
import torbeto.composeapp.generated.resources.sa_cf_conference_active
import torbeto.composeapp.generated.resources.sa_cf_settings

/**
 * The rooms workspace: connection banner, search, and the catalog tree (folders, rooms, topics,
 * favorites, the archive) drawn from the catalog controller, each row with its catalog menu.
 * Opening a room follows its resolution: a synced room opens, a room behind an access request asks
 * for access, any other room is entered and joined before it opens. The header reaches the
 * personal feed, the management pages and room creation; the search field also searches messages,
 * and a hit opens its room at the message. With the room split switch on, rooms open in the
 * workspace itself: tabs of the open rooms on top and a second room beside the main one.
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
    navigateToRoomKnowledge: (roomId: String, roomName: String) -> Unit,
    navigateToConference: (roomName: String, conferenceRoomId: String?) -> Unit,
    navigateToPersonalFeed: () -> Unit = {},
) {
    // A catalog provided by an enclosing composition wins; only when there is none does the
    // workspace remember its own controller built from the view model.
    val catalog = LocalBackofficeCatalog.current ?: rememberBackofficeCatalogController(viewModel)
    // The query survives recreation through rememberSaveable, but searchOpen below does not, so a
    // restored screen shows the typed text with the search panel closed.
    var query by rememberSaveable { mutableStateOf("") }
    var searchOpen by remember { mutableStateOf(false) }
    // Read on each composition; every split branch below checks it, switching between navigating
    // away and showing rooms in place.
    val split = rememberSafetySwitch(SafetySwitch.BACKOFFICE_ROOM_SPLIT)
    val scope = rememberCoroutineScope()
    val preferences = koinInject<BackofficeWorkspacePreferencesRepository>()
    // One holder per preferences instance, shared by openRoom, openBeside and WorkspaceRoomPanes,
    // so all three act on the same tab state.
    val tabs = remember(preferences) { BackofficeRoomTabsHolder(preferences, scope) }
    // Matrix id of the room in the main pane; null means nothing is open, and the panes show the
    // empty state.
    var mainRoomId by rememberSaveable { mutableStateOf<String?>(null) }
    // Reruns whenever the user id changes, binding the holder to that user before calling
    // loadSplit, in that order.
    LaunchedEffect(tabs, viewState.userId) {
        tabs.bindUser(viewState.userId)
        tabs.loadSplit()
    }
    // Set by the banner's details action and cleared by the dialog's dismiss; it is not saved
    // across recreation.
    var showConnectionDetails by remember { mutableStateOf(false) }
    // Resolved here once, so the catalog menu entries built further down carry plain strings.
    val settingsLabel = stringResource(Res.string.sa_cf_settings)
    val conferenceLabel = stringResource(Res.string.sa_cf_conference_active)
    // Without the split a room opens on its own screen; with it the room becomes the main one here.
    val openRoom: (MatrixRoom) -> Unit = { room ->
        openWorkspaceRoom(viewModel, viewState, room) { id, name ->
            if (split) {
                // mainRoomId is set first and the tabs then settle on the same id, so the pane and
                // the tab strip point at the same room.
                mainRoomId = id
                tabs.settleOnMain(id)
            } else {
                navigateToRoom(id, name)
            }
        }
    }
    // Null without the split, so the tree gets no open-beside handler. With the split, a room
    // opened this way becomes the main room when none is open; otherwise it goes to the aside of
    // the current main room.
    val openBeside: ((MatrixRoom) -> Unit)? = if (!split) null else { room ->
        openWorkspaceRoom(viewModel, viewState, room) { id, _ ->
            if (mainRoomId == null) mainRoomId = id else tabs.openInAside(id, mainRoomId)
        }
    }
    // Hands openRoom to CatalogOpenRequests with this catalog, so the rooms it opens pass through
    // the same resolution and split handling as a tap in the tree.
    CatalogOpenRequests(catalog, openRoom)
    Column(Modifier.fillMaxSize().background(SuperAppTheme.colors.background).padding(bottomNavigationPadding)) {
        GradientHeader {
            Row(
                Modifier.fillMaxWidth().defaultMinSize(minHeight = 56.dp).padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The back button appears only when a back handler is passed in.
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
                BackofficeManagementMenu(
                    ownMatrixUserId = viewState.userId,
                    nameOf = { id, fallback -> viewModel.nombreParaMostrar(id, fallback) },
                    onOpenEvent = navigateToEvent,
                )
                BackofficeNotificationBell()
                // editing = null opens the room form for a new room, matching the create label.
                HeaderIconButton(Icons.Rounded.Add, stringResource(Res.string.bo_cat_room_create), {
                    catalog.open(CatalogDialog.RoomForm(editing = null))
                })
                // The direct-chat button appears only when a creation handler is passed in.
                onCreateDirectChat?.let { create ->
                    IconButton(onClick = create) {
                        Icon(Icons.Rounded.Edit, contentDescription = stringResource(Res.string.matrix_new_dm_dialog_title), tint = SuperAppTheme.elementBrand)
                    }
                }
            }
        }
        // Retry calls reconnectBackoffice, and details raises the diagnostics dialog drawn just
        // below.
        BackofficeConnectionBannerView(viewState, onRetry = viewModel::reconnectBackoffice, onDetails = { showConnectionDetails = true })
        if (showConnectionDetails) BackofficeConnectionDiagnosticsDialog(viewModel, onDismiss = { showConnectionDetails = false })
        // Any edit reopens the search panel. Escape closes it, and the handler returns true only
        // when it actually closed an open panel, so Escape is consumed in that case and passed on
        // otherwise.
        OutlinedTextField(
            value = query,
            onValueChange = {
                query = it
                searchOpen = true
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
                .onPreviewKeyEvent { event ->
                    (event.type == KeyEventType.KeyDown && event.key == Key.Escape && searchOpen).also { if (it) searchOpen = false }
                },
            placeholder = { Text(stringResource(Res.string.cd_search)) },
            singleLine = true,
            colors = matrixTextFieldColors(),
        )
        Box(Modifier.weight(1f).fillMaxWidth()) {
            Row(Modifier.fillMaxSize()) {
                // With the split the tree is fixed at TREE_WIDTH_DP (320 dp) and the panes take
                // the rest; without it the tree takes the full width.
                val treeModifier = if (split) Modifier.width(TREE_WIDTH_DP.dp).fillMaxHeight() else Modifier.weight(1f).fillMaxHeight()
                // The empty state shows only when both the synced rooms and the catalog rooms are
                // empty; either list alone is enough to draw the tree.
                if (viewState.rooms.isEmpty() && viewState.backofficeRooms.isEmpty()) {
                    EmptyState(BackofficeIcons.workspaces, stringResource(Res.string.matrix_no_messages), null, treeModifier)
                } else {
                    // The selected room is highlighted only in split mode; without the split no
                    // row is marked as selected.
                    BackofficeCatalogTree(
                        viewState = viewState,
                        catalog = catalog,
                        query = query,
                        selectedRoomId = mainRoomId.takeIf { split },
                        onOpenRoom = openRoom,
                        onOpenRoomBeside = openBeside,
                        extraRoomEntries = { room ->
                            val matrixId = room.matrixRoomId ?: room.id
                            listOf(
                                CatalogMenuEntry.Divider,
                                CatalogMenuEntry.Action(settingsLabel, null) { navigateToRoomSettings(matrixId, room.name) },
                                CatalogMenuEntry.Action(conferenceLabel, null) {
                                    // The conference id is looked up by the room's Matrix id,
                                    // falling back to the catalog id, and may be null.
                                    navigateToConference(room.name, backofficeConferenceRoomId(viewState, matrixId))
                                },
                            )
                        },
                        onLoadArchive = { viewModel.obtainEvent(MatrixVMEvent.LoadArchive) },
                        modifier = treeModifier,
                    )
                }
                // The divider and the panes exist only with the split; weight 1f gives the panes
                // all the width next to the fixed-width tree.
                if (split) {
                    PaneDivider()
                    Box(Modifier.weight(1f).fillMaxHeight()) {
                        WorkspaceRoomPanes(
                            viewModel = viewModel,
                            viewState = viewState,
                            tabs = tabs,
                            mainRoomId = mainRoomId,
                            onMainRoom = { mainRoomId = it },
                            navigateToThread = navigateToThread,
                            navigateToRoomSettings = navigateToRoomSettings,
                            navigateToRoomKnowledge = navigateToRoomKnowledge,
                            navigateToConference = navigateToConference,
                        )
                    }
                }
            }
            // Drawn in the Box after the Row, so the search panel overlays the top of the tree and
            // panes instead of pushing them down.
            if (searchOpen) {
                // Both open handlers close the panel first and then navigate or open, so the
                // overlay never stays over the opened room.
                WorkspaceMessageSearch(
                    viewModel = viewModel,
                    viewState = viewState,
                    query = query,
                    activeRoomId = mainRoomId.takeIf { split },
                    onOpenRoom = { room ->
                        searchOpen = false
                        openRoom(room)
                    },
                    onOpenHit = { hit, roomName ->
                        searchOpen = false
                        // A reply inside a thread opens in its thread; any other message in its room at the message.
                        val thread = viewState.messagesMap[hit.roomId]?.firstOrNull { it.id == hit.eventId }?.threadRootId
                        if (thread != null && thread != hit.eventId) navigateToThread(hit.roomId, roomName, thread)
                        else navigateToEvent(hit.roomId, roomName, hit.eventId)
                    },
                    modifier = Modifier.align(Alignment.TopCenter).padding(horizontal = 12.dp),
                )
            }
            // Placed last in the Box, so the undo bar draws above the tree, the panes and the
            // search panel, at the bottom left.
            CatalogUndoBar(catalog, Modifier.align(Alignment.BottomStart).padding(start = 12.dp, bottom = 16.dp))
        }
    }
}

/**
 * The message search under the workspace search field: one search over all synced rooms (or the
 * main room when the scope chip is off), with the catalog rooms and the people that match, the
 * recent queries of the user, and the server hits merged with the loaded messages.
 */
@Composable
private fun WorkspaceMessageSearch(
    viewModel: MatrixVM,
    viewState: MatrixVMState,
    query: String,
    activeRoomId: String?,
    onOpenRoom: (MatrixRoom) -> Unit,
    onOpenHit: (hit: MatrixSearchHit, roomName: String) -> Unit,
    modifier: Modifier,
) {
    val feature = viewModel.messagesFeature
    // Remembered once with allRooms on; the query is copied in on every composition, so the state
    // always mirrors the field.
    val state = remember { BackofficeMessageSearchState().apply { allRooms = true } }
    state.query = query
    // All synced room ids, or only the main room when allRooms is off. When there is no main room
    // (split off or nothing open), that list is empty and nothing is searched.
    val roomIds = remember(state.allRooms, viewState.matrixSyncRooms, activeRoomId) {
        if (state.allRooms) viewState.matrixSyncRooms.map { it.id } else listOfNotNull(activeRoomId)
    }
    RunBackofficeMessageSearch(state, feature, roomIds)
    val userId = viewState.userId.orEmpty()
    var recent by remember { mutableStateOf(emptyList<String>()) }
    // Recent queries are reloaded whenever the user id changes; a missing user id is passed as the
    // empty string.
    LaunchedEffect(userId) { recent = feature.recentSearches(userId) }
    val roomNameOf = { id: String -> workspaceRoomName(viewState, id) }
    // Rebuilt only when the people map or the agent list changes. Agents go into a HashSet, so
    // each person's agent check is a set lookup rather than a list scan.
    val people = remember(viewState.backofficePeopleByMxid, viewState.backofficeAiAgents) {
        val agents = viewState.backofficeAiAgents.mapTo(HashSet()) { it.matrixUserId }
        viewState.backofficePeopleByMxid.values.map { person ->
            BackofficeSearchPerson(person.matrixUserId, viewModel.nombreParaMostrar(person.matrixUserId, person.displayName), person.matrixUserId in agents)
        }
    }
    // People match only from two trimmed characters up, by case-insensitive substring of the
    // display name. For example, " a " trims to one character and matches nobody, while "an"
    // matches any name containing "An".
    val matchedPeople = people.filter { query.trim().length >= 2 && it.name.contains(query.trim(), ignoreCase = true) }
    // Only catalog rooms that are not archived and have a Matrix id are offered, so the orEmpty
    // that follows never meets a null.
    val rooms = matchSearchRooms(viewState.backofficeRooms.filter { !it.isArchived && it.matrixRoomId != null }, query, { it.name }, { it.description })
        .map { BackofficeSearchRoom(it.matrixRoomId.orEmpty(), it.name, it.description) }
    // Local hits come only from messages already loaded for each room in scope; a room with
    // nothing loaded adds none.
    val local = roomIds.flatMap { localSearchHits(viewState.messagesMap[it].orEmpty(), query) }
    val from = searchPeriodStartMs(state.period, nowMs(), TimeZone.currentSystemDefault())
    // Local and server hits are merged, then hits before the period start are dropped (there is no
    // upper bound), then only the chosen sender is kept when one is set.
    val hits = filterHitsByDate(mergeSearchHits(local, state.serverHits), from, null)
        .filter { state.senderId == null || it.senderId == state.senderId }
    // Rows are grouped by room only when searching all rooms; a single-room search lists the hits
    // flat.
    val rows = searchRows(rooms, hits, groupByRoom = state.allRooms)
    BackofficeMessageSearchPanel(
        state = state,
        rows = rows,
        people = matchedPeople,
        authors = people,
        recentQueries = recent,
        roomNameOf = roomNameOf,
        senderNameOf = { viewModel.nombreParaMostrar(it) },
        canSearchAllRooms = true,
        onLoadMore = { loadMoreSearch(state, feature, roomIds) },
        onOpen = { row ->
            feature.rememberSearch(userId, query)
            when (row) {
                is BackofficeSearchRow.Message -> onOpenHit(row.hit, roomNameOf(row.hit.roomId))
                is BackofficeSearchRow.Room -> viewState.rooms.firstOrNull { (it.matrixRoomId ?: it.id) == row.room.matrixRoomId }?.let(onOpenRoom)
            }
        },
        modifier = modifier,
    )
}

/**
 * The rooms opened in the workspace with the split switch on: the tab strip of the main room and
 * the pinned ones, and the main room with the aside room beside it in a resizable split. Closing
 * the main tab hands the main place to the aside (or the oldest pin).
 */
@Composable
private fun WorkspaceRoomPanes(
    viewModel: MatrixVM,
    viewState: MatrixVMState,
    tabs: BackofficeRoomTabsHolder,
    mainRoomId: String?,
    onMainRoom: (String?) -> Unit,
    navigateToThread: (roomId: String, roomName: String, eventId: String) -> Unit,
    navigateToRoomSettings: (roomId: String, roomName: String) -> Unit,
    navigateToRoomKnowledge: (roomId: String, roomName: String) -> Unit,
    navigateToConference: (roomName: String, conferenceRoomId: String?) -> Unit,
) {
    // No main room means nothing to show: the empty state fills the area, and the strip and split
    // are skipped.
    if (mainRoomId == null) {
        EmptyState(BackofficeIcons.workspaces, stringResource(Res.string.matrix_no_messages), null, Modifier.fillMaxSize())
        return
    }
    // Rooms are keyed by Matrix id when set, else by their own id, the same key used across this
    // file.
    val roomOf = { id: String -> viewState.rooms.firstOrNull { (it.matrixRoomId ?: it.id) == id } }
    // Null when no aside room is paired with the current main room.
    val aside = tabs.state.asideBeside(mainRoomId)
    // A returned next room becomes the main one. A null result empties the panes only when the
    // closed tab was the main room; closing another tab leaves the main room as it is.
    val close = { id: String ->
        val next = tabs.close(id, mainRoomId)
        if (next != null) onMainRoom(next) else if (id == mainRoomId) onMainRoom(null)
    }
    @Composable
    fun pane(id: String, isAside: Boolean) = key(id) {
        val name = workspaceRoomName(viewState, id)
        // As on the room's own screen: with knowledge, the button offers knowledge or settings.
        val hasKnowledge = rememberRoomKnowledgeAvailable(viewModel, id)
        // Each pane has its own menu flag, so the main and aside rooms can show their knowledge
        // menus independently.
        var roomMenuOpen by remember { mutableStateOf(false) }
        // Back inside a pane closes that room's tab through close instead of leaving the
        // workspace.
        MatrixRoomMessages(
            roomId = id,
            roomName = name,
            chatManager = viewModel,
            onBack = { close(id) },
            onMessageClick = { message -> navigateToThread(id, name, message.id) },
            onOpenKnowledge = { if (hasKnowledge) roomMenuOpen = true else navigateToRoomSettings(id, name) },
            onConference = { navigateToConference(name, backofficeConferenceRoomId(viewState, id)) },
            onSaveToKnowledge = rememberSaveToKnowledgeAction(viewModel, id),
            aside = isAside,
        )
        if (roomMenuOpen) {
            // Each choice clears the flag before navigating, so the menu is gone if the user
            // returns.
            KnowledgeRoomMenu(
                onOpenRoomSettings = { roomMenuOpen = false; navigateToRoomSettings(id, name) },
                onOpenKnowledge = { roomMenuOpen = false; navigateToRoomKnowledge(id, name) },
                onDismiss = { roomMenuOpen = false },
            )
        }
    }
    Column(Modifier.fillMaxSize()) {
        BackofficeRoomTabStrip(
            tabs = tabs.state.tabIds(mainRoomId).map { id ->
                val room = roomOf(id)
                // Each tab flags whether it is the main or aside room, and carries its unread
                // count and whether any highlight exists; a room missing from the synced list
                // shows 0 and no highlight.
                BackofficeRoomTab(id, workspaceRoomName(viewState, id), id == mainRoomId, id == aside, room?.unreadCount ?: 0, (room?.highlightCount ?: 0) > 0)
            },
            onSelect = { id ->
                if (id != mainRoomId) {
                    // Selecting the tab that is already main does nothing; any other tab becomes
                    // main, and the holder settles on it in the same order openRoom uses.
                    onMainRoom(id)
                    tabs.settleOnMain(id)
                }
            },
            onClose = { close(it) },
        )
        val strip = { id: String? -> BackofficeRoomPaneStrip(workspaceRoomName(viewState, id.orEmpty()), roomOf(id.orEmpty())?.unreadCount ?: 0) }
        // Both strips are built even without an aside; asideOpen tells the split whether to show
        // the second pane at all.
        BackofficeRoomSplit(
            holder = tabs,
            asideOpen = aside != null,
            mainStrip = strip(mainRoomId),
            asideStrip = strip(aside),
            main = { pane(mainRoomId, isAside = false) },
            aside = { aside?.let { pane(it, isAside = true) } },
        )
    }
}

/** The room's folder chains, root first: its own folder and every folder it is shared into. */
internal fun backofficeGroupPaths(room: MatrixRoom, groups: List<BackofficeRoomGroup>): List<List<BackofficeRoomGroup>> {
    // The primary folder comes first, then the shared folders, with duplicates dropped. Each chain
    // follows parentId upward, capped at the number of groups so a parent cycle cannot loop
    // forever, then is reversed to root-first. An id with no known group gives an empty chain and
    // is skipped. Example: a room in C, where C's parent is B and B's parent is A, gives [A, B,
    // C].
    val groupsById = groups.associateBy { it.id }
    return (listOfNotNull(room.backofficeGroupId) + room.backofficeGroupIds).distinct().mapNotNull { id ->
        generateSequence(groupsById[id]) { it.parentId?.let(groupsById::get) }
            .take(groupsById.size).toList().reversed().takeIf { it.isNotEmpty() }
    }
}

/**
 * Decides from the resolution whether to open, ask for access, or join and open. Navigation always
 * uses the Matrix id, while the access and join events carry the catalog id.
 */
private fun openWorkspaceRoom(
    viewModel: MatrixVM,
    viewState: MatrixVMState,
    room: MatrixRoom,
    navigateToRoom: (roomId: String, roomName: String) -> Unit,
) {
    val matrixId = room.matrixRoomId ?: room.id
    // Whether the room's history was denied is passed as a flag, taken from historyDeniedRooms.
    when (backofficeRoomResolution(matrixId, viewState.matrixSyncRooms, viewState.rooms, matrixId in viewState.historyDeniedRooms)) {
        BackofficeRoomResolution.READY -> navigateToRoom(matrixId, room.name)
        // Only an access request is sent here; the room is not opened.
        BackofficeRoomResolution.REQUEST_ACCESS -> viewModel.obtainEvent(MatrixVMEvent.RequestRoomAccess(room.id, null))
        // The join is sent and the room opens right away, without waiting for the join to finish.
        BackofficeRoomResolution.ENTER_AND_JOIN -> {
            viewModel.obtainEvent(MatrixVMEvent.JoinCatalogRoom(room.id))
            navigateToRoom(matrixId, room.name)
        }
    }
}

/**
 * Fixed tree width in dp, used only in split mode.
 */
private const val TREE_WIDTH_DP = 320

/** A room's name by its Matrix id: the synced room, else the catalog or archive entry, else the id. */
private fun workspaceRoomName(viewState: MatrixVMState, matrixRoomId: String): String =
    viewState.rooms.firstOrNull { (it.matrixRoomId ?: it.id) == matrixRoomId }?.name
        ?: (viewState.backofficeRooms + viewState.backofficeArchive?.rooms.orEmpty()).firstOrNull { it.matrixRoomId == matrixRoomId }?.name
        ?: matrixRoomId

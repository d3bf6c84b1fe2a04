/*
 * Building blocks of the rooms screen's tiled layout. AiccRoomListPane draws a title row, the
 * search field, a row with the filter button and channel tabs, and a lazy list of room cards.
 * AiccRoomListColumn reuses it as the list column, with an opaque background when it floats.
 * TiledRoomsSidePane and MultiChatGrid fill the context and chat columns from the current
 * selection. TiledRoomsColumnShell lays out list | main | context with splitters, strips and
 * overlays. User actions leave through AiccRoomListActions; state, view and cards all come from
 * the caller.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.OverlayPanel
import com.norravan.superapp.designsystem.adaptive.PaneSplitter
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePanes
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_queue_filter
import torbeto.composeapp.generated.resources.aicc_rooms_chat_select
import torbeto.composeapp.generated.resources.aicc_rooms_filters
import torbeto.composeapp.generated.resources.aicc_rooms_panel_resize
import torbeto.composeapp.generated.resources.aicc_rooms_queue_search
import torbeto.composeapp.generated.resources.aicc_rooms_queue_title
import torbeto.composeapp.generated.resources.aicc_rooms_tags_all

/** Room list: the search field and the cards of the shown rooms (compact layout: the whole screen). */
@Composable
fun AiccRoomListPane(
    state: AiccRoomsState,
    view: AiccRoomListView,
    cards: List<AiccRoomCardData>,
    actions: AiccRoomListActions,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    modifier: Modifier = Modifier,
    header: (@Composable () -> Unit)? = null,
) {
    val title = stringResource(Res.string.aicc_rooms_queue_title)
    Column(modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
            )
            // AiccRoomListColumn puts its layout menu in this slot.
            header?.invoke()
        }
        // Arrow-down moves focus from the search field to the list. runCatching swallows the
        // exception requestFocus throws when the list's FocusRequester is not attached yet.
        AiccQueueSearchField(
            query = state.query,
            placeholder = stringResource(Res.string.aicc_rooms_queue_search),
            onQueryChange = actions.onQuery,
            focusRequester = searchFocus,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            onArrowDown = { runCatching { listFocus.requestFocus() } },
        )
        // The tag filters (their dialog) and the channel tabs, each with the server's count.
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val filtersLabel = stringResource(Res.string.aicc_rooms_filters)
            // The button is highlighted while any tag filter is active and passes its tint to the
            // icon.
            AiccSquareButton(filtersLabel, view.filtersActive, 32.dp, actions.onOpenFilters) { tint ->
                Icon(painterResource(Res.drawable.aicc_queue_filter), filtersLabel, Modifier.size(18.dp), tint)
            }
            // The "all" tab gets the localised label, and the others use the channel label. A
            // channel missing from channelCounts shows 0.
            view.channelTabs.forEach { channel ->
                AiccQueueChip(
                    label = if (channel == "all") stringResource(Res.string.aicc_rooms_tags_all) else aiccChannelLabel(channel),
                    active = channel == view.channel,
                    onClick = { actions.onChannel(channel) },
                    count = view.channelCounts[channel] ?: 0,
                )
            }
        }
        // Cards are built from view.shown in the same order, so a card's index names its room.
        val rooms = view.shown
        // The list is focusable, so the arrow-down from search has a target.
        LazyColumn(Modifier.weight(1f).fillMaxWidth().focusRequester(listFocus).focusable()) {
            // Keys are room ids, so item state follows its room when the order changes. rooms[i]
            // throws if cards is longer than view.shown.
            itemsIndexed(cards, key = { i, _ -> rooms[i].roomId }) { i, card ->
                val room = rooms[i]
                // Only the tags whose id is in the room's tagIds are shown. Null tags give none.
                val roomTags = state.tags.orEmpty().filter { it.id in room.tagIds }
                // The card is marked active when the current selection is this room.
                AiccRoomCard(
                    room, card, roomTags,
                    active = state.selection?.roomId == room.roomId,
                    focused = false,
                    onOpen = { actions.onOpenRoom(room.roomId) },
                    onSession = { actions.onSession(room.roomId, it) },
                    onContragent = { actions.onContragent(room.roomId, it) },
                )
            }
        }
    }
}

/** The list column of the tiled layout, inline or as an overlay, with the layout menu in its header. */
@Composable
fun AiccRoomListColumn(
    view: AiccRoomListView,
    cards: List<AiccRoomCardData>,
    state: AiccRoomsState,
    actions: AiccRoomListActions,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    overlay: Boolean,
    layoutMenu: @Composable () -> Unit,
) {
    // As an overlay it gets the screen background, so the column underneath does not show through.
    AiccRoomListPane(
        state, view, cards, actions, searchFocus, listFocus,
        modifier = if (overlay) Modifier.background(SuperAppTheme.colors.background) else Modifier,
        header = layoutMenu,
    )
}

/** The context column of the tiled layout: the selected room's context, blank without a room. */
@Composable
fun TiledRoomsSidePane(
    hasRoom: Boolean,
    state: AiccRoomsState,
    actions: AiccRoomListActions,
    listFocus: FocusRequester,
    contextOverlay: MutableState<Boolean>,
) {
    val selection = state.selection
    // Draws nothing when hasRoom is false or there is no selection.
    if (!hasRoom || selection == null) return
    AiccContextPane(selection, Modifier.fillMaxSize())
}

/** The chat column of the tiled layout: the selected room's chat, or a hint to pick one. */
@Composable
fun MultiChatGrid(
    viewModel: AiccRoomsVM,
    state: AiccRoomsState,
    actions: AiccRoomListActions,
    layout: WindowLayout,
    panePrefs: WorkspacePanePreferences,
    selection: AiccRoomSelection?,
    modifier: Modifier = Modifier,
) {
    // Without a selection, a centred empty state asks the user to pick a chat.
    if (selection == null) {
        Box(modifier, contentAlignment = Alignment.Center) {
            EmptyState(BackofficeIcons.chatBubble, stringResource(Res.string.aicc_rooms_chat_select), null)
        }
        return
    }
    // openRoom is collected as state, so the chat recomposes when it changes. aiccSharedCardOf
    // gets its current value together with the selected room id.
    AiccChatPane(selection = selection, modifier = modifier, sharedCard = aiccSharedCardOf(viewModel.openRoom.collectAsState().value, selection.roomId))
}

/**
 * The tiled columns: list | main | context. A closed side column shows its strip; an overlay
 * floats over the main column. Splitters resize the docked columns.
 */
@Composable
fun TiledRoomsColumnShell(
    panes: WorkspaceExpandedPanes,
    listOverlay: Boolean,
    contextOverlay: Boolean,
    contextFraction: Float,
    listOverlayContent: @Composable () -> Unit,
    listStrip: @Composable () -> Unit,
    contextStrip: @Composable () -> Unit,
    onListWidth: (Int) -> Unit,
    onResetList: () -> Unit,
    onContextWidth: (Int) -> Unit,
    onResetContext: () -> Unit,
    list: @Composable () -> Unit,
    context: @Composable () -> Unit,
    main: @Composable () -> Unit,
) {
    val resize = stringResource(Res.string.aicc_rooms_panel_resize)
    Box(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxSize()) {
            // An open list gets a fixed width of panes.list dp, with a splitter on top that
            // reports new widths through onListWidth. A closed list shows its strip instead.
            if (panes.listOpen) {
                Box(Modifier.width(panes.list.dp).fillMaxHeight()) {
                    list()
                    PaneSplitter(panes.list.dp, panes.list, resize, onListWidth, {}, Modifier.align(Alignment.TopStart))
                }
            } else {
                listStrip()
            }
            // The main column takes all the width left between the side columns.
            Box(Modifier.weight(1f).fillMaxHeight()) { main() }
            // The docked context column carries its own splitter, with rightHandle set, and
            // reports widths through onContextWidth. Otherwise its strip is shown.
            if (panes.contextDocked) {
                Box(Modifier.width(panes.context.dp).fillMaxHeight()) {
                    context()
                    PaneSplitter(0.dp, panes.context, resize, onContextWidth, {}, Modifier.align(Alignment.TopStart), rightHandle = true)
                }
            } else {
                contextStrip()
            }
        }
        // Overlays are drawn after the Row inside the same Box, so they sit on top of the main
        // column. The list overlay uses the default list width.
        if (listOverlay) {
            OverlayPanel(WorkspacePanes.list.default, Modifier.align(Alignment.TopStart)) { listOverlayContent() }
        }
        // The context overlay appears only with a positive fraction. Its width is the default
        // context width times the fraction, truncated: a default of 360 at 0.5 gives 180.
        if (contextOverlay && contextFraction > 0f) {
            OverlayPanel((WorkspacePanes.context.default * contextFraction).toInt(), Modifier.align(Alignment.TopEnd)) { context() }
        }
    }
}

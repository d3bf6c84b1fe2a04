/*
 * Renders the header of a contact-center chat room and two confirm dialogs. AiccChatHeader
 * measures its width, then shows placeholder shapes while view.room is null, or the room title,
 * feed filters and action buttons once a room is set. In shared rooms the feed filters sit inline
 * before the buttons when the header is wide, and drop to a full-width row under the title when it
 * is narrow. FilterSelect reports a choice through the onConnector and onVisitor callbacks in
 * AiccHeaderActions, and passes null for "All". The header's leave button and AiccLeaveDialog both
 * take their enabled state from the same leave gate and the same state.leaving flag.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.UnfoldLess
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccSearchKey
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccChannelGlyph
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccLetterAvatar
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccChannelLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDialogScaffold
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_cancel
import torbeto.composeapp.generated.resources.aicc_chat_connector_all
import torbeto.composeapp.generated.resources.aicc_chat_connector_filter
import torbeto.composeapp.generated.resources.aicc_chat_delete
import torbeto.composeapp.generated.resources.aicc_chat_delete_title
import torbeto.composeapp.generated.resources.aicc_chat_filter_search
import torbeto.composeapp.generated.resources.aicc_chat_leave
import torbeto.composeapp.generated.resources.aicc_chat_leave_blocked_waiting
import torbeto.composeapp.generated.resources.aicc_chat_leave_confirm
import torbeto.composeapp.generated.resources.aicc_chat_leave_text
import torbeto.composeapp.generated.resources.aicc_chat_leave_title
import torbeto.composeapp.generated.resources.aicc_chat_led_by
import torbeto.composeapp.generated.resources.aicc_chat_search
import torbeto.composeapp.generated.resources.aicc_chat_session_count
import torbeto.composeapp.generated.resources.aicc_chat_sessions_collapse_all
import torbeto.composeapp.generated.resources.aicc_chat_visitor_all
import torbeto.composeapp.generated.resources.aicc_chat_visitor_filter

import org.jetbrains.compose.resources.stringResource

/**
 * Fixed height of each filter trigger row, in dp.
 */
private const val SELECT_HEIGHT_DP = 32
/**
 * Width of each filter in the wide layout, in dp; the search box inside an open menu uses the same
 * width.
 */
private const val FILTER_WIDTH_DP = 200
/**
 * Side of the room avatar square, in dp.
 */
private const val AVATAR_DP = 40
/**
 * Cap on the dropdown menu's height, in dp; longer menus scroll inside it.
 */
private const val MENU_MAX_DP = 320
/**
 * Compared against the width left inside the 24dp horizontal padding, so a header 800dp wide gives
 * 752dp of content and counts as narrow.
 */
private const val NARROW_HEADER_DP = 760

/** Room header: identity, the channel / visitor feed filters, and the
 *  room actions.
 */
@Composable
fun AiccChatHeader(
    state: AiccChatState,
    view: AiccChatView,
    actions: AiccHeaderActions,
    tools: @Composable (() -> Unit)? = null,
) {
    // The theme color is read here, during composition, because the drawBehind lambda runs later
    // in draw scope.
    val divider = SuperAppTheme.kitBorderDefault
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Paints a 1dp divider along the bottom edge; drawBehind comes before padding in
                // the chain, so the line spans the full unpadded width.
                drawRect(
                    color = divider,
                    topLeft = Offset(0f, size.height - 1.dp.toPx()),
                    size = Size(size.width, 1.dp.toPx()),
                )
            }
            .padding(horizontal = 24.dp, vertical = 12.dp),
    ) {
            // Read once so the title row and the narrow filter row agree on whether a room is
            // loaded.
            val room = view.room
            // maxWidth is the content width after padding, so with NARROW_HEADER_DP at 760, 700dp
            // is narrow and 900dp is wide.
            val narrow = maxWidth < NARROW_HEADER_DP.dp
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // No room yet: a round 40dp ghost and two text-line ghosts hold the same shape
                    // the loaded title will take.
                    if (room == null) {
                        AiccGhost(width = 40.dp, height = 40.dp, round = true)
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            AiccGhost(width = 180.dp, height = 16.dp)
                            AiccGhost(width = 120.dp, height = 12.dp)
                        }
                    } else {
                        RoomTitle(state, view, actions, narrow, tools)
                    }
                }
                // Narrow headers put the feed filters on their own row.
                if (room != null && view.shared && narrow) {
                    // Only for shared rooms on narrow headers; compact = true lets the two selects
                    // split the full row width instead of taking fixed widths.
                    FeedFilters(state, view, actions, compact = true)
                }
            }
    }
}

@Composable
private fun RowScope.RoomTitle(
    state: AiccChatState,
    view: AiccChatView,
    actions: AiccHeaderActions,
    narrow: Boolean,
    tools: @Composable (() -> Unit)?,
) {
    // Returns without drawing anything if there is no room; the caller already checks this, so in
    // practice this line narrows the type.
    val room = view.room ?: return
    // The avatar's initials, color and guest flag come from AiccRoomLib from the room alone.
    val avatar = AiccRoomLib.roomAvatar(room)
    AiccLetterAvatar(avatar.initials, avatar.color, avatar.guest, AVATAR_DP.dp)
    Column(modifier = Modifier.weight(1f)) {
        // The client name is shown on one line and cut with an ellipsis when too long.
        val title = AiccParticipantLabel.displayName(room.clientName)
        Text(
            text = title,
            color = SuperAppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.SemiBold),
        )
        // aiccHeaderSubtitle picks the subtitle from the room, the number of sessions in the view
        // and filters.only; the Sessions case shows a count and the LedBy case shows an owner,
        // both as one muted 13sp line.
        when (val subtitle = aiccHeaderSubtitle(room, view.sessions.size, view.filters.only)) {
            is AiccHeaderSubtitle.Sessions -> Text(
                text = stringResource(Res.string.aicc_chat_session_count, subtitle.count),
                color = AICC_CHAT_MUTED,
                maxLines = 1,
                style = TextStyle(fontSize = 13.sp, lineHeight = 16.sp),
            )
            is AiccHeaderSubtitle.LedBy -> {
                // The owner value is turned into text first and then placed into the led-by
                // string.
                val owner = aiccOwnerText(subtitle.owner)
                Text(
                    text = stringResource(Res.string.aicc_chat_led_by, owner),
                    color = AICC_CHAT_MUTED,
                    maxLines = 1,
                    style = TextStyle(fontSize = 13.sp, lineHeight = 16.sp),
                )
            }
        }
    }
    // This is the other half of the narrow check in AiccChatHeader, so a shared room shows its
    // filters in only one place.
    if (view.shared && !narrow) FeedFilters(state, view, actions, compact = false)
    HeaderButtons(state, view, actions, tools)
}

@Composable
private fun FeedFilters(
    state: AiccChatState,
    view: AiccChatView,
    actions: AiccHeaderActions,
    compact: Boolean,
) {
    // room can be null in the type, and both threadChannel and the option builders receive it as
    // it is.
    val room = view.room
    val filters = view.filters
    // Channel option names resolve through a channel -> label map.
    val channels = remember(room, filters.connectors, state.connectors) {
        (filters.connectors.mapNotNull { AiccRoomThreads.threadChannel(room, it.latest) } +
            (state.connectors ?: emptyList()).map { it.channel })
            .filter { it.isNotEmpty() }
            .toSet()
    }
    // Labels are rebuilt on each composition from the remembered channel set.
    val labels = channels.associateWith { aiccChannelLabel(it) }
    // A channel with no entry in the map is shown as its raw channel string.
    val labelOf = { channel: String -> labels[channel] ?: channel }
    // Connector options can include channels from state.connectors as well as those from the
    // filters, which is why the channel set above joins both sources.
    val connectors = aiccConnectorOptions(room, filters.connectors, state.connectors, labelOf)
    val visitors = aiccVisitorOptions(room, filters.visitors)
    Row(
        modifier = if (compact) Modifier.fillMaxWidth() else Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Compact mode gives each select weight 1f, so the two share the row equally; wide mode
        // fixes each at FILTER_WIDTH_DP.
        val fieldModifier = if (compact) Modifier.weight(1f) else Modifier.width(FILTER_WIDTH_DP.dp)
        // The connector select is left out completely when it has no options, while the visitor
        // select is always drawn; with no visitors its menu holds only "All".
        if (connectors.isNotEmpty()) {
            FilterSelect(
                label = stringResource(Res.string.aicc_chat_connector_filter),
                allLabel = stringResource(Res.string.aicc_chat_connector_all),
                options = connectors,
                selected = filters.connector?.id,
                onSelect = actions.onConnector,
                modifier = fieldModifier,
            )
        }
        FilterSelect(
            label = stringResource(Res.string.aicc_chat_visitor_filter),
            allLabel = stringResource(Res.string.aicc_chat_visitor_all),
            options = visitors,
            selected = filters.visitor?.key,
            onSelect = actions.onVisitor,
            modifier = fieldModifier,
        )
    }
}

/**
 * A compact trigger showing the selected option's channel glyph and name,
 * opening a dropdown menu that gains an inline search box when there are
 * many options. "All" (null value) is always the first item.
 */
@Composable
private fun FilterSelect(
    label: String,
    allLabel: String,
    options: List<AiccFilterOption>,
    selected: String?,
    onSelect: (String?) -> Unit,
    modifier: Modifier,
) {
    // The open flag and the search text belong to each FilterSelect separately, so the two filters
    // never share a query.
    var expanded by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    // current is null when nothing is selected or the selected value is not among the options; the
    // trigger then shows allLabel with no glyph.
    val current = options.firstOrNull { it.value == selected }
    val shape = RoundedCornerShape(8.dp)
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(SELECT_HEIGHT_DP.dp)
                .clip(shape)
                .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
                .clickable(
                    onClickLabel = label,
                    role = Role.Button,
                ) {
                    // The query is cleared before opening, so each time the menu opens it starts
                    // with the full list.
                    query = ""
                    expanded = true
                }
                .semantics { contentDescription = label }
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            val shown = current?.name ?: allLabel
            OptionLabel(shown, current?.channel, modifier = Modifier.weight(1f))
            Icon(
                Icons.Rounded.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = SuperAppTheme.colors.textSecondary,
            )
        }
        // Dismissing the menu closes it but keeps the current selection.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.heightIn(max = MENU_MAX_DP.dp),
        ) {
            // Local search once the option list is long.
            if (options.size > 7) {
                // Reached only with more than seven options, for example eight; with seven or
                // fewer the query stays empty from the click handler, so the filter below keeps
                // every option.
                val placeholder = stringResource(Res.string.aicc_chat_filter_search)
                val accent = SuperAppTheme.elementBrand
                BasicTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier
                        .width(FILTER_WIDTH_DP.dp)
                        .padding(horizontal = 8.dp, vertical = 6.dp)
                        .border(1.dp, SuperAppTheme.kitBorderDefault, RoundedCornerShape(6.dp))
                        .padding(6.dp),
                    textStyle = TextStyle(color = SuperAppTheme.colors.textPrimary, fontSize = 14.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(accent),
                    decorationBox = { inner ->
                        if (query.isEmpty()) {
                            // The placeholder is drawn under the inner field only while the query
                            // is empty.
                            Text(placeholder, color = AICC_CHAT_MUTED, style = TextStyle(fontSize = 14.sp))
                        }
                        inner()
                    },
                )
            }
            // "All" comes before the filtered list and ignores the search, so the user can always
            // clear the selection.
            DropdownMenuItem(
                text = { OptionLabel(allLabel, null, Modifier) },
                onClick = {
                    expanded = false
                    onSelect(null)
                },
            )
            // A blank query, spaces included, keeps every option; otherwise AiccSearchKey.matches
            // checks each option's name, and picking an option closes the menu and passes its
            // value.
            options.filter { query.isBlank() || AiccSearchKey.matches(it.name, query) }
                .forEach { option ->
                    DropdownMenuItem(
                        text = { OptionLabel(option.name, option.channel, Modifier) },
                        onClick = {
                            expanded = false
                            onSelect(option.value)
                        },
                    )
                }
        }
    }
}

@Composable
private fun OptionLabel(name: String, channel: String?, modifier: Modifier) {
    // Draws an optional channel glyph next to a name cut to one line; the trigger gives it weight
    // so the arrow icon keeps its space.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The "All" item and an unmatched selection pass null, so they show no glyph.
        if (channel != null) {
            AiccChannelGlyph(channel, size = 16.dp, contentDescription = aiccChannelLabel(channel))
        }
        Text(
            text = name,
            color = SuperAppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(fontSize = 14.sp),
        )
    }
}

@Composable
private fun HeaderButtons(
    state: AiccChatState,
    view: AiccChatView,
    actions: AiccHeaderActions,
    tools: @Composable (() -> Unit)?,
) {
    // Buttons appear left to right as the caller's tools, search, tags, collapse-all and leave.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tools?.invoke()
        // The keyboard hint is appended as literal text to the localized label.
        AiccChatIconButton(
            icon = Icons.Rounded.Search,
            label = "${stringResource(Res.string.aicc_chat_search)} (Ctrl+Shift+F)",
            onClick = actions.onSearch,
        )
        // The tags button needs a room id, so it appears only once a room is loaded.
        view.room?.let {
            AiccRoomTagsButton(
                roomId = it.roomId,
                tagIds = it.tagIds,
            )
        }
        // Collapse-all applies only to shared rooms, the same condition that shows the feed
        // filters.
        if (view.shared) {
            AiccChatIconButton(
                icon = Icons.Rounded.UnfoldLess,
                label = stringResource(Res.string.aicc_chat_sessions_collapse_all),
                onClick = actions.onCollapseAll,
            )
        }
        // When the gate is null, the label is the plain leave text but the button is disabled.
        val gate = view.leaveGate
        val leaveLabel = stringResource(
            if (gate?.clientWaiting == true) Res.string.aicc_chat_leave_blocked_waiting else Res.string.aicc_chat_leave,
        )
        // The button is enabled only with a gate that is not disabled while no leave is running; a
        // waiting client changes only the label, so a gate with clientWaiting true but disabled
        // false stays clickable.
        AiccChatIconButton(
            icon = Icons.AutoMirrored.Rounded.Logout,
            label = leaveLabel,
            onClick = actions.onLeave,
            enabled = gate != null && !gate.disabled && !state.leaving,
        )
    }
}

/** Leave confirm dialog. */
@Composable
fun AiccLeaveDialog(
    state: AiccChatState,
    view: AiccChatView,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Uses the same rule as the header button: no gate, or a disabled gate, blocks the confirm
    // action.
    val gate = view.leaveGate
    val blocked = gate == null || gate.disabled
    // Confirm shows a loading state and stays disabled while state.leaving is true, so it cannot
    // be confirmed twice; cancel and dismiss both call onCancel.
    CatalogDialogScaffold(
        title = stringResource(Res.string.aicc_chat_leave_title),
        onDismiss = onCancel,
        actions = {
            ButtonSecondary(text = stringResource(Res.string.aicc_chat_cancel), onClick = onCancel)
            ButtonPrimary(
                text = stringResource(Res.string.aicc_chat_leave_confirm),
                onClick = onConfirm,
                loading = state.leaving,
                enabled = !blocked && !state.leaving,
            )
        },
    ) {
        // The waiting-client text wins over the count text; otherwise the count is the number of
        // closeIds, or 0 when there is no gate or no list.
        val text = when {
            gate?.clientWaiting == true -> stringResource(Res.string.aicc_chat_leave_blocked_waiting)
            else -> stringResource(Res.string.aicc_chat_leave_text, gate?.closeIds?.size ?: 0)
        }
        Text(
            text = text,
            color = SuperAppTheme.colors.textPrimary,
            style = TextStyle(fontSize = 14.sp),
            modifier = Modifier.padding(bottom = 8.dp),
        )
    }
}

/** Delete confirm dialog with the quote snippet. */
@Composable
fun AiccDeleteDialog(
    request: AiccDeleteRequest,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Unlike the leave dialog, the delete confirm has no enabled or loading state, so each tap
    // calls onConfirm.
    CatalogDialogScaffold(
        title = stringResource(Res.string.aicc_chat_delete_title),
        onDismiss = onCancel,
        actions = {
            ButtonSecondary(text = stringResource(Res.string.aicc_chat_cancel), onClick = onCancel)
            ButtonPrimary(text = stringResource(Res.string.aicc_chat_delete), onClick = onConfirm)
        },
    ) {
        // A request with no quote shows an empty text line above the buttons.
        Text(
            text = request.quote ?: "",
            color = SuperAppTheme.colors.textPrimary,
            style = TextStyle(fontSize = 14.sp),
            modifier = Modifier.padding(bottom = 8.dp),
        )
    }
}

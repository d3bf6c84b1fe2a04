/*
 * Shows the conference room list with a toggleable search field, pull-to-refresh and a scrollbar,
 * and lets the user join a room by tapping it or by submitting a search. The query and the
 * open/closed state of the search survive recreation, and the filtered, ranked list is recomputed
 * from the rooms, their session states and the query. The refresh box holds exactly one of five
 * contents: a spinner, three empty states, or the list. Each row colours a status disc by live
 * state and splits an optional leading emoji from the room name.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeListHeader
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeSearchField
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import com.norravan.softphone.kmp.presentation.screens.matrix.extractLeadingEmoji
import com.norravan.softphone.kmp.utils.PlatformRefreshBox
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitAccentRefill
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.conference_access_denied_desc
import torbeto.composeapp.generated.resources.conference_access_denied_title
import torbeto.composeapp.generated.resources.conference_error_loading_rooms
import torbeto.composeapp.generated.resources.dialogs_action_retry
import torbeto.composeapp.generated.resources.sa_cf_conference_active
import torbeto.composeapp.generated.resources.sa_cf_empty_subtitle
import torbeto.composeapp.generated.resources.sa_cf_empty_title
import torbeto.composeapp.generated.resources.sa_cf_room_participants
import torbeto.composeapp.generated.resources.sa_cf_search_empty_rooms
import torbeto.composeapp.generated.resources.sa_cf_search_empty_title
import torbeto.composeapp.generated.resources.sa_cf_title
import org.jetbrains.compose.resources.stringResource

/**
 * Inset of row content from the row's rounded edges; it is applied last, so it sits inside the
 * clickable area.
 */
private const val ROW_HORIZONTAL_PADDING_DP = 6
private const val ROW_RADIUS_DP = 8

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConferenceRoomsView(
    state: ConferenceUiState,
    bottomNavigationPadding: PaddingValues,
    onBack: (() -> Unit)?,
    onJoin: (ConferenceRoom) -> Unit,
    onRefresh: () -> Unit,
    activeRoomKey: String?,
) {
    // A saveable query keeps the filtered list across configuration changes; it is cleared
    // whenever search closes, so the full list comes back.
    var query by rememberSaveable { mutableStateOf("") }
    var searchOpen by rememberSaveable { mutableStateOf(false) }
    val searchFocus = remember { FocusRequester() }
    // Recomputed when the rooms, their session states or the query change, so a room going live
    // moves it to the top without a new query.
    val ranked =
        remember(state.rooms, state.roomStates, query) {
            filterAndRankConferenceRooms(state.rooms, state.roomStates, query)
        }
    val pullRefreshState = rememberPullToRefreshState()
    val listState = rememberLazyListState()
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(SuperAppTheme.colors.background)
                .padding(bottom = bottomNavigationPadding.calculateBottomPadding()),
    ) {
        // The toggle clears the query when it closes the search, matching the field's own onClose,
        // so hiding the field never leaves a hidden filter in effect.
        BackofficeListHeader(
            stringResource(Res.string.sa_cf_title),
            onBack,
            {
                searchOpen = !searchOpen
                if (!searchOpen) {
                    query = ""
                }
            },
            null,
        )
        if (searchOpen) {
            // Submitting the search joins the top-ranked room, if any; with no match nothing
            // happens.
            BackofficeSearchField(
                query,
                { query = it },
                searchFocus,
                Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                { ranked.firstOrNull()?.let(onJoin) },
                onClose = {
                    searchOpen = false
                    query = ""
                },
            )
            // Keyed on Unit inside the branch, so it runs each time the field enters composition,
            // i.e. on every opening; runCatching drops any failure of requestFocus, such as the
            // requester not being attached yet.
            LaunchedEffect(Unit) {
                runCatching { searchFocus.requestFocus() }
            }
        }
        PlatformRefreshBox(
            isDesktop(),
            pullRefreshState,
            onRefresh,
            Modifier.weight(1f).fillMaxWidth(),
            isRefreshing = state.isRefreshing,
        ) {
            // Branch order matters: the spinner comes first, and the denied, failed and empty
            // states apply only while no rooms are held. Rooms from an earlier load therefore stay
            // visible during a refresh or after a failure. With rooms present but no match, the
            // search-empty state shows.
            if (state.isCatalogLoading || (state.isRefreshing && state.rooms.isEmpty())) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Spinner()
                }
            } else if (state.accessDenied && state.rooms.isEmpty()) {
                // Retry reuses the refresh callback, so the user can try again after an access
                // change.
                EmptyState(
                    BackofficeIcons.MeetingRoom,
                    stringResource(Res.string.conference_access_denied_title),
                    stringResource(Res.string.conference_access_denied_desc),
                    actionLabel = stringResource(Res.string.dialogs_action_retry),
                    onAction = onRefresh,
                )
            } else if (state.catalogLoadFailed && state.rooms.isEmpty()) {
                EmptyState(
                    BackofficeIcons.MeetingRoom,
                    stringResource(Res.string.conference_error_loading_rooms),
                    null,
                    actionLabel = stringResource(Res.string.dialogs_action_retry),
                    onAction = onRefresh,
                )
            } else if (state.rooms.isEmpty()) {
                EmptyState(
                    BackofficeIcons.MeetingRoom,
                    stringResource(Res.string.sa_cf_empty_title),
                    stringResource(Res.string.sa_cf_empty_subtitle),
                )
            } else if (ranked.isEmpty()) {
                EmptyState(
                    BackofficeIcons.Search,
                    stringResource(Res.string.sa_cf_search_empty_title),
                    stringResource(Res.string.sa_cf_search_empty_rooms),
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 16.dp),
                ) {
                    // Items are keyed by room key, so rows keep their identity and scroll position
                    // when ranking reorders them.
                    items(ranked, key = { "conference:" + conferenceRoomKey(it) }) { room ->
                        val roomKey = conferenceRoomKey(room)
                        // A room with no session state counts as zero participants and is
                        // therefore shown as not live.
                        val participantCount = state.roomStates[roomKey]?.currentHumanCount ?: 0
                        ConferenceRoomRow(
                            name = room.name,
                            isLive = participantCount > 0,
                            participantCount = participantCount,
                            selected = roomKey == activeRoomKey,
                            enabled = true,
                            onClick = { onJoin(room) },
                        )
                    }
                }
            }
            // Drawn over the list at the right edge and bound to the same list state; it is
            // composed in every branch, not only when the list shows.
            BackofficeVerticalScrollbar(
                listState,
                Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
            )
        }
    }
}

/**
 * Draws one tappable room row: a status disc, an optional emoji slot, a name that takes the
 * remaining width, and a participant count shown only when the room is live.
 */
@Composable
internal fun ConferenceRoomRow(
    name: String,
    isLive: Boolean,
    participantCount: Int,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // Remembered per name, so emoji extraction reruns only when the name changes; null means the
    // whole name is shown as text.
    val extracted = remember(name) { extractLeadingEmoji(name) }
    val liveDescription = stringResource(Res.string.sa_cf_conference_active)
    // Modifier order matters: clipping comes before background and clickable, so the fill and the
    // ripple follow the rounded corners. The minimum height of 48 dp keeps a usable touch target,
    // and the live state is exposed to accessibility services as a state description.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(ROW_RADIUS_DP.dp))
                .background(
                    if (selected) colors.textFieldContainer else colors.background,
                ).clickable(enabled = enabled, onClick = onClick)
                .then(if (isLive) Modifier.semantics { stateDescription = liveDescription } else Modifier)
                .defaultMinSize(minHeight = 48.dp)
                .padding(horizontal = ROW_HORIZONTAL_PADDING_DP.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16 dp box centres a 12 dp disc, leaving 2 dp on each side, so the text lines up
        // whatever the disc size.
        Box(
            modifier = Modifier.size(STATUS_BOX_DP.dp),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier =
                    Modifier
                        .size(STATUS_DISC_DP.dp)
                        .clip(CircleShape)
                        .background(
                            if (isLive) {
                                SuperAppTheme.kitAccentRefill
                            } else {
                                SuperAppTheme.kitTextTertiary
                            },
                        ),
            )
        }
        Spacer(Modifier.width(STATUS_GAP_DP.dp))
        // The emoji sits in a fixed 24 dp slot so names line up, and its gap is added only when an
        // emoji exists.
        if (extracted != null) {
            Box(
                modifier = Modifier.size(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = extracted.emoji,
                    fontSize = TypographyTokens.medium16.fontSize.sp,
                    color = colors.basicTextPrimary,
                )
            }
            Spacer(Modifier.width(SLOT_GAP_DP.dp))
        }
        // With weight 1 the name takes all width left after the fixed parts and ellipsizes on one
        // line, so the participant count is never pushed off.
        Text(
            text = extracted?.remainder ?: name,
            modifier = Modifier.weight(1f),
            style = TypographyTokens.medium16.toTextStyle(),
            color = colors.basicTextPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (isLive) {
            Spacer(Modifier.width(SLOT_GAP_DP.dp))
            // softWrap false with a single line keeps the count whole; the name gives up the space
            // instead.
            Text(
                text = stringResource(Res.string.sa_cf_room_participants, participantCount),
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = SuperAppTheme.kitTextTertiary,
                maxLines = 1,
                softWrap = false,
            )
        }
    }
}

/**
 * Sizes in dp for the status slot (16), its disc (12), the gap after it (4) and the gap between
 * the emoji, name and count slots (6).
 */
private const val STATUS_BOX_DP = 16
private const val STATUS_DISC_DP = 12
private const val STATUS_GAP_DP = 4
private const val SLOT_GAP_DP = 6

/**
 * Rooms whose shown name, name or id holds the query (any case; a blank query keeps all), live
 * rooms first, then names starting with the query, then by shown name.
 */
private fun filterAndRankConferenceRooms(
    rooms: List<ConferenceRoom>,
    roomStates: Map<String, ConferenceRoomSessionState>,
    query: String,
): List<ConferenceRoom> {
    // Trimming means a query of only spaces keeps every room and turns off the prefix tier.
    val needle = query.trim()
    return rooms
        .filter { room ->
            needle.isEmpty() || listOf(room.effectiveDisplayName, room.name, room.id).any { it.contains(needle, ignoreCase = true) }
        }
        .sortedWith(
            compareByDescending<ConferenceRoom> { room ->
                (conferenceRoomKey(room)?.let { roomStates[it] }?.currentHumanCount ?: 0) > 0
            }
                .thenByDescending { needle.isNotEmpty() && it.effectiveDisplayName.startsWith(needle, ignoreCase = true) }
                .thenBy { it.effectiveDisplayName.lowercase() },
        )
}

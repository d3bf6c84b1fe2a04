/*
 * Runs and shows the back-office message search dropdown, with all of its state held in one shared
 * BackofficeMessageSearchState. RunBackofficeMessageSearch restarts whenever the query or a keyed
 * filter changes. It resets the state, waits out a debounce, then stores the first server page:
 * hits, highlights and the nextBatch token. loadMoreSearch uses that token to append later pages,
 * and the panel calls it through onLoadMore when its list scrolls near the bottom. searchRows
 * builds the flat row list whose indices are compared with state.selected, and the panel's chips
 * write straight into the state, which restarts the search.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.MatrixSearchHit
import com.norravan.softphone.core.model.matrix.MatrixSearchOrder
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_ai_agent
import torbeto.composeapp.generated.resources.bo_msg_loading
import torbeto.composeapp.generated.resources.bo_msg_search_all_rooms
import torbeto.composeapp.generated.resources.bo_msg_search_any_author
import torbeto.composeapp.generated.resources.bo_msg_search_empty
import torbeto.composeapp.generated.resources.bo_msg_search_failed
import torbeto.composeapp.generated.resources.bo_msg_search_hint
import torbeto.composeapp.generated.resources.bo_msg_search_messages
import torbeto.composeapp.generated.resources.bo_msg_search_order_rank
import torbeto.composeapp.generated.resources.bo_msg_search_order_recent
import torbeto.composeapp.generated.resources.bo_msg_search_people
import torbeto.composeapp.generated.resources.bo_msg_search_period_any
import torbeto.composeapp.generated.resources.bo_msg_search_period_month
import torbeto.composeapp.generated.resources.bo_msg_search_period_today
import torbeto.composeapp.generated.resources.bo_msg_search_period_week
import torbeto.composeapp.generated.resources.bo_msg_search_recent
import torbeto.composeapp.generated.resources.bo_msg_search_rooms
import torbeto.composeapp.generated.resources.bo_msg_search_with_files

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Wait after a keyed change before sending the request. LaunchedEffect cancels the running block
 * when a key changes, so typing faster than this cancels the pending delay and only the last query
 * is sent.
 */
private const val SEARCH_DEBOUNCE_MS = 400L

/** Prefetch the next page this many dp before the end of results. */
private const val LOAD_MORE_THRESHOLD_DP = 120

/**
 * Cap for the whole panel, chip row included. The LazyColumn scrolls inside this height.
 */
private const val PANEL_MAX_HEIGHT_DP = 480

/**
 * In this file only the People block applies this limit.
 */
private const val BLOCK_LIMIT = 5

/**
 * Room rows first, then message rows; with [groupByRoom] the hits are gathered per room,
 * keeping the order in which each room first appears.
 */
internal fun searchRows(
    rooms: List<BackofficeSearchRoom>,
    hits: List<MatrixSearchHit>,
    groupByRoom: Boolean,
): List<BackofficeSearchRow> {
    // LinkedHashMap keeps the order in which each room key was first inserted, and each list keeps
    // its hits in arrival order. For example, hits in rooms A1, B1, A2 become A1, A2, B1.
    val ordered = if (groupByRoom) {
        val order = LinkedHashMap<String, MutableList<MatrixSearchHit>>()
        hits.forEach { hit -> order.getOrPut(hit.roomId) { mutableListOf() }.add(hit) }
        order.values.flatten()
    } else {
        hits
    }
    // Room rows come first, so message indices are offset by the room count. With 2 rooms and 3
    // hits, the messages sit at indices 2 to 4, and the panel compares these indices with
    // state.selected.
    return rooms.map { BackofficeSearchRow.Room(it) } + ordered.map { BackofficeSearchRow.Message(it) }
}

/** Chip label for a search period. */
private val BackofficeSearchPeriod.label: StringResource
    get() = when (this) {
        // The when is used as an expression, so it must cover every enum entry. A new period will
        // not compile until it gets a label here.
        BackofficeSearchPeriod.ANY -> Res.string.bo_msg_search_period_any
        BackofficeSearchPeriod.TODAY -> Res.string.bo_msg_search_period_today
        BackofficeSearchPeriod.WEEK -> Res.string.bo_msg_search_period_week
        BackofficeSearchPeriod.MONTH -> Res.string.bo_msg_search_period_month
    }

/**
 * Debounced Matrix message search: resets and re-searches [SEARCH_DEBOUNCE_MS] after the query,
 * the scope, the order, the sender, the file filter or the room set changes.
 */
@Composable
internal fun RunBackofficeMessageSearch(
    state: BackofficeMessageSearchState,
    feature: BackofficeMessagesFeature,
    roomIds: List<String>,
) {
    // A change to any key cancels the running block, including an in-flight delay or request, and
    // starts it again. roomIds is compared by list equality, not identity.
    LaunchedEffect(state.query, state.allRooms, state.order, state.senderId, state.withFiles, roomIds) {
        // reset runs before the length and room checks, so even a query that will not be sent goes
        // through it.
        state.reset()
        val query = state.query.trim()
        // The length is checked after trimming. For example, "a " trims to "a", which has length
        // 1, so no request is sent. An empty room list also stops the search here.
        if (query.length < 2 || roomIds.isEmpty()) return@LaunchedEffect
        delay(SEARCH_DEBOUNCE_MS)
        state.loading = true
        val result = try {
            // containsUrl is true when withFiles is on and null otherwise, so switching the chip
            // off removes the filter rather than asking for messages without files.
            feature.searchMessages(
                query = query,
                roomIds = roomIds,
                order = state.order,
                senderIds = listOfNotNull(state.senderId),
                containsUrl = state.withFiles.takeIf { it },
            )
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate so a restarted effect stops this run. The
            // generic catch below would otherwise turn it into a failure and write results for an
            // outdated query.
            throw e
        } catch (e: Exception) {
            // A thrown exception becomes a failed Result, so thrown and returned failures both
            // take the same path below.
            Result.failure(e)
        }
        state.loading = false
        val page = result.getOrNull()
        // On failure only the failed flag is set. serverHits, highlights and nextBatch are left as
        // they were.
        if (page == null) state.failed = true else {
            state.serverHits = page.hits
            state.highlights = page.highlights
            // A null nextBatch means there are no more pages, and loadMoreSearch then returns at
            // once.
            state.nextBatch = page.nextBatch
        }
    }
}

/** Appends the next server page of the current search, skipping hits already shown. */
internal suspend fun loadMoreSearch(
    state: BackofficeMessageSearchState,
    feature: BackofficeMessagesFeature,
    roomIds: List<String>,
) {
    // Without a page token there is nothing to fetch.
    val batch = state.nextBatch ?: return
    // The panel's scroll trigger can fire more than once. These flags keep a second request from
    // starting while the first page or another page is still pending.
    if (state.loadingMore || state.loading) return
    state.loadingMore = true
    // The filters are the same as in the first request, rebuilt from the current state, with the
    // stored token added to ask for the following page.
    val page = feature.searchMessages(
        query = state.query.trim(),
        roomIds = roomIds,
        order = state.order,
        nextBatch = batch,
        senderIds = listOfNotNull(state.senderId),
        containsUrl = state.withFiles.takeIf { it },
    ).getOrNull()
    state.loadingMore = false
    if (page != null) {
        // Hits are deduplicated by eventId because the panel keys its items by that id. For
        // example, known e1 and e2 plus a page of e2 and e3 appends only e3.
        val known = state.serverHits.orEmpty().mapTo(HashSet()) { it.eventId }
        state.serverHits = state.serverHits.orEmpty() + page.hits.filter { it.eventId !in known }
        // The new token replaces the old one. When it is null, paging ends.
        state.nextBatch = page.nextBatch
    } else {
        // A failed page stops further paging.
        state.nextBatch = null
    }
}

/**
 * The inline search dropdown panel: filter chips on top (scope, order, sender, period,
 * with-files), then a lazy list — recent searches, Rooms/People blocks for global search, and
 * backend message hits below them. Rows are highlighted by [BackofficeMessageSearchState.selected],
 * snippets mark the matched terms, and the next server page is requested as the list nears
 * its bottom.
 */
@Composable
internal fun BackofficeMessageSearchPanel(
    state: BackofficeMessageSearchState,
    rows: List<BackofficeSearchRow>,
    people: List<BackofficeSearchPerson>,
    authors: List<BackofficeSearchPerson>,
    recentQueries: List<String>,
    roomNameOf: (String) -> String,
    senderNameOf: (String) -> String,
    canSearchAllRooms: Boolean,
    onLoadMore: suspend () -> Unit,
    onOpen: (BackofficeSearchRow) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(12.dp)
    val listState = rememberLazyListState()
    // Converts the dp threshold to pixels for the current density. For example, 120 dp at density
    // 2 gives 240 px.
    val thresholdPx = with(LocalDensity.current) { LOAD_MORE_THRESHOLD_DP.dp.roundToPx() }

    // Pull the next server page each time the list comes within thresholdPx of its bottom.
    val nextBatch = state.nextBatch
    // Keying on nextBatch restarts collection after each page arrives. snapshotFlow then emits its
    // current value again, so a list that is still near the bottom asks for another page. Without
    // the restart, distinctUntilChanged would wait for the list to leave the bottom zone and come
    // back.
    LaunchedEffect(listState, nextBatch) {
        // Only transitions into the near-bottom zone pass the filter, and each one calls
        // onLoadMore once.
        snapshotFlow { distanceToBottomPx(listState) <= thresholdPx }
            .distinctUntilChanged()
            .filter { it }
            .collect { onLoadMore() }
    }

    // Trimmed the same way as in the search, so the length checks below agree with what is sent.
    val query = state.query.trim()
    // clip comes before background and border so the content and the background both follow the
    // rounded shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = PANEL_MAX_HEIGHT_DP.dp)
            .clip(shape)
            .background(SuperAppTheme.cardSurface, shape)
            .border(1.dp, SuperAppTheme.rowDivider, shape),
    ) {
        // The chips can be wider than the panel, so the row scrolls sideways instead of wrapping.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The scope chip exists only when all-rooms search is allowed.
            if (canSearchAllRooms) {
                FilterChip(
                    label = stringResource(Res.string.bo_msg_search_all_rooms),
                    active = state.allRooms,
                    onClick = { state.allRooms = !state.allRooms },
                )
            }
            // The two order chips act as a radio pair. Each one sets its own order, so exactly one
            // of them is active.
            FilterChip(
                label = stringResource(Res.string.bo_msg_search_order_rank),
                active = state.order == MatrixSearchOrder.RANK,
                onClick = { state.order = MatrixSearchOrder.RANK },
            )
            FilterChip(
                label = stringResource(Res.string.bo_msg_search_order_recent),
                active = state.order == MatrixSearchOrder.RECENT,
                onClick = { state.order = MatrixSearchOrder.RECENT },
            )
            // Sender picker over the known authors.
            ChoiceChip(
                label = state.senderId?.let(senderNameOf) ?: stringResource(Res.string.bo_msg_search_any_author),
                active = state.senderId != null,
                options = listOf(null to stringResource(Res.string.bo_msg_search_any_author)) +
                    authors.map { it.userId to it.name },
                onPick = { state.senderId = it },
            )
            // The options list every period entry, ANY included, and a period other than ANY marks
            // the chip active.
            ChoiceChip(
                label = stringResource(state.period.label),
                active = state.period != BackofficeSearchPeriod.ANY,
                options = BackofficeSearchPeriod.entries.map { it to stringResource(it.label) },
                onPick = { state.period = it },
            )
            // This toggles the flag that becomes containsUrl in the search request.
            FilterChip(
                label = stringResource(Res.string.bo_msg_search_with_files),
                active = state.withFiles,
                onClick = { state.withFiles = !state.withFiles },
            )
        }
        // The lazy list is shared with the load-more trigger through listState.
        LazyColumn(modifier = Modifier.fillMaxWidth(), state = listState) {
            // Recent searches (shown before the user types).
            if (query.isEmpty() && recentQueries.isNotEmpty()) {
                // Recent searches appear only while the trimmed query is empty.
                sectionTitle("recent-title", Res.string.bo_msg_search_recent)
                recentQueries.forEachIndexed { index, recent ->
                    item(key = "recent-$index") {
                        Text(
                            text = recent,
                            color = colors.textPrimary,
                            style = TypographyTokens.regular14.toTextStyle(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(role = Role.Button) {
                                    // Setting the query changes a key of the search effect, which
                                    // then runs the search for the chosen recent entry.
                                    state.query = recent
                                }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                        )
                    }
                }
            }
            // Rooms block (all-rooms mode only).
            val roomRows = rows.filterIsInstance<BackofficeSearchRow.Room>()
            // Room results need all-rooms mode and the same two-character minimum as the search.
            if (state.allRooms && query.length >= 2 && roomRows.isNotEmpty()) {
                sectionTitle("rooms-title", Res.string.bo_msg_search_rooms)
                roomRows.forEach { row ->
                    item(key = "room-${row.room.matrixRoomId}") {
                        // The index is the row's position in the full rows list, so it lines up
                        // with state.selected.
                        val index = rows.indexOf(row)
                        SearchRowFrame(selected = state.selected == index, onClick = { onOpen(row) }) {
                            Text(
                                text = row.room.name,
                                color = colors.textPrimary,
                                style = TypographyTokens.ds14Medium.toTextStyle(),
                                maxLines = 1,
                            )
                            // Blank descriptions are dropped rather than shown as an empty line.
                            row.room.description?.takeIf(String::isNotBlank)?.let {
                                Text(
                                    text = it,
                                    color = colors.textSecondary,
                                    style = TypographyTokens.regular12.toTextStyle(),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            }
            // People block (all-rooms mode only).
            if (state.allRooms && query.length >= 2 && people.isNotEmpty()) {
                // People rows are plain rows with no click handler in this panel.
                sectionTitle("people-title", Res.string.bo_msg_search_people)
                // At most BLOCK_LIMIT people are listed.
                people.take(BLOCK_LIMIT).forEach { person ->
                    item(key = "person-${person.userId}") {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = person.name,
                                color = colors.textPrimary,
                                style = TypographyTokens.regular14.toTextStyle(),
                                maxLines = 1,
                            )
                            // The badge appears only for entries flagged as AI agents.
                            if (person.isAiAgent) {
                                Text(
                                    text = stringResource(Res.string.bo_msg_ai_agent),
                                    color = SuperAppTheme.elementBrand,
                                    style = TypographyTokens.regular11.toTextStyle(),
                                    modifier = Modifier
                                        .background(SuperAppTheme.brandSoft, RoundedCornerShape(8.dp))
                                        .padding(horizontal = 6.dp, vertical = 1.dp),
                                )
                            }
                        }
                    }
                }
            }
            // The backend message hits.
            if (query.isNotEmpty()) {
                // The Messages section appears for any non-empty query, even one character long,
                // so the hint line can be shown.
                sectionTitle("messages-title", Res.string.bo_msg_search_messages)
                val messageRows = rows.filterIsInstance<BackofficeSearchRow.Message>()
                // The first matching case wins. A failure with no rows shows the failure line, not
                // the loading line. Before any page is stored, serverHits is null, and that counts
                // as loading even when the loading flag is false.
                when {
                    query.length < 2 -> stateLine("hint", Res.string.bo_msg_search_hint)
                    state.failed && messageRows.isEmpty() -> stateLine("failed", Res.string.bo_msg_search_failed)
                    messageRows.isEmpty() && (state.loading || state.serverHits == null) ->
                        stateLine("loading", Res.string.bo_msg_loading)
                    messageRows.isEmpty() -> stateLine("empty", Res.string.bo_msg_search_empty)
                    else -> {
                        // The terms are computed once per composition and shared by every snippet
                        // below.
                        val terms = searchHighlightTerms(state.highlights, query)
                        // previousRoom adds a header whenever the room changes. Grouped hits A, A,
                        // B get two headers, while ungrouped hits A, B, A get three.
                        var previousRoom: String? = null
                        messageRows.forEach { row ->
                            // Room header wherever the room changes, in all-rooms mode.
                            if (state.allRooms && row.hit.roomId != previousRoom) {
                                val roomName = roomNameOf(row.hit.roomId)
                                // The header key includes the first hit's eventId, so a room that
                                // gets two headers still has unique item keys. LazyColumn rejects
                                // duplicate keys.
                                item(key = "group-${row.hit.roomId}-${row.hit.eventId}") {
                                    Text(
                                        text = roomName,
                                        color = SuperAppTheme.elementBrand,
                                        style = TypographyTokens.semibold12.toTextStyle(),
                                        modifier = Modifier.padding(start = 12.dp, top = 8.dp),
                                    )
                                }
                            }
                            // previousRoom is updated even outside all-rooms mode, but it is only
                            // read when allRooms is true.
                            previousRoom = row.hit.roomId
                            // This key relies on each eventId appearing once, which the
                            // deduplication in loadMoreSearch supports for appended pages.
                            item(key = "hit-${row.hit.eventId}") {
                                val index = rows.indexOf(row)
                                SearchRowFrame(selected = state.selected == index, onClick = { onOpen(row) }) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalAlignment = Alignment.Top,
                                    ) {
                                        // In all-rooms mode the room name is also shown inline on
                                        // each hit.
                                        if (state.allRooms) {
                                            Text(
                                                text = roomNameOf(row.hit.roomId),
                                                color = colors.textSecondary,
                                                style = TypographyTokens.medium12.toTextStyle(),
                                                maxLines = 1,
                                            )
                                        }
                                        // The sender name takes the width left over after the room
                                        // name and the time, and is ellipsized when too long.
                                        Text(
                                            text = senderNameOf(row.hit.senderId),
                                            color = colors.textPrimary,
                                            style = TypographyTokens.medium12.toTextStyle(),
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                            modifier = Modifier.weight(1f),
                                        )
                                        Text(
                                            text = formatBackofficeDateTime(row.hit.timestamp),
                                            color = colors.textSecondary,
                                            style = TypographyTokens.regular12.toTextStyle(),
                                        )
                                    }
                                    val highlight = SuperAppTheme.brandSoft
                                    // The annotated snippet is rebuilt only when the body or the
                                    // term list changes.
                                    val decorated = remember(row.hit.body, terms) {
                                        snippetAnnotated(buildBackofficeSnippet(row.hit.body, terms), highlight)
                                    }
                                    Text(
                                        text = decorated,
                                        color = colors.textPrimary,
                                        style = TypographyTokens.regular14.toTextStyle(),
                                        maxLines = 3,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                        }
                        // The footer shows while a further page is being fetched.
                        if (state.loadingMore) {
                            item(key = "more") {
                                Text(
                                    text = stringResource(Res.string.bo_msg_loading),
                                    color = SuperAppTheme.colors.textSecondary,
                                    style = TypographyTokens.regular14.toTextStyle(),
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Match spans in semibold on the [highlight] background. */
private fun snippetAnnotated(parts: List<BackofficeSnippetPart>, highlight: Color): AnnotatedString =
    buildAnnotatedString {
        // Matched parts get semibold text on the highlight colour, and the other parts are
        // appended unstyled. Concatenating the parts gives the snippet text.
        parts.forEach { part ->
            if (part.isMatch) {
                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold, background = highlight)) {
                    append(part.text)
                }
            } else {
                append(part.text)
            }
        }
    }

/**
 * Pixels of content left below the viewport: 0 once the last item's end is in view, a large value
 * while the last item is not laid out yet.
 */
private fun distanceToBottomPx(listState: LazyListState): Int {
    // This reads layout info, so inside snapshotFlow it recomputes after every layout pass.
    val info = listState.layoutInfo
    // With nothing laid out, the list counts as already at the bottom.
    val last = info.visibleItemsInfo.lastOrNull() ?: return 0
    // If the last item is not on screen, the exact distance is unknown, so Int.MAX_VALUE keeps the
    // threshold check false.
    if (last.index < info.totalItemsCount - 1) return Int.MAX_VALUE
    // Worked example: an offset of 900, a size of 200 and a viewport end of 1000 leave 100 px
    // below the viewport. That is within a 240 px threshold. The result is clamped to 0 once the
    // item ends inside the viewport.
    return (last.offset + last.size - info.viewportEndOffset).coerceAtLeast(0)
}

/**
 * Each call adds one list item, so the key must be unique within the LazyColumn.
 */
private fun LazyListScope.sectionTitle(key: String, title: StringResource) {
    item(key = key) {
        Text(
            text = stringResource(title),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.semibold12.toTextStyle(),
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, bottom = 4.dp),
        )
    }
}

/**
 * Only one branch of the state-line when runs per composition, so each of these keys appears at
 * most once.
 */
private fun LazyListScope.stateLine(key: String, text: StringResource) {
    item(key = key) {
        Text(
            text = stringResource(text),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.regular14.toTextStyle(),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}

/**
 * A selected row gets the brand-soft background. clickable sits before padding, so the whole
 * padded area responds to taps.
 */
@Composable
private fun SearchRowFrame(
    selected: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val background = if (selected) SuperAppTheme.brandSoft else Color.Transparent
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) { content() }
}

/**
 * Active chips use brand colours. Role.Checkbox tells accessibility services that the chip
 * toggles, and clip before clickable keeps the touch ripple rounded.
 */
@Composable
private fun FilterChip(label: String, active: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    val textColor = if (active) SuperAppTheme.elementBrand else SuperAppTheme.colors.textSecondary
    val containerColor = if (active) SuperAppTheme.brandSoft else SuperAppTheme.colors.textFieldContainer
    Text(
        text = label,
        color = textColor,
        style = TypographyTokens.medium12.toTextStyle(),
        maxLines = 1,
        modifier = Modifier
            .clip(shape)
            .background(containerColor, shape)
            .clickable(role = Role.Checkbox, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    )
}

/** A filter chip that opens a dropdown of labeled options (sender / period pickers). */
@Composable
private fun <T> ChoiceChip(
    label: String,
    active: Boolean,
    options: List<Pair<T, String>>,
    onPick: (T) -> Unit,
) {
    // Each chip keeps its own open state across recompositions.
    var expanded by remember { mutableStateOf(false) }
    Box {
        // The chip opens the menu and never closes it itself. The menu closes on dismissal or when
        // an option is picked.
        FilterChip(label = "$label ▾", active = active, onClick = { expanded = true })
        // The menu height is capped so a long author list scrolls inside the menu.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.heightIn(max = 320.dp),
        ) {
            // Picking an option closes the menu first, then passes the option's value, which may
            // be null for the any-author entry, to onPick.
            options.forEach { (value, optionLabel) ->
                DropdownMenuItem(
                    text = { Text(optionLabel, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    onClick = {
                        expanded = false
                        onPick(value)
                    },
                )
            }
        }
    }
}

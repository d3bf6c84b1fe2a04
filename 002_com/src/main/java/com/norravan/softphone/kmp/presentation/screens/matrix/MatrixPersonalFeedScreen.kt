/*
 * MatrixPersonalFeedScreen renders the state of MatrixPersonalFeedVM and sends user choices back
 * to it as calls (query, section, filter, addressing, refresh, paging, opened item). While the
 * screen is in composition, the view model is told it is visible, and the chat manager's read
 * receipts are forwarded to it whenever they change. The section, filter and addressing chips are
 * hidden during a search. The body shows a spinner, an error with retry, an empty state or the
 * item list, and the list loads its next page when its trailing loader item is composed. FeedChip
 * and FeedItemRow are the stateless pieces it draws with.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.matrix.BackofficeFeedAddressing
import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.BackofficeFeedSection
import com.norravan.softphone.core.model.matrix.answerIn
import com.norravan.softphone.core.model.matrix.awaitingShownIn
import com.norravan.softphone.core.model.matrix.backofficeFeedStatusesOf
import com.norravan.softphone.core.model.matrix.isBackofficeFeedAnsweredSection
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.screens.matrix.feed.feedSentAtMillis
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.GradientHeader
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_back
import torbeto.composeapp.generated.resources.cd_search
import torbeto.composeapp.generated.resources.matrix_comments_retry
import torbeto.composeapp.generated.resources.matrix_feed_addressing_everyone
import torbeto.composeapp.generated.resources.matrix_feed_addressing_others
import torbeto.composeapp.generated.resources.matrix_feed_answered
import torbeto.composeapp.generated.resources.matrix_feed_awaiting
import torbeto.composeapp.generated.resources.matrix_feed_filter_all
import torbeto.composeapp.generated.resources.matrix_feed_filter_answered
import torbeto.composeapp.generated.resources.matrix_feed_filter_awaiting
import torbeto.composeapp.generated.resources.matrix_feed_filter_unread
import torbeto.composeapp.generated.resources.matrix_feed_section_in_bots
import torbeto.composeapp.generated.resources.matrix_feed_section_in_others
import torbeto.composeapp.generated.resources.matrix_feed_section_in_people
import torbeto.composeapp.generated.resources.matrix_feed_section_out_bots
import torbeto.composeapp.generated.resources.matrix_feed_section_out_people
import torbeto.composeapp.generated.resources.matrix_feed_section_out_unaddressed
import torbeto.composeapp.generated.resources.matrix_feed_title
import torbeto.composeapp.generated.resources.matrix_no_messages

/**
 * Section keys paired with their labels; the list order is the order of the section chips.
 */
private val FEED_SECTION_LABELS: List<Pair<String, StringResource>> = listOf(
    BackofficeFeedSection.IN_PEOPLE to Res.string.matrix_feed_section_in_people,
    BackofficeFeedSection.IN_BOTS to Res.string.matrix_feed_section_in_bots,
    BackofficeFeedSection.IN_OTHERS to Res.string.matrix_feed_section_in_others,
    BackofficeFeedSection.OUT_PEOPLE to Res.string.matrix_feed_section_out_people,
    BackofficeFeedSection.OUT_BOTS to Res.string.matrix_feed_section_out_bots,
    BackofficeFeedSection.OUT_UNADDRESSED to Res.string.matrix_feed_section_out_unaddressed,
)

/**
 * Addressing options with labels, shown only under the "to me from others" section.
 */
private val FEED_ADDRESSING_LABELS: List<Pair<String, StringResource>> = listOf(
    BackofficeFeedAddressing.ALL to Res.string.matrix_feed_filter_all,
    BackofficeFeedAddressing.EVERYONE to Res.string.matrix_feed_addressing_everyone,
    BackofficeFeedAddressing.OTHERS to Res.string.matrix_feed_addressing_others,
)

/**
 * Maps the status filter strings to labels; any other string, including "all", gets the "all"
 * label.
 */
private fun feedFilterLabel(filter: String): StringResource = when (filter) {
    "awaiting" -> Res.string.matrix_feed_filter_awaiting
    "unread" -> Res.string.matrix_feed_filter_unread
    "answered" -> Res.string.matrix_feed_filter_answered
    else -> Res.string.matrix_feed_filter_all
}

/**
 * The personal feed: messages addressed to the user and the user's own addressed messages, by
 * section, with the section's status filters and a search. The feed is live while this screen
 * is shown; opening an item marks it read and opens its room at the event.
 */
@Composable
fun MatrixPersonalFeedScreen(
    bottomNavigationPadding: PaddingValues,
    vm: MatrixPersonalFeedVM,
    chatManager: MatrixVM,
    onBack: () -> Unit,
    openMessagesAtEvent: (roomId: String, roomName: String, eventId: String) -> Unit,
) {
    // The system bar style follows the current light or dark theme.
    ConfigureSystemBars(LocalIsDarkTheme.current)
    val state by vm.state.collectAsState()
    val copyText = rememberMatrixTextCopier()
    // The view model is marked visible on entry and not visible when the screen leaves
    // composition. Keying on vm gives a new view model its own pair of calls.
    DisposableEffect(vm) {
        vm.setVisible(true)
        onDispose { vm.setVisible(false) }
    }
    // Own read receipts that arrive live settle the unread marks without a reload.
    LaunchedEffect(vm, chatManager) {
        // Only the receipts map is watched, and distinctUntilChanged skips chat-state updates that
        // leave it unchanged, so the feed is not re-evaluated on every unrelated change.
        chatManager.state.map { it.readReceiptsByRoom }.distinctUntilChanged().collect { vm.onLiveReadReceipts(it) }
    }
    Column(Modifier.fillMaxSize().background(SuperAppTheme.colors.background).padding(bottomNavigationPadding)) {
        GradientHeader {
            Row(
                Modifier.fillMaxWidth().defaultMinSize(minHeight = 56.dp).padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HeaderIconButton(BackofficeIcons.arrowBack, stringResource(Res.string.backoffice_ws_back), onBack)
                Text(
                    stringResource(Res.string.matrix_feed_title),
                    color = SuperAppTheme.colors.textPrimary,
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                )
            }
        }
        // Each keystroke goes straight to the view model, which owns the query and whether a
        // search is running.
        OutlinedTextField(
            value = state.query,
            onValueChange = vm::setQuery,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            placeholder = { Text(stringResource(Res.string.cd_search)) },
            singleLine = true,
            colors = matrixTextFieldColors(),
        )
        // During a search, none of the three chip rows are shown.
        if (!state.isSearching) {
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                FEED_SECTION_LABELS.forEach { (section, label) ->
                    FeedChip(stringResource(label), state.section == section, state.counts.sections[section] ?: 0) {
                        vm.selectSection(section)
                    }
                }
            }
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The filter set depends on the selected section, and these chips carry 0 as their
                // count.
                backofficeFeedStatusesOf(state.section).forEach { filter ->
                    FeedChip(stringResource(feedFilterLabel(filter)), state.filter == filter, 0) { vm.selectFilter(filter) }
                }
            }
            // "To me from others" also splits by how the message was addressed.
            if (state.section == BackofficeFeedSection.IN_OTHERS) {
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(start = 12.dp, end = 12.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    FEED_ADDRESSING_LABELS.forEach { (addressing, label) ->
                        FeedChip(stringResource(label), state.addressing == addressing, 0) { vm.setAddressing(addressing) }
                    }
                }
            }
        }
        // The list shown is the view model's already-filtered items for the current section,
        // filter or search.
        val items = state.shownItems
        // The order of these branches matters: the spinner and the error take the whole screen
        // only when there are no items, so existing items stay visible during a reload or after a
        // failure.
        when {
            state.isLoading && items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = SuperAppTheme.elementBrand)
            }
            state.error != null && items.isEmpty() -> Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Shows the error text the view model reports, with a retry that calls refresh.
                Text(state.error.orEmpty(), color = SuperAppTheme.elementSub, fontSize = 14.sp)
                TextButton(onClick = vm::refresh) { Text(stringResource(Res.string.matrix_comments_retry)) }
            }
            // Reached only when loading has stopped and no error is left, yet the list is empty.
            items.isEmpty() -> EmptyState(BackofficeIcons.chatBubble, stringResource(Res.string.matrix_no_messages), null, Modifier.fillMaxSize())
            else -> LazyColumn(Modifier.fillMaxSize().padding(top = 8.dp)) {
                // Rows are keyed by event id so they keep their identity as pages are appended.
                items(items.size, key = { items[it].eventId }) { index ->
                    val item = items[index]
                    // Answered and awaiting marks belong to the answered sections, not to search results.
                    val showStatus = !state.isSearching && isBackofficeFeedAnsweredSection(state.section)
                    // The answer is looked up only when status marks apply; otherwise it is null
                    // and no "answered" link is shown.
                    val answer = if (showStatus) item.answerIn(state.section) else null
                    // A context menu on the row copies the text built for the feed item, not the
                    // raw message.
                    MatrixCopyContextMenu(onCopy = { copyText(backofficeFeedCopyText(item)) }) {
                        // A found answer becomes a click handler that opens it through
                        // OpenAnswerAction. Opening the row marks the item read before its room is
                        // opened at the event.
                        FeedItemRow(
                            item = item,
                            isUnread = item.eventId in state.unreadEventIds,
                            onOpenAnswer = answer?.let { { OpenAnswerAction(item, openMessagesAtEvent)(it) } },
                            awaiting = showStatus && item.awaitingShownIn(state.section),
                            onOpen = {
                                vm.onItemOpened(item)
                                openMessagesAtEvent(item.matrixRoomId, item.roomName, item.eventId)
                            },
                        )
                    }
                    // A divider follows every row, including the last loaded one.
                    KitRule()
                }
                // The trailing loader item exists only while the view model holds a next cursor.
                if (!state.next.isNullOrBlank()) {
                    item(key = "more") {
                        Box(Modifier.fillMaxWidth().height(48.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(Modifier.size(20.dp), color = SuperAppTheme.elementBrand, strokeWidth = 2.dp)
                        }
                        // Composing the loader, which happens once it is scrolled into view,
                        // starts the next page. A new cursor restarts the effect, while the same
                        // cursor is not requested twice while the item stays composed.
                        LaunchedEffect(state.next) { vm.loadNextPage() }
                    }
                }
            }
        }
    }
}

/**
 * A rounded chip with a label and a badge; the selected chip uses the brand background and the
 * primary button content colour.
 */
@Composable
private fun FeedChip(label: String, selected: Boolean, count: Int, onClick: () -> Unit) {
    Row(
        Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) SuperAppTheme.elementBrand else SuperAppTheme.colors.chipContainer)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(label, color = if (selected) SuperAppTheme.colors.buttonPrimaryContent else SuperAppTheme.colors.chipContent, fontSize = 13.sp)
        // The count is drawn as a badge; sections pass their count, while filter and addressing
        // chips pass 0.
        MatrixBadge(count)
    }
}

/**
 * One feed entry: avatar, sender, time, unread dot, room name, preview, and an answered or
 * awaiting mark.
 */
@Composable
private fun FeedItemRow(
    item: BackofficeFeedItem,
    isUnread: Boolean,
    onOpenAnswer: (() -> Unit)?,
    awaiting: Boolean,
    onOpen: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // When the sender name is blank, the sender id is shown instead, and the avatar uses the
        // id as its seed.
        MatrixAvatar(name = item.senderName.ifBlank { item.senderId }, seedId = item.senderId, size = 36.dp)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    item.senderName.ifBlank { item.senderId },
                    modifier = Modifier.weight(1f),
                    color = SuperAppTheme.colors.textPrimary,
                    fontWeight = if (isUnread) FontWeight.SemiBold else FontWeight.Normal,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The time is shown only when feedSentAtMillis can turn sentAt into milliseconds;
                // otherwise it is left out.
                feedSentAtMillis(item.sentAt)?.let {
                    Text(formatMessageTime(it), color = SuperAppTheme.elementSub, fontSize = 12.sp)
                }
                // Unread items get a brand-coloured dot and a semi-bold sender name.
                if (isUnread) Box(Modifier.size(8.dp).clip(CircleShape).background(SuperAppTheme.elementBrand))
            }
            Text(item.roomName, color = SuperAppTheme.elementSub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The headline is preferred over the message text, and the preview is cut to three
            // lines.
            Text(item.headline ?: item.text, color = SuperAppTheme.colors.textPrimary, fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            // The answered link takes priority over the awaiting mark, and neither is drawn when
            // there is no answer and awaiting is false.
            when {
                // "Answered" opens the answer.
                onOpenAnswer != null -> Text(
                    stringResource(Res.string.matrix_feed_answered),
                    modifier = Modifier.clickable(onClick = onOpenAnswer),
                    color = SuperAppTheme.elementBrand,
                    fontSize = 12.sp,
                )
                // The awaiting mark is plain text in the danger colour and cannot be clicked.
                awaiting -> Text(stringResource(Res.string.matrix_feed_awaiting), color = SuperAppTheme.colors.danger, fontSize = 12.sp)
            }
        }
    }
}

package com.norravan.softphone.kmp.presentation.screens.notifications

import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import org.koin.compose.viewmodel.koinViewModel

import com.norravan.softphone.core.model.notification.BackofficeInAppNotification
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.KitBottomSheet
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.UnreadBadge
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.TimeSource
import kotlin.time.toDuration

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_notifications_empty
import torbeto.composeapp.generated.resources.backoffice_notifications_load_failed
import torbeto.composeapp.generated.resources.backoffice_notifications_mark_all_failed
import torbeto.composeapp.generated.resources.backoffice_notifications_mark_all_read
import torbeto.composeapp.generated.resources.backoffice_notifications_retry
import torbeto.composeapp.generated.resources.backoffice_notifications_time_days
import torbeto.composeapp.generated.resources.backoffice_notifications_time_hours
import torbeto.composeapp.generated.resources.backoffice_notifications_time_minutes
import torbeto.composeapp.generated.resources.backoffice_notifications_time_now
import torbeto.composeapp.generated.resources.backoffice_notifications_title
import torbeto.composeapp.generated.resources.backoffice_notifications_unread
import torbeto.composeapp.generated.resources.matrix_notification_backoffice_title
import org.jetbrains.compose.resources.stringResource

private const val BELL_BUTTON_DP = 40
private const val BELL_ICON_DP = 24
private const val POPUP_WIDTH_DP = 380
private const val POPUP_HEIGHT_DP = 520
private const val POPUP_GAP_DP = 4
private const val POPUP_RADIUS_DP = 16
private const val POPUP_ELEVATION_DP = 8

private const val SHEET_HEIGHT_FRACTION = 0.8f

private const val UNREAD_DOT_DP = 8
private const val PREFETCH_DISTANCE = 5

/**
 * A tap on the bell while the popup is open can first reach the popup's onDismissRequest, because
 * the bell lies outside it. That records dismissedAt, and without this window the same tap would
 * then reopen the panel at once.
 */
private const val REOPEN_GUARD_MS = 300

private const val MILLIS_PER_MINUTE = 60_000L
private const val MINUTES_PER_HOUR = 60L
private const val MINUTES_PER_DAY = 24L * MINUTES_PER_HOUR
private const val MINUTES_PER_WEEK = 7L * MINUTES_PER_DAY

@Composable
fun BackofficeNotificationBell(modifier: Modifier = Modifier) {
    val vm = koinViewModel<BackofficeNotificationsVM>()
    val state by vm.state.collectAsState()
    // When unavailable, the bell and its panel are not composed at all.
    if (!state.isAvailable) return

    val compact = LocalWindowLayout.current == WindowLayout.Compact

    // Time of the last dismissal; a bell click within REOPEN_GUARD_MS after
    // it does not reopen the panel.
    var dismissedAt by remember {
        mutableStateOf<TimeSource.Monotonic.ValueTimeMark?>(null)
    }
    // Every dismissal path (sheet, popup, bell) goes through here, so the reopen guard sees every
    // close and not only bell taps.
    val close = {
        dismissedAt = TimeSource.Monotonic.markNow()
        vm.close()
    }
    val openItem: (BackofficeInAppNotification) -> Unit = { item -> vm.openItem(item) }

    // Box anchors the Popup at the bell button.
    Box(modifier = modifier) {
        BellButton(
            unreadCount = state.unreadCount,
            onClick = {
                val justDismissed =
                    dismissedAt?.let {
                        it.elapsedNow() <
                            REOPEN_GUARD_MS.toDuration(DurationUnit.MILLISECONDS)
                    } ?: false
                when {
                    // Checked before the guard, so a second bell tap always closes an open panel,
                    // even inside the guard window.
                    state.isOpen -> close()
                    justDismissed -> Unit
                    else -> vm.open()
                }
            },
        )

        if (state.isOpen) {
            // Compact layouts use a bottom sheet at 80% of the available height; other layouts use
            // a fixed 380 by 520 dp popup anchored to the bell.
            if (compact) {
                KitBottomSheet(onDismissRequest = close) {
                    NotificationsPanel(
                        state = state,
                        onMarkAllRead = vm::markAllRead,
                        onOpenItem = openItem,
                        onLoadMore = vm::loadMore,
                        onRetry = vm::retry,
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(SHEET_HEIGHT_FRACTION),
                    )
                }
            } else {
                val density = LocalDensity.current
                // The gap is rounded to whole pixels because the position provider works in
                // integer pixel offsets.
                val gapPx = with(density) { POPUP_GAP_DP.dp.roundToPx() }
                // The position provider is rebuilt only when the pixel gap changes, for example
                // after a density change.
                val provider = remember(gapPx) { BellPopupPositionProvider(gapPx) }
                Popup(
                    popupPositionProvider = provider,
                    onDismissRequest = close,
                    properties = PopupProperties(focusable = true),
                ) {
                    Surface(
                        modifier = Modifier
                            .width(POPUP_WIDTH_DP.dp)
                            .height(POPUP_HEIGHT_DP.dp),
                        shape = RoundedCornerShape(POPUP_RADIUS_DP.dp),
                        color = SuperAppTheme.colors.basicBackgroundPrimary,
                        contentColor = SuperAppTheme.colors.basicTextPrimary,
                        shadowElevation = POPUP_ELEVATION_DP.dp,
                    ) {
                        NotificationsPanel(
                            state = state,
                            onMarkAllRead = vm::markAllRead,
                            onOpenItem = openItem,
                            onLoadMore = vm::loadMore,
                            onRetry = vm::retry,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun BellButton(unreadCount: Int, onClick: () -> Unit) {
    val description = stringResource(Res.string.backoffice_notifications_title)
    BackofficeTooltip(text = description) {
        Box(
            modifier = Modifier
                .size(BELL_BUTTON_DP.dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics { contentDescription = description },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = NotificationsBellIcon,
                contentDescription = null,
                modifier = Modifier.size(BELL_ICON_DP.dp),
                tint = SuperAppTheme.colors.iconPrimary,
            )
            UnreadBadge(
                count = unreadCount,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = (-2).dp, y = 4.dp),
            )
        }
    }
}

@Composable
private fun NotificationsPanel(
    state: BackofficeNotificationsUiState,
    onMarkAllRead: () -> Unit,
    onOpenItem: (BackofficeInAppNotification) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(Res.string.backoffice_notifications_title),
                style = TypographyTokens.ds18Medium.toTextStyle(),
                color = SuperAppTheme.colors.basicTextPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            TextButton(
                text = stringResource(Res.string.backoffice_notifications_mark_all_read),
                onClick = onMarkAllRead,
                enabled = state.hasUnread && !state.isMarkingAll,
            )
        }

        if (state.markAllError) {
            Text(
                text = stringResource(Res.string.backoffice_notifications_mark_all_failed),
                color = SuperAppTheme.colors.accentErrorPrimary,
                style = TypographyTokens.regular12.toTextStyle(),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }

        // Divider under the header row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(SuperAppTheme.rowDivider),
        )

        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when {
                // Order matters: a first load still in progress beats an earlier failure, and both
                // beat the empty message. Once items exist, loading and failure states show inside
                // the list instead.
                state.items.isEmpty() && state.isLoading -> {
                    com.norravan.superapp.designsystem.components.Spinner(
                        modifier = Modifier.align(Alignment.Center),
                    )
                }

                state.items.isEmpty() && state.error -> {
                    ErrorRow(onRetry = onRetry)
                }

                state.items.isEmpty() -> {
                    EmptyState(
                        icon = NotificationsBellIcon,
                        title = stringResource(Res.string.backoffice_notifications_empty),
                        subtitle = null,
                    )
                }

                else -> {
                    NotificationsList(
                        state = state,
                        onOpenItem = onOpenItem,
                        onLoadMore = onLoadMore,
                        onRetry = onRetry,
                    )
                }
            }
        }
    }
}

@Composable
private fun NotificationsList(
    state: BackofficeNotificationsUiState,
    onOpenItem: (BackofficeInAppNotification) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
) {
    val listState = rememberLazyListState()

    // Restarted when items.size changes so the threshold below uses the new size. Without the
    // restart, distinctUntilChanged would not fire again while the last visible index stays the
    // same after a page arrives.
    LaunchedEffect(listState, state.canLoadMore, state.items.size) {
        // With canLoadMore false, no flow is collected, so onLoadMore is never called.
        if (!state.canLoadMore) return@LaunchedEffect
        snapshotFlow {
            // Reports -1 when nothing is laid out yet. With 3 items the threshold is 3 - 5 = -2,
            // so even -1 triggers a load.
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        }
            .distinctUntilChanged()
            .collect { lastVisible ->
                if (lastVisible >= state.items.size - PREFETCH_DISTANCE) {
                    onLoadMore()
                }
            }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            // Item ids serve as lazy keys and must be unique; LazyColumn rejects duplicate keys.
            // They must also differ from the two fixed keys below.
            items(items = state.items, key = { it.id }) { item ->
                NotificationRow(item = item, onClick = { onOpenItem(item) })
            }
            // A page in flight takes precedence over an earlier load-more failure, so only one
            // footer row is shown.
            if (state.isLoadingMore) {
                item(key = "loading-more") {
                    Spinner(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                    )
                }
            } else if (state.loadMoreError) {
                item(key = "load-more-failed") {
                    ErrorRow(onRetry = onRetry)
                }
            }
        }
        BackofficeVerticalScrollbar(
            state = listState,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight(),
        )
    }
}

@Composable
internal fun NotificationRow(
    item: BackofficeInAppNotification,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val unreadDescription = stringResource(Res.string.backoffice_notifications_unread)
    // Falls back to the generic label when the title is blank.
    val title = item.title.ifBlank {
        stringResource(Res.string.matrix_notification_backoffice_title)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .defaultMinSize(minHeight = 48.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The dot slot is always reserved, so text stays aligned whether an item is read or
            // unread.
            Box(
                modifier = Modifier
                    .padding(top = 7.dp, end = 8.dp)
                    .size(UNREAD_DOT_DP.dp),
            ) {
                if (!item.isRead) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(colors.buttonPrimaryContainer)
                            .semantics { contentDescription = unreadDescription },
                    )
                }
            }

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = TypographyTokens.medium16.toTextStyle(),
                    color = colors.textPrimary,
                    // Up to 2 title lines, longer titles get the ellipsis.
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank body is omitted instead of leaving an empty line under the title.
                if (item.text.isNotBlank()) {
                    Text(
                        text = item.text,
                        style = TypographyTokens.regular14.toTextStyle(),
                        color = colors.textSecondary,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // Items without an event time show no timestamp column.
            item.eventTimeMillis?.let { millis ->
                Text(
                    text = relativeTime(millis),
                    style = TypographyTokens.regular12.toTextStyle(),
                    color = colors.textSecondary,
                    maxLines = 1,
                    modifier = Modifier.padding(start = 8.dp, top = 2.dp),
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(SuperAppTheme.rowDivider),
        )
    }
}

@Composable
private fun ErrorRow(onRetry: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(Res.string.backoffice_notifications_load_failed),
            style = TypographyTokens.regular14.toTextStyle(),
            color = SuperAppTheme.colors.textSecondary,
            modifier = Modifier.weight(1f),
        )
        Spacer(modifier = Modifier.width(8.dp))
        TextButton(
            text = stringResource(Res.string.backoffice_notifications_retry),
            onClick = onRetry,
        )
    }
}

@Composable
private fun relativeTime(epochMillis: Long): String {
    val now = Clock.System.now().toEpochMilliseconds()
    // Clamped so timestamps ahead of the device clock show as "now" and not as negative minutes.
    val minutes = ((now - epochMillis) / MILLIS_PER_MINUTE).coerceAtLeast(0)
    return when {
        // Anything under one full minute counts as "now".
        minutes < 1L -> stringResource(Res.string.backoffice_notifications_time_now)

        // Integer division floors every unit. For example, 90 minutes shows as 1 hour and 47 hours
        // shows as 1 day.
        minutes < MINUTES_PER_HOUR -> stringResource(
            Res.string.backoffice_notifications_time_minutes,
            minutes.toInt(),
        )

        minutes < MINUTES_PER_DAY -> stringResource(
            Res.string.backoffice_notifications_time_hours,
            (minutes / MINUTES_PER_HOUR).toInt(),
        )

        // Anything 7 days or older switches to an absolute day.month.year date, with day and month
        // padded to two digits.
        minutes < MINUTES_PER_WEEK -> stringResource(
            Res.string.backoffice_notifications_time_days,
            (minutes / MINUTES_PER_DAY).toInt(),
        )

        else -> {
            // The absolute date uses the device's current time zone, while the relative branches
            // use only the epoch difference.
            val date = Instant
                .fromEpochMilliseconds(epochMillis)
                .toLocalDateTime(TimeZone.currentSystemDefault())
            "${date.dayOfMonth.toString().padStart(2, '0')}." +
                "${date.monthNumber.toString().padStart(2, '0')}." +
                "${date.year}"
        }
    }
}

/**
 * Places the panel under the bell with [gapPx] between them, its right edge on the bell's right
 * edge, kept inside the window.
 */
private class BellPopupPositionProvider(private val gapPx: Int) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val x = (anchorBounds.right - popupContentSize.width)
            .coerceAtMost(windowSize.width - popupContentSize.width)
            .coerceAtLeast(0)
        val y = (anchorBounds.bottom + gapPx)
            .coerceAtMost(windowSize.height - popupContentSize.height)
            .coerceAtLeast(0)
        return IntOffset(x, y)
    }
}

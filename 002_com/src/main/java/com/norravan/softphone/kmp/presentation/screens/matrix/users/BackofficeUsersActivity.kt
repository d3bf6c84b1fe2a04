/*
 * Renders the backoffice activity view: a legend above a table with one row per employee, showing
 * their name and departments, their current status, and a timeline strip over a time window.
 * UsersActivityView chooses between the loading, failure, empty and table states, filters people
 * by the search text, and builds a click handler that only forwards marks carrying both a room id
 * and an event id. ActivityTable works out the window, scrolls to the focused user, and lays out a
 * header with day labels above a lazy list of rows. Each ActivityStrip turns segments and marks
 * into fractions of the window and draws them on a Canvas. The same hit-test lambda drives both
 * hover tooltips and opening a message on release, and both the drawing and the hit-test read the
 * dp layout constants below.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.items

import com.norravan.softphone.core.model.matrix.BackofficeActivityMark
import com.norravan.softphone.core.model.matrix.BackofficeActivityMarkKind
import com.norravan.softphone.core.model.matrix.BackofficeActivityPerson
import com.norravan.softphone.core.model.matrix.BackofficeMessengerPresence
import com.norravan.softphone.core.model.matrix.BackofficeUsersActivity
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementEmpty
import com.norravan.softphone.kmp.presentation.screens.matrix.management.ManagementLoading
import com.norravan.softphone.kmp.presentation.screens.matrix.management.managementFailureText
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeNowMs
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficePresenceColor
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficePresenceLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeStatusColor
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeStatusLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeStatusLine
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.parseIsoEpochMs
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.rememberBackofficeStatusLabels
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlin.math.abs
import kotlin.math.roundToInt

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_users_activity_failed
import torbeto.composeapp.generated.resources.bo_users_activity_now
import torbeto.composeapp.generated.resources.bo_users_activity_person
import torbeto.composeapp.generated.resources.bo_users_empty
import torbeto.composeapp.generated.resources.bo_users_journal_answer
import torbeto.composeapp.generated.resources.bo_users_journal_closed_room
import torbeto.composeapp.generated.resources.bo_users_journal_empty
import torbeto.composeapp.generated.resources.bo_users_journal_mentioned
import torbeto.composeapp.generated.resources.bo_users_legend_mentioned
import torbeto.composeapp.generated.resources.bo_users_legend_offline
import torbeto.composeapp.generated.resources.bo_users_legend_offline_hint
import torbeto.composeapp.generated.resources.bo_users_legend_online
import torbeto.composeapp.generated.resources.bo_users_legend_online_hint
import torbeto.composeapp.generated.resources.bo_users_legend_overdue
import torbeto.composeapp.generated.resources.bo_users_legend_read
import torbeto.composeapp.generated.resources.bo_users_legend_sent
import torbeto.composeapp.generated.resources.bo_users_mark_reads
import torbeto.composeapp.generated.resources.bo_users_segment_period
import torbeto.composeapp.generated.resources.bo_users_source_ws_reconnect
import org.jetbrains.compose.resources.stringResource

/**
 * Widths of the fixed name column and "now" column. Together with STRIP_MIN_DP they set the
 * minimum table width, 240 + 260 + 480 = 980 dp; below that width the table scrolls horizontally.
 */
private const val PERSON_COLUMN_DP = 240
private const val NOW_COLUMN_DP = 260
private const val STRIP_MIN_DP = 480
/**
 * Height of the header strip that holds the day labels. DAY_LABEL_PAD_DP shifts each label right
 * of its day boundary so the text does not sit on the line.
 */
private const val DAY_LABELS_HEIGHT_DP = 14
private const val DAY_LABEL_PAD_DP = 4
/**
 * Vertical layout of the 32 dp strip: dots are centred at 9 dp, the status bar spans 20–24 dp and
 * the presence bar starts at 27 dp. The hit-test derives its bands from the same values, so a
 * change here moves the drawing and the clickable areas together.
 */
private const val STRIP_HEIGHT_DP = 32
private const val DOT_Y_DP = 9
private const val DOT_RADIUS_DP = 4
/**
 * Used as the drawn radius of merged read marks and also as the hit radius for every mark,
 * including the smaller 4 dp ones.
 */
private const val DOT_RADIUS_MERGED_DP = 5
private const val STATUS_Y_DP = 20
private const val PRESENCE_Y_DP = 27
private const val LINE_HEIGHT_DP = 4
/**
 * Extra tolerance added around dots and status/presence bands in the hit-test, e.g. a 5 dp dot
 * plus 3 dp slop gives an 8 dp reach.
 */
private const val HIT_SLOP_DP = 3
/**
 * Added in raw pixels, not dp, to the pointer position when placing the tooltip popup.
 */
private const val TOOLTIP_OFFSET_PX = 14
private const val TOOLTIP_MAX_WIDTH_DP = 320
/**
 * Alpha applied to both the fill and the ring of a mark whose closed flag is set.
 */
private const val CLOSED_ALPHA = 0.55f

/**
 * Size of the two-colour presence sample in the legend, 14 × 3 dp.
 */
private const val LINES_LEGEND_WIDTH_DP = 14
private const val LINES_LEGEND_HEIGHT_DP = 3
/**
 * Colour of the dashed line drawn over the part of the status bar that precedes the first known
 * status segment.
 */
private val UNKNOWN_STATUS_COLOR = Color(0xFF98A2B3)

/** Зелёный — в сети. */
private val LEGEND_ONLINE = Color(0xFF27AE60)

/** Серый — не в сети. */
private val LEGEND_OFFLINE = Color(0xFF828282)

/** Окно времени по умолчанию, если начало не пришло (5 суток). */
private const val FALLBACK_WINDOW_MS = 5L * 24 * 60 * 60 * 1000

/**
 * Resolves every localized string the strip needs while in composition, because stringResource is
 * composable. The hit-test lambda and the title helpers run outside composition and can only use
 * these plain strings.
 */
@Composable
private fun rememberStripTexts(): StripTexts =
        StripTexts(
                status = rememberBackofficeStatusLabels(),
                activity =
                        UsersActivityLabels(
                                read = stringResource(Res.string.bo_users_legend_read),
                                sent = stringResource(Res.string.bo_users_legend_sent),
                                mentioned = stringResource(Res.string.bo_users_legend_mentioned),
                                overdue = stringResource(Res.string.bo_users_legend_overdue),
                                answer =
                                        stringResource(Res.string.bo_users_journal_answer),
                                closedRoom =
                                        stringResource(Res.string.bo_users_journal_closed_room),
                                mentionedBy =
                                        stringResource(Res.string.bo_users_journal_mentioned),
                                markReads = stringResource(Res.string.bo_users_mark_reads),
                                segmentPeriod = stringResource(Res.string.bo_users_segment_period),
                                sourceWsReconnect =
                                        stringResource(Res.string.bo_users_source_ws_reconnect),
                        ),
        )

/**
 * Вид «Активность»: легенда + таблица с дневной шкалой времени на каждого сотрудника. Ошибка
 * загрузки показывается с кнопкой повтора.
 */
@Composable
fun UsersActivityView(
        state: BackofficeUsersState,
        vm: BackofficeUsersVM,
        nameOf: (String, String) -> String,
        onOpenEvent: (roomId: String, roomName: String, eventId: String) -> Unit,
) {
    // Idle and Loading both show the same loading placeholder. Failed shows the error text with a
    // retry bound to vm.retryActivity. Only Ready renders the table.
    when (val activity = state.activity) {
        UsersLoad.Idle,
        UsersLoad.Loading -> ManagementLoading()
        is UsersLoad.Failed ->
                ManagementEmpty(
                        text =
                                managementFailureText(
                                        stringResource(Res.string.bo_users_activity_failed),
                                        activity.error,
                                ),
                        isError = true,
                        onRetry = vm::retryActivity,
                )
        is UsersLoad.Ready -> {
            val value = activity.value
            // Поиск — локальный, по имени сотрудника.
            val people =
                    remember(value, state.search) {
                        // Filtering is remembered on the loaded value and the search text, so it
                        // reruns only when one of them changes. The selector passes person.name,
                        // while rows display nameOf(matrixUserId, name); the two are separate
                        // inputs.
                        filterActivityPeople(value.people, state.search) { it.name }
                    }
            // An empty result, whether from the server or from the search filter, shows the empty
            // message instead of an empty table with headers.
            if (people.isEmpty()) {
                ManagementEmpty(text = stringResource(Res.string.bo_users_empty))
            } else {
                // The mark handler is remembered on onOpenEvent, so rows receive the same lambda
                // instance across recompositions until the callback itself changes.
                ActivityTable(
                        activity = value,
                        people = people,
                        focusUserId = state.focusUserId,
                        nameOf = nameOf,
                        onOpenMark =
                                remember(onOpenEvent) {
                                    { mark: BackofficeActivityMark ->
                                        val rid = mark.matrixRoomId
                                        // A click does nothing unless activityMarkOpenable accepts
                                        // the mark and both the room id and the event id are
                                        // non-null. A missing room name is passed on as an empty
                                        // string.
                                        val eid = mark.eventId
                                        if (activityMarkOpenable(mark) && rid != null && eid != null)
                                                onOpenEvent(rid, mark.roomName ?: "", eid)
                                    }
                                },
                )
            }
        }
    }
}

@Composable
private fun ActivityTable(
        activity: BackofficeUsersActivity,
        people: List<BackofficeActivityPerson>,
        focusUserId: Int?,
        nameOf: (String, String) -> String,
        onOpenMark: (BackofficeActivityMark) -> Unit,
) {
    // Now is captured once per activity object, so it does not drift on recomposition and only
    // advances when a new activity value arrives. It serves as the default window end and is
    // passed to status lines and mark titles.
    val nowMs = remember(activity) { backofficeNowMs() }
    // With both bounds missing and now = N, the window becomes [N − 432,000,000, N] ms, i.e. five
    // days back. A missing start alone is measured back from the parsed end.
    val to = parseIsoEpochMs(activity.to) ?: nowMs
    val from = parseIsoEpochMs(activity.from) ?: (to - FALLBACK_WINDOW_MS)
    val texts = rememberStripTexts()
    // Скролл к выбранному сотруднику.
    val listState = rememberLazyListState()
    // Reruns when the focused id or the filtered list changes. With focusUserId null the predicate
    // is always false, idx is −1 and nothing scrolls. Each lazy item holds one person together
    // with its divider, so the person index is also the item index.
    LaunchedEffect(focusUserId, people) {
        val idx = people.indexOfFirst { focusUserId != null && it.userId == focusUserId }
        if (idx >= 0) listState.scrollToItem(idx)
    }
    Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The legend sits outside the horizontal scroll, so it stays in view while the table
        // scrolls sideways.
        ActivityLegend()
        // Таблица целиком (заголовок и строки) скроллится по горизонтали, если окно уже
        // минимальной ширины таблицы.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Table width is the larger of the available width and 980 dp. For example, at 1200 dp
            // the table is 1200 dp wide and the strip gets 700 dp; at 800 dp the table stays 980
            // dp and scrolls over 180 dp.
            val tableWidth = if (maxWidth > STRIP_MIN_DP.dp + NOW_COLUMN_DP.dp + PERSON_COLUMN_DP.dp) maxWidth else
                    STRIP_MIN_DP.dp + NOW_COLUMN_DP.dp + PERSON_COLUMN_DP.dp
            // Header and rows share one horizontal scroll, so the day labels stay aligned with the
            // strips below them.
            Box(modifier = Modifier.fillMaxSize().horizontalScroll(rememberScrollState())) {
                Column(
                        modifier = Modifier.width(tableWidth).fillMaxHeight(),
                        verticalArrangement = Arrangement.Top,
                ) {
                    // The header uses the same fixed column widths as ActivityRow, so DayLabels
                    // starts at the same x as each row's strip.
                    Row(
                            verticalAlignment = Alignment.Bottom,
                            modifier = Modifier.padding(vertical = 4.dp),
                    ) {
                        HeaderText(
                                text = stringResource(Res.string.bo_users_activity_person),
                                modifier = Modifier.width(PERSON_COLUMN_DP.dp),
                        )
                        HeaderText(
                                text = stringResource(Res.string.bo_users_activity_now),
                                modifier = Modifier.width(NOW_COLUMN_DP.dp),
                        )
                        // Day labels take the remaining width through weight, the same way the
                        // strip box does in each row.
                        DayLabels(from, to, modifier = Modifier.weight(1f))
                    }
                    HorizontalDivider(color = SuperAppTheme.rowDivider)
                    // Список сотрудников с вертикальным скроллбаром поверх.
                    Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // The list shares listState with the focus-scroll effect and the overlaid
                    // scrollbar.
                    LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                    ) {
                        // Keys by userId so row state follows the person when the filter changes.
                        // Compose rejects duplicate keys, so userIds must be unique within the
                        // list.
                        items(people, key = { it.userId }) { person ->
                            ActivityRow(
                                    person = person,
                                    focused = person.userId == focusUserId,
                                    from = from,
                                    to = to,
                                    nowMs = nowMs,
                                    nameOf = nameOf,
                                    texts = texts,
                                    onOpenMark = onOpenMark,
                            )
                            // The divider is placed inside the item rather than as a separate
                            // item; this keeps the person index equal to the item index for
                            // scrollToItem.
                            HorizontalDivider(color = SuperAppTheme.rowDivider)
                        }
                    }
                        // Declared after the list inside the same Box, so it draws on top of it at
                        // the right edge.
                        BackofficeVerticalScrollbar(
                                state = listState,
                                modifier = Modifier.align(Alignment.CenterEnd),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun HeaderText(text: String, modifier: Modifier) {
    // The 8 dp horizontal padding matches the padding of the row columns, so header text lines up
    // with row text.
    Text(
            text = text,
            color = SuperAppTheme.colors.basicTextSecondary,
            style = TypographyTokens.ds12Medium.toTextStyle(),
            modifier = modifier.padding(horizontal = 8.dp),
    )
}

/** Подписи дней над шкалой, смещённые на долю ширины полосы. */
@Composable
private fun DayLabels(from: Long, to: Long, modifier: Modifier) {
    // Day starts are remembered per window; each carries a label and an at value used as a
    // fraction of the strip width.
    val days = remember(from, to) { timelineDayStarts(from, to) }
    // BoxWithConstraints exposes the available width, so each label is placed at width × at + 4
    // dp. For example, at = 0.25 over 600 dp gives 154 dp.
    BoxWithConstraints(modifier = modifier.height(DAY_LABELS_HEIGHT_DP.dp)) {
        days.forEach { day ->
            Text(
                    text = day.label,
                    color = SuperAppTheme.colors.basicTextSecondary,
                    style = TypographyTokens.ds10Regular.toTextStyle(),
                    maxLines = 1,
                    modifier =
                            Modifier.offset(
                                    x = maxWidth * day.at.toFloat() + DAY_LABEL_PAD_DP.dp,
                    ),
            )
        }
    }
}

/**
 * One employee of the activity table: name and departments, the status right now, and the
 * activity strip over the window (a muted line when there is nothing to draw).
 */
@Composable
private fun ActivityRow(
        person: BackofficeActivityPerson,
        focused: Boolean,
        from: Long,
        to: Long,
        nowMs: Long,
        nameOf: (String, String) -> String,
        texts: StripTexts,
        onOpenMark: (BackofficeActivityMark) -> Unit,
) {
    // The focused user's row is tinted with brandSoft; other rows stay transparent.
    Row(
            modifier =
                    Modifier.fillMaxWidth()
                            .background(if (focused) SuperAppTheme.brandSoft else Color.Transparent)
                            .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name comes from nameOf with the Matrix id and the stored name, on a single line
        // truncated with an ellipsis.
        Column(modifier = Modifier.width(PERSON_COLUMN_DP.dp).padding(horizontal = 8.dp)) {
            Text(
                    text = nameOf(person.matrixUserId, person.name),
                    color = SuperAppTheme.colors.basicTextPrimary,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
            )
            // The departments line is omitted entirely when the list is empty, so the name column
            // then holds a single line.
            if (person.departments.isNotEmpty()) {
                Text(
                        text = person.departments.joinToString(", "),
                        color = SuperAppTheme.colors.basicTextSecondary,
                        style = TypographyTokens.ds12Regular.toTextStyle(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Summarises the current status and presence using the preloaded labels and the fixed now,
        // in up to three lines.
        Text(
                text = backofficeStatusLine(person.statusNow, person.presenceNow, texts.status, nowMs),
                modifier = Modifier.width(NOW_COLUMN_DP.dp).padding(horizontal = 8.dp),
                color = SuperAppTheme.colors.basicTextPrimary,
                style = TypographyTokens.ds12Regular.toTextStyle(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
        )
        Box(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
            // The empty-journal text is shown only when marks, segments and presence are all
            // empty. Marks whose time fails to parse still count here, even though the strip then
            // drops them.
            if (person.marks.isEmpty() && person.segments.isEmpty() && person.presence.isEmpty()) {
                Text(
                        text = stringResource(Res.string.bo_users_journal_empty),
                        color = SuperAppTheme.colors.basicTextSecondary,
                        style = TypographyTokens.ds12Regular.toTextStyle(),
                )
            } else {
                ActivityStrip(person, from, to, nowMs, texts, nameOf, onOpenMark)
            }
        }
    }
}

/** A legend entry: a dot in the mark's colour and its name. */
@Composable
private fun LegendDot(color: Color, label: String) {
    // Legend entry whose dot diameter is 2 × DOT_RADIUS_DP = 8 dp, the same size as an unmerged
    // dot on the strip.
    Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box(Modifier.size(DOT_RADIUS_DP.dp * 2).clip(CircleShape).background(color))
        Text(
                text = label,
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TypographyTokens.ds12Regular.toTextStyle(),
        )
    }
}

/** Легенда шкалы активности. */
@Composable
private fun ActivityLegend() {
    // FlowRow wraps legend entries onto further lines when the width is too small for all of them.
    FlowRow(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        LegendDot(label = stringResource(Res.string.bo_users_legend_read), color = MARK_READ_COLOR)
        LegendDot(label = stringResource(Res.string.bo_users_legend_sent), color = MARK_SENT_COLOR)
        LegendDot(
                label = stringResource(Res.string.bo_users_legend_mentioned),
                color = MARK_MENTION_COLOR,
        )
        LegendDot(label = stringResource(Res.string.bo_users_legend_overdue), color = MARK_OVERDUE_COLOR)
        // Both line entries draw the same two-colour sample; only the label and the tooltip hint
        // differ.
        LinesLegend(
                label = stringResource(Res.string.bo_users_legend_online),
                hint = stringResource(Res.string.bo_users_legend_online_hint),
        )
        LinesLegend(
                label = stringResource(Res.string.bo_users_legend_offline),
                hint = stringResource(Res.string.bo_users_legend_offline_hint),
        )
    }
}

/**
 * Образец полосы присутствия для легенды: левая половина — цвет «в сети», правая — «не в сети»
 * (жёсткие стопы градиента). Пояснение — во всплывающей подсказке.
 */
@Composable
private fun LinesLegend(label: String, hint: String) {
    // The tooltip wraps the whole row, so hovering either the sample or the label shows the hint.
    BackofficeTooltip(text = hint) {
        Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Two stops at 0.5 make a hard split instead of a blend: 7 dp of the online colour,
            // then 7 dp of the offline colour.
            Box(
                    modifier =
                            Modifier.size(LINES_LEGEND_WIDTH_DP.dp, LINES_LEGEND_HEIGHT_DP.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(
                                            Brush.horizontalGradient(
                                                    0f to LEGEND_ONLINE,
                                                    0.5f to LEGEND_ONLINE,
                                                    0.5f to LEGEND_OFFLINE,
                                                    1f to LEGEND_OFFLINE,
                                            ),
                                    ),
            )
            Text(
                    text = label,
                    color = SuperAppTheme.colors.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
            )
        }
    }
}

/**
 * Шкала активности сотрудника: фон рабочего времени, границы дней, полосы статуса и присутствия,
 * точки сообщений сверху. Наведение показывает подсказку; клик по точке открывает сообщение.
 */
@Composable
private fun ActivityStrip(
        person: BackofficeActivityPerson,
        from: Long,
        to: Long,
        nowMs: Long,
        texts: StripTexts,
        nameOf: (String, String) -> String,
        onOpenMark: (BackofficeActivityMark) -> Unit,
) {
    // Each span pairs a segment with its start and end as fractions of the window, which are later
    // multiplied by the pixel width. Spans are remembered per person and window.
    val statusSpans =
            remember(person, from, to) {
                timelineSpans(person.segments, { it.from }, { it.to }, from, to)
            }
    val presenceSpans =
            remember(person, from, to) {
                timelineSpans(person.presence, { it.from }, { it.to }, from, to)
            }
    // Working-hour spans and day starts depend only on the window, not on the person.
    val work = remember(from, to) { timelineWorkingHours(from, to) }
    val days = remember(from, to) { timelineDayStarts(from, to) }
    // Marks whose timestamp does not parse are dropped. The rest are paired with their fraction of
    // the window.
    val marks =
            remember(person, from, to) {
                person.marks.mapNotNull { mark ->
                    parseIsoEpochMs(mark.at)?.let { mark to fractionOf(it, from, to) }
                }
            }
    // Участок до начала первого сегмента статуса — статус неизвестен (рисуется серым пунктиром).
    val unknownUntil = statusSpans.firstOrNull()?.second?.start ?: 1.0

    // Density is captured in composition so the hit lambda can convert dp constants to pixels.
    val density = LocalDensity.current
    // Tooltip state holds the pointer position and the text; null hides the popup.
    var tooltip by remember { mutableStateOf<Pair<Offset, String>?>(null) }
    // Хит-тест: текст подсказки и метка под курсором.
    val hit by rememberUpdatedState { p: Offset, w: Float ->
        val frac = if (w > 0f) (p.x / w).toDouble() else 0.0
        // The hit lambda is held through rememberUpdatedState, so the pointer loop, started once
        // under pointerInput(Unit), always calls the latest closure with the current spans, marks
        // and texts. It turns pointer x into a fraction of the width, or 0 when the width is 0.
        val slopPx = with(density) { HIT_SLOP_DP.dp.toPx() }
        val dotYPx = with(density) { DOT_Y_DP.dp.toPx() }
        // Status band runs from 20 − 3 = 17 dp down to 24 + 1.5 = 25.5 dp. The presence band runs
        // from 25.5 dp to 31 + 3 = 34 dp; the strip is only 32 dp tall, so the part below 32 dp is
        // never reached.
        val statusTopPx = with(density) { STATUS_Y_DP.dp.toPx() } - slopPx
        val statusBottomPx = with(density) { (STATUS_Y_DP + LINE_HEIGHT_DP).dp.toPx() } + slopPx / 2
        val presenceBottomPx = with(density) { (PRESENCE_Y_DP + LINE_HEIGHT_DP).dp.toPx() } + slopPx
        // The nearest mark within 8 dp horizontally is chosen first and only then checked
        // vertically (|y − 9 dp| ≤ 8 dp). If that nearest mark fails the vertical check, no mark
        // is hit, even when another mark would pass.
        val hitMark =
                marks
                        .filter {
                            abs(it.second * w - p.x) <=
                                    with(density) { DOT_RADIUS_MERGED_DP.dp.toPx() } + slopPx
                        }
                        .minByOrNull { abs(it.second * w - p.x) }
                        ?.first
                        ?.takeIf { abs(p.y - dotYPx) <= with(density) { DOT_RADIUS_MERGED_DP.dp.toPx() } + slopPx }
        when {
            // Priority is mark, then status, then presence. Only a mark hit returns a mark in the
            // pair's second slot, so only dots can be opened on release.
            hitMark != null ->
                    activityMarkTitle(hitMark, nameOf, texts.activity, nowMs) to hitMark
            // At exactly 17 dp this band overlaps the mark band; marks still win because their
            // branch is tested first.
            p.y in statusTopPx..statusBottomPx -> {
                // Span ranges are inclusive at both ends, so at a shared boundary the earlier span
                // in list order is chosen.
                val seg = statusSpans.firstOrNull { frac in it.second.start..it.second.end }?.first
                if (seg != null) {
                    activitySegmentTitle(
                            label = backofficeStatusLabel(seg.status, texts.status),
                            from = seg.from,
                            to = seg.to,
                            source = sourceLabel(seg.status.source, texts),
                            periodTemplate = texts.activity.segmentPeriod,
                    ) to null
                } else if (frac < unknownUntil) {
                    // Before the first status span the tooltip reports the status as unknown. A
                    // gap after that span shows no tooltip.
                    texts.status.statusUnknown to null
                } else {
                    // A gap between status spans after the first one yields no tooltip.
                    null
                }
            }
            // 25.5 dp lies in both ranges; the status branch claims it because it is tested first.
            p.y in statusBottomPx..presenceBottomPx -> {
                val seg = presenceSpans.firstOrNull { frac in it.second.start..it.second.end }?.first
                // If no presence span covers the fraction, the result is null and any existing
                // tooltip is cleared.
                seg?.let {
                    // Falls back to the raw presence string when backofficePresenceLabel returns
                    // null. Presence tooltips carry no source line.
                    activitySegmentTitle(
                            label =
                                    backofficePresenceLabel(it.presence, texts.status) ?: it.presence,
                            from = it.from,
                            to = it.to,
                            source = null,
                            periodTemplate = texts.activity.segmentPeriod,
                    ) to null
                }
            }
            else -> null
        }
    }
    // The release handler reads the latest onOpenMark, for the same reason the hit lambda uses
    // rememberUpdatedState.
    val openMark by rememberUpdatedState(onOpenMark)
    // Theme colours are read here in composition, because the Canvas draw block cannot read them.
    val workColor = SuperAppTheme.colors.basicBackgroundSecondary
    val dayColor = SuperAppTheme.colors.basicBorderPrimary
    val ringColor = SuperAppTheme.colors.background

    // The strip height is fixed at 32 dp; every dp offset in the drawing and the hit-test is
    // measured from its top.
    Box(modifier = Modifier.fillMaxWidth().height(STRIP_HEIGHT_DP.dp)) {
        Canvas(
                modifier =
                        Modifier.fillMaxSize().pointerInput(Unit) {
                            // Наведение обновляет подсказку, отпускание над точкой открывает её.
                            awaitPointerEventScope {
                                // The loop lives as long as the pointerInput(Unit) coroutine and
                                // is never restarted, which is why it reads its inputs through
                                // updated state.
                                while (true) {
                                    val event = awaitPointerEvent()
                                    // An event with no pointer changes is skipped; otherwise the
                                    // last change supplies the position.
                                    val change = event.changes.lastOrNull() ?: continue
                                    // Here size is the input scope's pixel size, the same width
                                    // the Canvas draws with.
                                    val found = hit(change.position, size.width.toFloat())
                                    when (event.type) {
                                        // Exit clears the tooltip. Release opens the mark under
                                        // the pointer but leaves the tooltip in place. Every other
                                        // event type updates the tooltip, or clears it when
                                        // nothing is hit. Release does not check where the press
                                        // began.
                                        PointerEventType.Exit -> tooltip = null
                                        PointerEventType.Release ->
                                                found?.second?.let { openMark(it) }
                                        else ->
                                                tooltip = found?.let { change.position to it.first }
                                    }
                                }
                            }
                        },
        ) {
            // Draw order sets the stacking: working-hours background, day lines, the dashed
            // unknown stretch, status bars, presence bars, then dots on top.
            val wPx = size.width
            // Рабочее время — фон строки.
            work.forEach { span ->
                drawRect(
                        color = workColor,
                        topLeft = Offset((span.start * wPx).toFloat(), 0f),
                        size = Size(((span.end - span.start) * wPx).toFloat(), size.height),
                )
            }
            // Границы дней.
            days.forEach { day ->
                val x = (day.at * wPx).toFloat()
                // Each day boundary is a full-height 1 dp line at its fraction of the width.
                drawLine(
                        color = dayColor,
                        start = Offset(x, 0f),
                        end = Offset(x, size.height),
                        strokeWidth = 1.dp.toPx(),
                )
            }
            // The status bar is drawn at 20 dp with a height of 4 dp; the dashed line runs through
            // its middle at 22 dp.
            val statusY = STATUS_Y_DP.dp.toPx()
            val segH = LINE_HEIGHT_DP.dp.toPx()
            // Участок до первого сегмента статуса — серым пунктиром.
            if (unknownUntil > 0.0) {
                drawLine(
                        color = UNKNOWN_STATUS_COLOR,
                        start = Offset(0f, statusY + segH / 2),
                        end = Offset((unknownUntil * wPx).toFloat(), statusY + segH / 2),
                        strokeWidth = 2.dp.toPx(),
                        pathEffect =
                                PathEffect.dashPathEffect(
                                        floatArrayOf(3.dp.toPx(), 3.dp.toPx()),
                                ),
                )
            }
            // Сегменты статуса.
            statusSpans.forEach { (seg, span) ->
                drawRect(
                        color = backofficeStatusColor(seg.status),
                        topLeft = Offset((span.start * wPx).toFloat(), statusY),
                        size = Size(((span.end - span.start) * wPx).toFloat(), segH),
                )
            }
            // Сегменты присутствия — полосой под статусом.
            val presY = PRESENCE_Y_DP.dp.toPx()
            // Presence colour is resolved by building a presence value from the segment's string
            // with a null second argument. The bar is drawn 1 dp shorter than the status bar, i.e.
            // 3 dp.
            presenceSpans.forEach { (seg, span) ->
                drawRect(
                        color = backofficePresenceColor(BackofficeMessengerPresence(seg.presence, null)),
                        topLeft = Offset((span.start * wPx).toFloat(), presY),
                        size = Size(((span.end - span.start) * wPx).toFloat(), segH - 1.dp.toPx()),
                )
            }
            // Метки сообщений — точки сверху.
            val dotY = DOT_Y_DP.dp.toPx()
            // Each mark is drawn at its fraction of the width on the 9 dp dot line.
            marks.forEach { (mark, at) ->
                // Несколько прочтений, слитых в одну метку, рисуются крупнее.
                val merged =
                        mark.kind == BackofficeActivityMarkKind.READ &&
                                (mark.count ?: 1) > 1
                // Only read marks with a count above 1 are merged; a null count counts as 1, so
                // such a mark gets the 4 dp radius.
                val radiusPx = (if (merged) DOT_RADIUS_MERGED_DP else DOT_RADIUS_DP).dp.toPx()
                // Overlapping marks stay separable because each circle is outlined with the
                // background colour below.
                val center = Offset((at * wPx).toFloat(), dotY)
                // Closed marks fade both the fill and the ring to 0.55.
                val alpha = if (mark.closed) CLOSED_ALPHA else 1f
                // The fill is drawn first and a 1 dp ring in the background colour is drawn over
                // its edge.
                drawCircle(
                        color = activityMarkColor(mark),
                        radius = radiusPx,
                        center = center,
                        alpha = alpha,
                )
                // Обводка цветом фона.
                drawCircle(
                        color = ringColor,
                        radius = radiusPx,
                        center = center,
                        alpha = alpha,
                        style = Stroke(width = 1.dp.toPx()),
                )
            }
        }
        // Подсказка рядом с курсором.
        tooltip?.let { (pos, text) ->
            Popup(
                    offset =
                            IntOffset(
                                    pos.x.roundToInt() + TOOLTIP_OFFSET_PX,
                                    pos.y.roundToInt() + TOOLTIP_OFFSET_PX,
                            ),
                    properties = PopupProperties(focusable = false),
            ) {
                // Tooltip text is capped at 320 dp wide and shown on the card surface; the popup
                // is not focusable, so focus stays where it was.
                Text(
                        text = text,
                        color = SuperAppTheme.colors.basicTextPrimary,
                        style = TypographyTokens.ds12Regular.toTextStyle(),
                        modifier =
                                Modifier.widthIn(max = TOOLTIP_MAX_WIDTH_DP.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(SuperAppTheme.cardSurface)
                                        .padding(8.dp),
                )
            }
        }
    }
}

/** Локализованный ярлык источника сегмента статуса. */
private fun sourceLabel(source: String?, texts: StripTexts): String? =
        when (source) {
            "ws_disconnect" -> texts.status.statusSourceWsDisconnect
            "manual" -> texts.status.statusSourceManual
            "ws_reconnect" -> texts.activity.sourceWsReconnect
            else -> null
        }

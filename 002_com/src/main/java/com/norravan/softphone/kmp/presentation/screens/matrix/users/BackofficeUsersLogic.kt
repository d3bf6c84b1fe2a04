package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.compose.ui.graphics.Color

import com.norravan.softphone.core.model.matrix.BackofficeActivityMark
import com.norravan.softphone.core.model.matrix.BackofficeActivityMarkKind
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsMode
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsRow
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsSide
import com.norravan.softphone.core.model.matrix.BackofficeUserWaitingReaction
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.formatActivityTime
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.parseIsoEpochMs

import java.util.Locale

import kotlin.math.roundToLong
import kotlin.time.Instant

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/*
 * Pure logic of the "Users" backoffice tab: the MSK period presets, the
 * users-stats column/sort/filter model, waiting-for-reaction formatting and
 * the timeline/spans maths of the activity Gantt.
 */

private const val HOUR_MS: Long = 60L * 60 * 1000

/** Milliseconds per day for the MSK-day grid. */
const val DAY_MS: Long = 24L * 60 * 60 * 1000

/** Moscow time is UTC+3 all year round. */
private const val MSK_OFFSET_MS: Long = 3 * HOUR_MS

/**
 * The weekday numbering used by timelineWorkingHours runs from 0 (Sunday) to 6 (Saturday).
 */
private const val WORK_START_HOUR = 9
private const val WORK_END_HOUR = 18
private const val DAYS_IN_WEEK = 7
private const val SUNDAY = 0
private const val SATURDAY = 6
private const val EPOCH_THURSDAY = 4

// --- MSK period presets -------------------------------------------------------

private fun pad2(value: Int): String = value.toString().padStart(2, '0')

/** `YYYY-MM-DD` civil date of an epoch day. */
fun isoDateOfEpochDay(epochDay: Long): String {
    // Shifts the count to start on 0000-03-01 so the leap day falls last in each shifted year;
    // 1970-01-01 is 719468 days after that start. Example: epoch day 0 gives era 4, doe 135080,
    // yoe 369, doy 306, mp 10, which is 1970-01-01.
    val z = epochDay + 719468
    // An era is a 400-year cycle of 146097 days; the negative branch turns truncating division
    // into floor division for dates before the shifted start.
    val era = (if (z >= 0) z else z - 146096) / 146097
    val doe = z - era * 146097
    // Removes the leap days within the era so that yoe stays in 0..399.
    val yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365
    val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
    // Month index counted from March: 0 is March, 10 is January, 11 is February.
    val mp = (5 * doy + 2) / 153
    val day = (doy - (153 * mp + 2) / 5 + 1).toInt()
    val month = (if (mp < 10) mp + 3 else mp - 9).toInt()
    // January and February close the shifted year, so they belong to the next calendar year.
    val year = yoe + era * 400 + (if (month <= 2) 1 else 0)
    return "${year.toString().padStart(4, '0')}-${pad2(month)}-${pad2(day)}"
}

/** Convert a `YYYY-MM-DD` MSK date (civil) to the epoch day. */
fun epochDayOfIsoDate(iso: String): Long? {
    // A leading minus adds a fourth part, so negative years return null.
    val p = iso.split('-')
    if (p.size != 3) return null
    val y = p[0].toLongOrNull() ?: return null
    val m = p[1].toIntOrNull()?.takeIf { it in 1..12 } ?: return null
    val d = p[2].toIntOrNull()?.takeIf { it in 1..31 } ?: return null
    // This is the inverse of isoDateOfEpochDay: January and February count as the last months of
    // the previous March-based year.
    val yy = if (m <= 2) y - 1 else y
    val era = (if (yy >= 0) yy else yy - 399) / 400
    val yoe = yy - era * 400
    // Day of the March-based year: (153 * monthIndex + 2) / 5 sums the month lengths from March
    // onward.
    val doy = (153 * (if (m > 2) m - 3 else m + 9) + 2) / 5 + d - 1
    val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
    return era * 146097 + doe - 719468
}

/** MSK calendar date (`YYYY-MM-DD`) of an absolute instant. */
fun mskDate(epochMs: Long): String = isoDateOfEpochDay((epochMs + MSK_OFFSET_MS).floorDiv(DAY_MS))

/**
 * The date range a preset means at [nowMs]: `days - 1` whole MSK days back up
 * to the MSK "today"; a preset always covers at least one day.
 */
fun usersPeriodRange(preset: UsersPeriodPreset, nowMs: Long): UsersDateRange {
    // Whole-day subtraction is exact because MSK has no daylight-saving shift. For example, 7 days
    // covers today plus the 6 MSK days before it.
    val days = preset.days.coerceAtLeast(1)
    return UsersDateRange(
        mskDate(nowMs - (days - 1) * DAY_MS),
        mskDate(nowMs),
    )
}

/** `DD.MM.YYYY` label of an ISO day for tables and axis ticks. */
fun displayIsoDate(iso: String): String {
    val p = iso.split('-')
    return if (p.size == 3) "${p[2]}.${p[1]}.${p[0]}" else iso
}

// --- Users-stats table model --------------------------------------------------

/** Compact `1 ч 21 мин` / `27 мин` label for a minutes value; null renders as a dash. */
fun formatWorkMinutes(minutes: Double?, minutesShort: String, hoursShort: String): String {
    if (minutes == null) return "—"
    // Rounding happens before the split, so 59.6 becomes "1 ч 00 мин" and 81.4 becomes "1 ч 21
    // мин". roundToLong throws on NaN.
    val total = minutes.roundToLong()
    return if (total < 60) {
        "$total $minutesShort"
    } else {
        val hours = total / 60
        val rest = (total % 60).toString().padStart(2, '0')
        "$hours $hoursShort $rest $minutesShort"
    }
}

/** `part (pct%)` against a non-zero [total]; plain count otherwise. */
fun withShare(part: Int, total: Int): String =
    if (total > 0) "$part (${(part.toDouble() / total * 100).roundToLong()}%)" else "$part"

val DEFAULT_USERS_STATS_SORT = UsersStatsSort(UsersStatsColumn.IN_TOTAL, descending = true)

/** Which incoming and outgoing columns the table shows in this mode. */
fun usersStatsColumns(mode: BackofficeUserStatsMode): UsersStatsColumns = when (mode) {
    BackofficeUserStatsMode.REACTION -> UsersStatsColumns(
        listOf(
            UsersStatsColumn.IN_TOTAL, UsersStatsColumn.IN_ON_TIME,
            UsersStatsColumn.IN_MEDIAN, UsersStatsColumn.IN_OVERDUE,
        ),
        listOf(
            UsersStatsColumn.OUT_TOTAL, UsersStatsColumn.OUT_ON_TIME,
            UsersStatsColumn.OUT_MEDIAN,
        ),
    )
    BackofficeUserStatsMode.ALL -> UsersStatsColumns(
        listOf(
            UsersStatsColumn.IN_TOTAL, UsersStatsColumn.IN_ANSWERED,
            UsersStatsColumn.IN_MEDIAN, UsersStatsColumn.IN_WAITING,
        ),
        listOf(
            UsersStatsColumn.OUT_TOTAL, UsersStatsColumn.OUT_ANSWERED,
            UsersStatsColumn.OUT_MEDIAN,
        ),
    )
}

/**
 * Next sort after clicking [column]: toggles the direction of the current
 * column, and a new column starts descending — except the name column,
 * which opens ascending like a name list does.
 */
fun nextUsersStatsSort(current: UsersStatsSort, column: UsersStatsColumn): UsersStatsSort =
    UsersStatsSort(
        column = column,
        descending = if (current.column == column) !current.descending else column != UsersStatsColumn.NAME,
    )

/** The cell value of [value] on a side; null = no data (rendered as a dash). */
fun BackofficeUserStatsSide.statValue(value: UsersStatsValue): Double? = when (value) {
    UsersStatsValue.TOTAL -> total.toDouble()
    UsersStatsValue.ANSWERED -> answered.toDouble()
    UsersStatsValue.ON_TIME -> onTime.toDouble()
    UsersStatsValue.MEDIAN -> medianMinutes
    UsersStatsValue.WAITING -> waiting.toDouble()
    UsersStatsValue.OVERDUE -> overdueNow.toDouble()
}

/** Case-insensitive name key: Russian is lowercased, Ё folds onto Е. */
private fun russianKey(text: String): String =
    text.lowercase().replace('ё', 'е')

/**
 * Names that share a key (for example "Ёлкин" and "елкин") are ordered by their raw text, so the
 * order never depends on the input order.
 */
private fun compareNames(a: String, b: String): Int {
    val key = russianKey(a).compareTo(russianKey(b))
    return if (key != 0) key else a.compareTo(b)
}

/**
 * Deterministic table order (see [UsersStatsSort]): the metric ascends or
 * descends with null values at the end in both directions; ties fall back to
 * the name order, reversed only when sorting by name descending.
 */
fun sortUserStats(rows: List<BackofficeUserStatsRow>, sort: UsersStatsSort): List<BackofficeUserStatsRow> {
    // When the column has no side or value, only the name order applies.
    val side = sort.column.side
    val value = sort.column.value
    return rows.sortedWith { a, b ->
        if (side != null && value != null) {
            val aValue = (if (side == UsersStatsSide.IN) a.incoming else a.outgoing).statValue(value)
            val bValue = (if (side == UsersStatsSide.IN) b.incoming else b.outgoing).statValue(value)
            // Equal values, including both null, fall through to the name tiebreak.
            if (aValue != bValue) {
                return@sortedWith when {
                    // Nulls are settled before the direction is checked, so they sort last whether
                    // ascending or descending.
                    aValue == null -> 1
                    bValue == null -> -1
                    sort.descending -> bValue.compareTo(aValue)
                    else -> aValue.compareTo(bValue)
                }
            }
        }
        val byName = compareNames(a.displayName, b.displayName)
        // Only the NAME column reverses the name order; every other column keeps ties in ascending
        // name order.
        if (sort.column == UsersStatsColumn.NAME && sort.descending) -byName else byName
    }
}

/** Client-side "Поиск" filter: substring match on the full name and on departments. */
fun filterUserStats(rows: List<BackofficeUserStatsRow>, search: String): List<BackofficeUserStatsRow> {
    // Unlike the sort key, this does not fold Ё onto Е.
    val needle = search.trim().lowercase()
    if (needle.isEmpty()) return rows
    return rows.filter { row ->
        row.displayName.lowercase().contains(needle) ||
            row.departments.any { it.lowercase().contains(needle) }
    }
}

/** Selector label of a department node: an indent per tree depth plus the name. */
fun departmentOptionLabel(name: String, depth: Int): String =
    "  ".repeat(depth.coerceAtLeast(0)) + name

/** `DD.MM HH:MM` in [zone] — compact stamps for the reaction tooltips. */
fun formatDayMonthTime(epochMs: Long, zone: TimeZone = TimeZone.currentSystemDefault()): String {
    // This uses the caller's zone, not MSK like the ruler.
    val local = Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(zone)
    return "${pad2(local.dayOfMonth)}.${pad2(local.monthNumber)} ${pad2(local.hour)}:${pad2(local.minute)}"
}

/**
 * The waiting-for-reaction tooltip text: the reaction deadline
 * (`until DD.MM HH:MM`), prefixed with the overdue label once it is overdue —
 * or the "no deadline" label when the deadline does not parse. Null when
 * nothing waits.
 */
fun waitingReactionText(
    reaction: BackofficeUserWaitingReaction?,
    labels: UsersReactionLabels,
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String? {
    reaction ?: return null
    val dueMs = parseIsoEpochMs(reaction.due)
    val until = if (dueMs != null) {
        "${labels.until} ${formatDayMonthTime(dueMs, zone)}"
    } else {
        labels.noTerm
    }
    return when {
        // The overdue prefix needs a parsed deadline; an unparsable due shows only the "no
        // deadline" label, even when overdue is set.
        dueMs != null && reaction.overdue -> "⚑ ${labels.overdue} · $until"
        else -> "⚑ $until"
    }
}

/**
 * Where the per-day report chart puts its ticks and how tall its bars are:
 * at most ~8 labelled ticks so the axis never turns into mush, the bars
 * scaled against the largest daily total (at least 1).
 */
fun usersDailyBars(days: List<Pair<String, BackofficeUserStatsSide>>): List<UsersDailyBar> {
    // Returning early also keeps maxOf from throwing on an empty list.
    if (days.isEmpty()) return emptyList()
    // The floor of 1 keeps all-zero days at height 0 instead of 0/0 = NaN.
    val max = days.maxOf { it.second.total }.coerceAtLeast(1).toFloat()
    // This is ceil(size / 8). For example, 30 days gives every = 4, with ticks at indices 0, 4, …,
    // 28, which is 8 ticks. Because size ≥ 1, every is never 0.
    val every = (days.size + 7) / 8
    return days.mapIndexed { i, (date, side) ->
        val label = if (i % every == 0 && date.length >= 10) {
            "${date.substring(8, 10)}.${date.substring(5, 7)}"
        } else {
            null
        }
        // Both heights are fractions of the tallest total, in 0..1.
        UsersDailyBar(date, label, side.total / max, side.answered / max)
    }
}

// --- Gantt geometry -----------------------------------------------------------

/**
 * Where [atMs] sits on the timeline between [from] and [to], clamped to
 * `0..1` — marks outside the window pin to the nearest border instead of
 * leaking off the ruler.
 */
fun fractionOf(atMs: Long, from: Long, to: Long): Double {
    // An empty or inverted window returns 0 instead of dividing by zero.
    if (to <= from) return 0.0
    return ((atMs - from).toDouble() / (to - from)).coerceIn(0.0, 1.0)
}

/** Midnight borders + labels of the MSK-day ruler across `from..to`. */
fun timelineDayStarts(from: Long, to: Long): List<TimelineDay> {
    // Ceiling division finds the first MSK midnight at or after from, so only midnights inside the
    // window get a tick. For example, from = 1970-01-01T00:00Z gives 1970-01-01T21:00Z, which is
    // the 2nd at 00:00 MSK.
    val firstMidnight = -((-(from + MSK_OFFSET_MS)).floorDiv(DAY_MS)) * DAY_MS - MSK_OFFSET_MS
    return generateSequence(firstMidnight) { it + DAY_MS }
        .takeWhile { it < to }
        .map { midnight ->
            val date = mskDate(midnight)
            TimelineDay(
                at = fractionOf(midnight, from, to),
                label = "${date.substring(8, 10)}.${date.substring(5, 7)}",
            )
        }
        .toList()
}

/**
 * Working-hours shading of the row lanes: 09:00–18:00 MSK boxes of the
 * working days (Mon–Fri) clipped to the window.
 */
fun timelineWorkingHours(from: Long, to: Long): List<TimelineSpan> {
    // Floor division instead: the day already under way at from is kept, so its working hours are
    // shaded where they overlap the window.
    val firstMidnight = (from + MSK_OFFSET_MS).floorDiv(DAY_MS) * DAY_MS - MSK_OFFSET_MS
    return generateSequence(firstMidnight) { it + DAY_MS }
        .takeWhile { it < to }
        .mapNotNull { midnight ->
            // Calendar weekday from the MSK epoch day (1970-01-01 = Thursday).
            val weekday = ((midnight + MSK_OFFSET_MS).floorDiv(DAY_MS) + EPOCH_THURSDAY).mod(DAYS_IN_WEEK)
            if (weekday == SUNDAY || weekday == SATURDAY) return@mapNotNull null
            val start = fractionOf(midnight + WORK_START_HOUR * HOUR_MS, from, to)
            val end = fractionOf(midnight + WORK_END_HOUR * HOUR_MS, from, to)
            // A box wholly outside the window clamps to one border and is dropped here.
            TimelineSpan(start, end).takeIf { end > start }
        }
        .toList()
}

/**
 * Fractional spans of record timestamps across the window; records whose
 * bounds do not parse or collapse to nothing are dropped.
 */
fun <T> timelineSpans(
    items: List<T>,
    fromOf: (T) -> String,
    toOf: (T) -> String,
    from: Long,
    to: Long,
): List<Pair<T, TimelineSpan>> = items.mapNotNull { item ->
    val start = parseIsoEpochMs(fromOf(item))?.let { fractionOf(it, from, to) } ?: return@mapNotNull null
    // A bound that fails to parse drops the record. Clamping cuts spans at the window borders, and
    // spans that are wholly outside or reversed collapse and are dropped.
    val end = parseIsoEpochMs(toOf(item))?.let { fractionOf(it, from, to) } ?: return@mapNotNull null
    (item to TimelineSpan(start, end)).takeIf { end > start }
}

// --- Activity legend colours ----------------------------------------------------

/** «Сообщения» — read incoming messages (green). */
val MARK_READ_COLOR: Color = Color(0xFF12B76A)

/** «Ответы» — messages the employee sent (blue). */
val MARK_SENT_COLOR: Color = Color(0xFF2E90FA)

/** «Упоминания» — mention that is not overdue (orange). */
val MARK_MENTION_COLOR: Color = Color(0xFFF79009)

/** «Просроченные» — overdue mention (red). */
val MARK_OVERDUE_COLOR: Color = Color(0xFFF04438)

/** Bar colour of one activity mark. */
fun activityMarkColor(mark: BackofficeActivityMark): Color = when (mark.kind) {
    BackofficeActivityMarkKind.READ -> MARK_READ_COLOR
    BackofficeActivityMarkKind.SENT -> MARK_SENT_COLOR
    BackofficeActivityMarkKind.MENTION ->
        if (mark.overdue) MARK_OVERDUE_COLOR else MARK_MENTION_COLOR
}

/**
 * Whether clicking the mark can open its message: closed chats cannot be
 * opened, and both the room id and the event id are needed.
 */
fun activityMarkOpenable(mark: BackofficeActivityMark): Boolean =
    !mark.closed && mark.matrixRoomId != null && mark.eventId != null

/**
 * Tooltip of one activity mark: when, kind and answer/overdue state, the chat
 * line (or the bulk-read summary), for mentions the sender, then the message
 * text. [nameOf] resolves the mentioning peer (id, fallback name) to a
 * readable name.
 */
fun activityMarkTitle(
    mark: BackofficeActivityMark,
    nameOf: (String, String) -> String,
    labels: UsersActivityLabels,
    nowMs: Long,
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    // This is empty when mark.at does not parse.
    val at = parseIsoEpochMs(mark.at)?.let { formatActivityTime(it, nowMs, zone) }.orEmpty()
    val kindLabel = when (mark.kind) {
        BackofficeActivityMarkKind.READ -> labels.read
        BackofficeActivityMarkKind.SENT -> labels.sent
        BackofficeActivityMarkKind.MENTION -> labels.mentioned
    }
    val headParts = buildList {
        add(at)
        add(kindLabel)
        // The answer flag is shown only on sent marks, and the overdue flag only on mentions.
        if (mark.kind == BackofficeActivityMarkKind.SENT && mark.answer) add(labels.answer)
        if (mark.kind == BackofficeActivityMarkKind.MENTION && mark.overdue) add(labels.overdue)
    }
    val lines = mutableListOf(headParts.joinToString(" · "))
    // A closed chat shows only the closed label: no room name and no read summary.
    when {
        mark.closed -> lines += labels.closedRoom
        mark.kind == BackofficeActivityMarkKind.READ ->
            lines += labels.markReads
                .replace("{room}", mark.roomName.orEmpty())
                .replace("{count}", (mark.count ?: 1).toString())
        mark.roomName != null -> lines += "«${mark.roomName}»"
    }
    val peer = mark.peerId
    // The sender line appears only for mentions in open chats; when there is no peer name, the id
    // stands in.
    if (mark.kind == BackofficeActivityMarkKind.MENTION && peer != null && !mark.closed) {
        lines += labels.mentionedBy.replace("{sender}", nameOf(peer, mark.peerName ?: peer))
    }
    mark.text?.let { lines += it }
    return lines.joinToString("\n")
}

/**
 * Tooltip of a work-time interval: the label, the source and the period from
 * [periodTemplate] with both bounds as day-time in [zone]; empty parts are
 * left out.
 */
fun activitySegmentTitle(
    label: String,
    from: String,
    to: String,
    source: String?,
    periodTemplate: String,
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    val start = parseIsoEpochMs(from)?.let { formatDayMonthTime(it, zone) }.orEmpty()
    val end = parseIsoEpochMs(to)?.let { formatDayMonthTime(it, zone) }.orEmpty()
    // A bound that fails to parse leaves its placeholder empty. The null source is dropped, and an
    // empty label or source is filtered out.
    return listOfNotNull(
        label,
        source,
        periodTemplate.replace("{from}", start).replace("{to}", end),
    ).filter { it.isNotEmpty() }.joinToString(" · ")
}

/**
 * Restricts the activity rows to the "Поиск" box (case-insensitive substring
 * over [nameOf]); an empty query keeps everything.
 */
fun <T> filterActivityPeople(people: List<T>, search: String, nameOf: (T) -> String): List<T> {
    // Locale.ROOT keeps the case folding independent of the device locale.
    val needle = search.trim().lowercase(Locale.ROOT)
    if (needle.isEmpty()) return people
    return people.filter { nameOf(it).lowercase(Locale.ROOT).contains(needle) }
}

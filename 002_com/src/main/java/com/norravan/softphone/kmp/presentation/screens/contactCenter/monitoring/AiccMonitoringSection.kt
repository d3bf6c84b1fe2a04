/*
 * Renders the monitoring view of one contact-center section: a live and today summary with hourly
 * chart tiles, operator cards, then one block per connector and one per queue. AiccSectionView
 * builds every ChartTile list first (countTiles for the section and connectors, queueTiles for
 * queues) and passes them down, so the same lists feed both the inline tiles and the dialog.
 * Clicking a tile stores its chart in the opened state. While that state is set, the dialog gets
 * the chart plus every chart now on screen, and closing it resets the state to null. Notices
 * appear when sources report no base status or no queue statistics.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.monitoring.AiccConnectorDetail
import com.norravan.softphone.core.model.aicc.monitoring.AiccHourCharts
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringCounters
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringLive
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringSchedule
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringSchedules
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringSources
import com.norravan.softphone.core.model.aicc.monitoring.AiccOperatorCardView
import com.norravan.softphone.core.model.aicc.monitoring.AiccQueueDetail
import com.norravan.softphone.core.model.aicc.monitoring.AiccSectionDetail
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccChannelLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_monitoring_abandoned_hint
import torbeto.composeapp.generated.resources.aicc_monitoring_answered
import torbeto.composeapp.generated.resources.aicc_monitoring_answered_hint
import torbeto.composeapp.generated.resources.aicc_monitoring_average_waiting_time
import torbeto.composeapp.generated.resources.aicc_monitoring_incoming
import torbeto.composeapp.generated.resources.aicc_monitoring_missed
import torbeto.composeapp.generated.resources.aicc_monitoring_missed_hint
import torbeto.composeapp.generated.resources.aicc_monitoring_no_base_status
import torbeto.composeapp.generated.resources.aicc_monitoring_no_queue_stats
import torbeto.composeapp.generated.resources.aicc_monitoring_operators_empty
import torbeto.composeapp.generated.resources.aicc_monitoring_operators_in_queue
import torbeto.composeapp.generated.resources.aicc_monitoring_operators_in_queue_title
import torbeto.composeapp.generated.resources.aicc_monitoring_overdue_now
import torbeto.composeapp.generated.resources.aicc_monitoring_queue_answered_hint
import torbeto.composeapp.generated.resources.aicc_monitoring_queue_members_empty
import torbeto.composeapp.generated.resources.aicc_monitoring_queue_title
import torbeto.composeapp.generated.resources.aicc_monitoring_queue_waiting
import torbeto.composeapp.generated.resources.aicc_monitoring_schedule_daily
import torbeto.composeapp.generated.resources.aicc_monitoring_schedule_hint
import torbeto.composeapp.generated.resources.aicc_monitoring_schedule_overnight
import torbeto.composeapp.generated.resources.aicc_monitoring_schedule_timezone
import torbeto.composeapp.generated.resources.aicc_monitoring_schedule_value
import torbeto.composeapp.generated.resources.aicc_monitoring_section_operators
import torbeto.composeapp.generated.resources.aicc_monitoring_seconds
import torbeto.composeapp.generated.resources.aicc_monitoring_serving_now
import torbeto.composeapp.generated.resources.aicc_monitoring_waiting_now
import torbeto.composeapp.generated.resources.aicc_monitoring_weekday_1
import torbeto.composeapp.generated.resources.aicc_monitoring_weekday_2
import torbeto.composeapp.generated.resources.aicc_monitoring_weekday_3
import torbeto.composeapp.generated.resources.aicc_monitoring_weekday_4
import torbeto.composeapp.generated.resources.aicc_monitoring_weekday_5
import torbeto.composeapp.generated.resources.aicc_monitoring_weekday_6
import torbeto.composeapp.generated.resources.aicc_monitoring_weekday_7
import org.jetbrains.compose.resources.stringResource

/**
 * Gap in dp used on both axes of the operator-card flow row.
 */
private const val CARDS_GAP_DP = 12

// Названия дней недели: день 1..7 берётся по индексу 0..6.
private val WEEKDAY_NAMES = listOf(
    Res.string.aicc_monitoring_weekday_1, Res.string.aicc_monitoring_weekday_2, Res.string.aicc_monitoring_weekday_3,
    Res.string.aicc_monitoring_weekday_4, Res.string.aicc_monitoring_weekday_5, Res.string.aicc_monitoring_weekday_6,
    Res.string.aicc_monitoring_weekday_7,
)

/**
 * Полная картина секции: «Сейчас» / «Статистика за сегодня» сводкой, по графику на показатель
 * (отвеченные / пропущенные / среднее ожидание — отдельно по каждому коннектору), карточки
 * операторов, очереди со своими метриками. Нажатие на график открывает его в диалоге.
 */
@Composable
fun AiccSectionView(detail: AiccSectionDetail, sources: AiccMonitoringSources) {
    // Chart shown in the dialog; null means no dialog. It is kept across recompositions by
    // remember.
    var opened by remember { mutableStateOf<AiccMonitoringChart?>(null) }
    // The lambda is remembered once, so every TileView gets the same instance on every
    // recomposition. It writes to opened through the delegated state.
    val onOpen: (AiccMonitoringChart) -> Unit = remember { { chart: AiccMonitoringChart -> opened = chart } }
    // Section tiles use the key prefix "section" and the section name as owner.
    val sectionTiles = countTiles("section", detail.section.name, detail.charts)
    // Map keyed by connector id. If two connectors share an id, the later one's tiles overwrite
    // the earlier entry.
    val tilesByConnector = detail.connectors.associate {
        it.id to countTiles("connector:${it.id}", connectorTitle(it), it.charts)
    }
    // Queue tiles depend on sources.queueStats. Without it each queue gets only its member-count
    // tile.
    val tilesByQueue = detail.queues.associate { it.id to queueTiles(it, sources.queueStats) }

    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        // Summary and section tiles share one flow row, so tiles wrap after the stats block as
        // width allows.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Full form: all seven counters, unlike the brief form used by connectors.
            Stats(detail.section.live, detail.today)
            sectionTiles.forEach { TileView(it, onOpen) }
        }
        // The notice follows the summary; the tiles above are still drawn without base status.
        if (!sources.baseStatus) AiccMonitoringNotice(stringResource(Res.string.aicc_monitoring_no_base_status))

        // The operators block is skipped when the list is empty, so the empty message inside Cards
        // is never reached from here.
        if (detail.operators.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                BlockTitle(stringResource(Res.string.aicc_monitoring_section_operators))
                Cards(detail.operators, stringResource(Res.string.aicc_monitoring_operators_empty))
            }
        }
        // Секция без операторов и очередей — единственное сообщение «операторов нет».
        if (detail.operators.isEmpty() && detail.queues.isEmpty()) {
            // A section with queues but no operators shows nothing here. Operators then appear
            // only as members inside each QueueBlock.
            AiccMonitoringNotice(stringResource(Res.string.aicc_monitoring_operators_empty))
        }

        // key(connector.id) keeps each block's remembered state, such as the ScheduleLine lambda,
        // with its connector when the list reorders. The map is built from this same list, so the
        // lookup finds an entry for each id.
        detail.connectors.forEach { connector ->
            key(connector.id) {
                ConnectorBlock(connector, tilesByConnector[connector.id] ?: emptyList(), onOpen)
            }
        }

        // Same keying as connectors. Queue tile lists come from the map built above with the
        // queueStats rule applied.
        detail.queues.forEach { queue ->
            key(queue.id) {
                QueueBlock(queue, tilesByQueue[queue.id] ?: emptyList(), onOpen)
            }
        }

        // Статистики очередей нет: вместо графиков показываем пометку. При пустом списке
        // очередей объяснять нечего.
        if (detail.queues.isNotEmpty() && !sources.queueStats) {
            // Shown after all queue blocks, only when at least one queue exists and statistics are
            // off.
            AiccMonitoringNotice(stringResource(Res.string.aicc_monitoring_no_queue_stats))
        }
    }

    // The list is rebuilt on every recomposition in on-screen order: section, connectors, queues
    // (associate keeps insertion order). Example: one connector and two queues with statistics
    // give 3 + 3 + 4 + 4 = 14 charts. Without statistics they give 3 + 3 + 1 + 1 = 8.
    opened?.let { chart ->
        val current = (sectionTiles + tilesByConnector.values.flatten() + tilesByQueue.values.flatten()).map { it.chart }
        // The close lambda is remembered once and only clears opened, which removes the dialog on
        // the next composition.
        AiccMonitoringChartDialog(chart, current, remember { { opened = null } })
    }
}

// ── counting charts ──────────────────────────────────────────────────────────

@Composable
private fun countTiles(
    key: String,
    owner: String,
    charts: AiccHourCharts
): List<ChartTile> = listOf(
    ChartTile(
        "CO",
        stringResource(Res.string.aicc_monitoring_answered_hint),
        aiccChartOf(key, owner, charts, AiccChartField.ANSWERED)
    ),
    ChartTile(
        "MC",
        stringResource(Res.string.aicc_monitoring_missed_hint),
        aiccChartOf(key, owner, charts, AiccChartField.MISSED)
    ),
    ChartTile(
        "AWT",
        stringResource(Res.string.aicc_monitoring_average_waiting_time),
        aiccChartOf(key, owner, charts, AiccChartField.WAITING)
    ),
)

// ── header & tiles ───────────────────────────────────────────────────────────

@Composable
private fun connectorTitle(connector: AiccConnectorDetail): String =
    "${aiccChannelLabel(connector.channel)} · ${connector.name}"

/**
 * Builds the queue heading from its name and number, using "-" when the number is null.
 */
@Composable
private fun queueTitle(queue: AiccQueueDetail): String {
    return stringResource(
        Res.string.aicc_monitoring_queue_title,
        queue.name,
        queue.number ?: "-"
    )
}

/** Графики очереди: число операторов всегда, остальные показатели — только при наличии статистики. */
@Composable
private fun queueTiles(queue: AiccQueueDetail, queueStats: Boolean): List<ChartTile> {
    val owner = queueTitle(queue)
    // Builds chart ids scoped to the queue, for example id 7 and "members" give "queue:7:members".
    // The builder is rebuilt whenever the queue value changes.
    val id = remember(queue) { { metric: String -> "queue:${queue.id}:$metric" } }
    // The member tile is always present. Its hint and displayed value both come from
    // queue.members.size, so the value reflects the current member list.
    val members = ChartTile(
        "AIQ",
        stringResource(Res.string.aicc_monitoring_operators_in_queue, queue.members.size),
        AiccMonitoringChart(
            id("members"),
            owner,
            stringResource(Res.string.aicc_monitoring_operators_in_queue_title),
            queue.charts.members,
            false,
            queue.members.size.toString()
        )
    )
    // Without statistics the function returns early, so stringResource for the other three labels
    // is not called in this composition.
    if (!queueStats) return listOf(members)

    // The same string serves as tile hint and chart title, and likewise for the next two.
    val answered = stringResource(Res.string.aicc_monitoring_queue_answered_hint)
    val abandoned = stringResource(Res.string.aicc_monitoring_abandoned_hint)
    val waiting = stringResource(Res.string.aicc_monitoring_average_waiting_time)
    // Order is members, answered, abandoned, waiting. Only the waiting chart gets a value, taken
    // from waitingAvg, and it is null when no average exists.
    return listOf(
        members,
        ChartTile("CO", answered, AiccMonitoringChart(id("answered"), owner, answered, queue.charts.answered, false)),
        ChartTile("MC", abandoned, AiccMonitoringChart(id("abandoned"), owner, abandoned, queue.charts.abandoned, false)),
        ChartTile(
            "AWT",
            waiting,
            AiccMonitoringChart(id("waiting"), owner, waiting, queue.charts.waiting, true, queue.charts.waitingAvg?.toString())
        ),
    )
}

/** Строка расписания с подсказкой: таймзона, пометка о переходе через полночь и пояснение. */
@Composable
private fun ScheduleLine(schedule: AiccMonitoringSchedule?) {
    // A missing schedule renders nothing, neither text nor tooltip.
    if (schedule == null) return
    // Localized names in order, day 1 at index 0.
    val names = WEEKDAY_NAMES.map { stringResource(it) }
    // The mapper turns day d into names[d - 1]. An out-of-range day such as 0 or 8 falls back to
    // the first name. It is remembered by the names list, so it is rebuilt only when the localized
    // names change.
    val label = AiccMonitoringSchedules.label(
        schedule,
        remember(names) { { day: Int -> names.getOrElse(day - 1) { names.first() } } },
        stringResource(Res.string.aicc_monitoring_schedule_daily)
    )
    // Tooltip lines in order: timezone, optional overnight note, general hint. They are joined
    // with newlines below.
    val hint = buildList {
        add(stringResource(Res.string.aicc_monitoring_schedule_timezone, schedule.timezone))
        // The overnight line is added only when isOvernight returns true for this from/to pair.
        if (AiccMonitoringSchedules.isOvernight(schedule.from, schedule.to)) {
            add(stringResource(Res.string.aicc_monitoring_schedule_overnight))
        }
        add(stringResource(Res.string.aicc_monitoring_schedule_hint))
    }
    // The tooltip wraps only the schedule text, which is formatted with the label computed above.
    BackofficeTooltip(hint.joinToString("\n")) {
        Text(
            text = stringResource(Res.string.aicc_monitoring_schedule_value, label),
            color = SuperAppTheme.colors.basicTextSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle()
        )
    }
}

/**
 * Each tile is a whole hourly chart with a tooltip. It carries the tile label and the chart's
 * value and average.
 */
@Composable
private fun TileView(tile: ChartTile, onOpen: (AiccMonitoringChart) -> Unit) {
    // Modifier order matters: clip comes before clickable so the press feedback follows the
    // rounded corners, and padding comes after clickable so the 4 dp margin is inside the click
    // area.
    BackofficeTooltip(tile.hint) {
        AiccHourChartView(
            tile.chart.values,
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(role = Role.Button) { onOpen(tile.chart) }
                .padding(4.dp),
            tile.label,
            tile.chart.value,
            tile.chart.average
        )
    }
}

/** Сводка «сейчас» и «за сегодня»; в кратком виде — без отвеченных, пропущенных и среднего ожидания. */
@Composable
private fun Stats(live: AiccMonitoringLive, today: AiccMonitoringCounters, brief: Boolean = false) {
    // Each entry is label, value and an alert flag. Only the overdue count can raise the flag,
    // when missedNow is greater than 0.
    val items = buildList {
        add(Triple(stringResource(Res.string.aicc_monitoring_waiting_now), live.waiting.toString(), false))
        add(Triple(stringResource(Res.string.aicc_monitoring_overdue_now), live.missedNow.toString(), live.missedNow > 0))
        add(Triple(stringResource(Res.string.aicc_monitoring_serving_now), live.serving.toString(), false))
        add(Triple(stringResource(Res.string.aicc_monitoring_incoming), today.incoming.toString(), false))
        // The brief form drops answered, missed and average wait, leaving four entries.
        if (!brief) {
            add(Triple(stringResource(Res.string.aicc_monitoring_answered), today.answered.toString(), false))
            add(Triple(stringResource(Res.string.aicc_monitoring_missed), today.missed.toString(), false))
            // A null average shows a dash. Otherwise the value goes through toInt, so a fractional
            // average such as 12.7 would show as 12 seconds.
            add(
                Triple(
                    stringResource(Res.string.aicc_monitoring_average_waiting_time),
                    today.avgWaitSec?.let { stringResource(Res.string.aicc_monitoring_seconds, it.toInt()) } ?: "—",
                    false
                )
            )
        }
    }
    // Each entry is a column with a small label above a larger value. The value turns
    // danger-coloured when flagged.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items.forEach { (label, value, alert) ->
            Column {
                Text(
                    text = label,
                    color = SuperAppTheme.colors.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle()
                )
                Text(
                    text = value,
                    color = if (alert) SuperAppTheme.colors.danger else SuperAppTheme.colors.basicTextPrimary,
                    style = TypographyTokens.ds16Semibold.toTextStyle()
                )
            }
        }
    }
}

/**
 * Shared heading style for the operators, connector and queue titles.
 */
@Composable
private fun BlockTitle(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds16Semibold.toTextStyle()
    )
}

/** Карточки операторов; пустой список помечается сообщением, а не остаётся пустой рамкой. */
@Composable
private fun Cards(cards: List<AiccOperatorCardView>, empty: String) {
    // An empty list shows the caller's message instead of an empty row. The early return skips the
    // FlowRow.
    if (cards.isEmpty()) {
        AiccMonitoringNotice(empty)
        return
    }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(CARDS_GAP_DP.dp),
        verticalArrangement = Arrangement.spacedBy(CARDS_GAP_DP.dp)
    ) {
        // key(card.key) keeps each operator card's composition state with its card when cards are
        // added, removed or reordered.
        cards.forEach { card ->
            key(card.key) { AiccOperatorCard(card) }
        }
    }
}

// ── blocks ───────────────────────────────────────────────────────────────────

@Composable
private fun ConnectorBlock(
    connector: AiccConnectorDetail,
    tiles: List<ChartTile>,
    onOpen: (AiccMonitoringChart) -> Unit
) {
    // Connector block: a heading row, the optional schedule, then brief stats and its three tiles
    // in one flow row.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The channel dot sits beside the same "channel · name" title that is used as the
            // connector charts' owner.
            AiccChannelDot(connector.channel)
            BlockTitle(connectorTitle(connector))
        }
        ScheduleLine(connector.schedule)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Brief stats: the connector shows live counts and incoming only, because its tiles
            // already cover the rest.
            Stats(connector.live, connector.today, brief = true)
            tiles.forEach { TileView(it, onOpen) }
        }
    }
}

@Composable
private fun QueueBlock(
    queue: AiccQueueDetail,
    tiles: List<ChartTile>,
    onOpen: (AiccMonitoringChart) -> Unit
) {
    // Queue block: a heading with an optional waiting badge, the schedule, member cards, then
    // tiles. A queue has no stats summary.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            BlockTitle(queueTitle(queue))
            // The waiting badge appears only for a positive count, in the danger colour.
            if (queue.waitingCount > 0) {
                Text(
                    text = stringResource(Res.string.aicc_monitoring_queue_waiting, queue.waitingCount),
                    color = SuperAppTheme.colors.danger,
                    style = TypographyTokens.ds14Regular.toTextStyle()
                )
            }
        }
        // The schedule line renders nothing when the queue has no schedule.
        ScheduleLine(queue.schedule)

        // Участники очереди — карточки операторов.
        Cards(queue.members, stringResource(Res.string.aicc_monitoring_queue_members_empty))

        // Holds one tile without queue statistics and four with them, as produced by queueTiles.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(32.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            tiles.forEach { TileView(it, onOpen) }
        }
    }
}

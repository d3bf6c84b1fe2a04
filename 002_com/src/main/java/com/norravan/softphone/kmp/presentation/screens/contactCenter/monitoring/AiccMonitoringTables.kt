/*
 * Renders the contact-center monitoring tables for sections and channels, plus a dialog that
 * enlarges one hourly chart. Each table lays fixed-width columns inside a horizontal scroll, so
 * the header row, data rows and dividers line up only because they share the width constants. Each
 * row ends with one mini chart per AiccChartField entry. A chart click stores that chart in the
 * table's own `opened` state. While that state is set, the table rebuilds every chart from the
 * current rows and hands them to AiccMonitoringChartDialog, which matches by id so the dialog
 * tracks live updates.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.monitoring.AiccChannelRow
import com.norravan.softphone.core.model.aicc.monitoring.AiccHourCharts
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringLive
import com.norravan.softphone.core.model.aicc.monitoring.AiccSectionRow
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccDialogFrame
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccDialogWidth
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccChannelLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_monitoring_answered
import torbeto.composeapp.generated.resources.aicc_monitoring_channel
import torbeto.composeapp.generated.resources.aicc_monitoring_channels
import torbeto.composeapp.generated.resources.aicc_monitoring_close
import torbeto.composeapp.generated.resources.aicc_monitoring_connectors
import torbeto.composeapp.generated.resources.aicc_monitoring_incoming
import torbeto.composeapp.generated.resources.aicc_monitoring_missed
import torbeto.composeapp.generated.resources.aicc_monitoring_operators
import torbeto.composeapp.generated.resources.aicc_monitoring_overdue_hint
import torbeto.composeapp.generated.resources.aicc_monitoring_queues
import torbeto.composeapp.generated.resources.aicc_monitoring_sections_empty
import torbeto.composeapp.generated.resources.aicc_monitoring_serving_now
import torbeto.composeapp.generated.resources.aicc_monitoring_statistics
import torbeto.composeapp.generated.resources.aicc_monitoring_waiting_now

import org.jetbrains.compose.resources.stringResource

/** Name column width (dp). */
private const val NAME_COLUMN_DP = 200

/** Narrow columns (numbers, the waiting state). */
private const val NUMBER_COLUMN_DP = 96

/** The fixed width of the mini charts. */
private const val CHART_COLUMN_DP = 170

/** Section table: name column + 7 number columns + 3 chart columns. */
private const val SECTION_NUMBER_COLUMNS = 7

/** Channel table: name + 6 number columns + 3 chart columns. */
private const val CHANNEL_NUMBER_COLUMNS = 6

/**
 * Total row width for the section table, used for its dividers: 200 + 96 × 7 + 170 × 3 = 200 + 672
 * + 510 = 1382 dp. Adding a number column without raising SECTION_NUMBER_COLUMNS leaves the
 * dividers shorter than the rows.
 */
private const val SECTIONS_WIDTH_DP =
    NAME_COLUMN_DP + NUMBER_COLUMN_DP * SECTION_NUMBER_COLUMNS + CHART_COLUMN_DP * 3

/**
 * Total row width for the channel table: 200 + 96 × 6 + 170 × 3 = 200 + 576 + 510 = 1286 dp.
 */
private const val CHANNELS_WIDTH_DP =
    NAME_COLUMN_DP + NUMBER_COLUMN_DP * CHANNEL_NUMBER_COLUMNS + CHART_COLUMN_DP * 3

/** Hourly values of one chart field. */
fun AiccHourCharts.of(field: AiccChartField): List<Long> =
    when (field) {
        // This is an expression `when` over the enum with no else branch, so a new AiccChartField
        // entry will not compile until it is mapped to a list here.
        AiccChartField.ANSWERED -> answered
        AiccChartField.MISSED -> missed
        AiccChartField.WAITING -> waiting
    }

/**
 * One hour chart of a section or channel. Only the waiting chart carries
 * the average waiting time as its value.
 */
@Composable
fun aiccChartOf(
    key: String,
    owner: String,
    charts: AiccHourCharts,
    field: AiccChartField,
): AiccMonitoringChart =
    AiccMonitoringChart(
        id = "$key:${field.key}",
        owner = owner,
        title = stringResource(field.title),
        values = charts.of(field),
        average = field.average,
        value =
            if (field == AiccChartField.WAITING) charts.waitingAvg?.toString() else null,
    )

/**
 * Opened chart. Follows the chart with the same [AiccMonitoringChart.id] in
 * [current] and keeps the last one seen once its row is gone.
 */
@Composable
internal fun AiccMonitoringChartDialog(
    opened: AiccMonitoringChart,
    current: List<AiccMonitoringChart>,
    onDismiss: () -> Unit,
) {
    // Looks up the opened chart in the freshly built list by its id, which has the form "<row
    // key>:<field key>". A dialog opened on a row's waiting chart therefore shows that same row's
    // waiting values after every refresh.
    val found = current.firstOrNull { it.id == opened.id }
    // Keyed on the id, so opening a different chart resets the fallback to that chart instead of
    // keeping the previous one.
    var shown by remember(opened.id) { mutableStateOf(opened) }
    // SideEffect runs only after a composition succeeds, copying the latest match into `shown`. If
    // the row later drops out of `current`, the dialog keeps the most recent values rather than
    // the snapshot taken when it opened.
    SideEffect { if (found != null) shown = found }
    // The live match wins during this same composition; `shown` is used only when no chart in
    // `current` has the id.
    val active = found ?: shown
    // The title carries the chart owner (section name or channel label), and both the close button
    // and an outside dismissal call the same onDismiss.
    AiccDialogFrame(
        stringResource(Res.string.aicc_monitoring_statistics, active.owner),
        AiccDialogWidth.LG,
        onDismiss,
        null,
        { TextButton(stringResource(Res.string.aicc_monitoring_close), onDismiss) },
    ) {
        // The enlarged view draws bars and prefixes the value with the chart title; the table
        // cells use the plain mini form.
        AiccHourChartView(
            values = active.values,
            valueText = active.title + ":",
            value = active.value,
            average = active.average,
            bars = true,
            ariaLabel = active.title,
        )
    }
}

@Composable
private fun ChartCell(
    chart: AiccMonitoringChart,
    onChart: (AiccMonitoringChart) -> Unit,
) {
    // Clip comes before clickable so the press feedback follows the rounded corners, and padding
    // comes after it so the whole 170 dp cell is the touch target. The width must equal the header
    // cell built with CHART_COLUMN_DP.
    Box(
        Modifier
            .width(CHART_COLUMN_DP.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(role = Role.Button) { onChart(chart) }
            .padding(4.dp),
    ) {
        // Mini form: no bars or value label, only the values, optional value and average.
        AiccHourChartView(values = chart.values, value = chart.value, average = chart.average)
    }
}

/**
 * Section table. A row click opens the section, a chart click opens the
 * chart dialog.
 */
@Composable
internal fun AiccSectionsTable(
    rows: List<AiccSectionRow>,
    nameTitle: String,
    onOpen: (AiccSectionRow) -> Unit,
) {
    // Held outside the empty check, so a chart can stay open even when the rows become empty; the
    // dialog then falls back to its last seen chart.
    var opened by remember { mutableStateOf<AiccMonitoringChart?>(null) }
    // An empty list shows a notice in place of the table. The channel table instead renders
    // nothing.
    if (rows.isEmpty()) {
        AiccMonitoringNotice(stringResource(Res.string.aicc_monitoring_sections_empty))
    } else {
        val colors = SuperAppTheme.colors
        // The rows are far wider than most screens (1382 dp). Header and rows sit in one Column
        // with one scroll state, so they scroll together.
        Column(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            // Header cells must follow the same order and widths as the cells in each data row
            // below.
            Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
                HeaderCell(nameTitle, NAME_COLUMN_DP)
                HeaderCell(
                    stringResource(Res.string.aicc_monitoring_connectors),
                    NUMBER_COLUMN_DP,
                )
                HeaderCell(stringResource(Res.string.aicc_monitoring_queues), NUMBER_COLUMN_DP)
                HeaderCell(stringResource(Res.string.aicc_monitoring_operators), NUMBER_COLUMN_DP)
                HeaderCell(
                    stringResource(Res.string.aicc_monitoring_waiting_now),
                    NUMBER_COLUMN_DP,
                )
                HeaderCell(
                    stringResource(Res.string.aicc_monitoring_serving_now),
                    NUMBER_COLUMN_DP,
                )
                HeaderCell(stringResource(Res.string.aicc_monitoring_incoming), NUMBER_COLUMN_DP)
                HeaderCell(stringResource(Res.string.aicc_monitoring_missed), NUMBER_COLUMN_DP)
                // Iterates the enum in declaration order, the same order used for the chart cells,
                // so each chart sits under its own header.
                AiccChartField.entries.forEach { field ->
                    HeaderCell(stringResource(field.header), CHART_COLUMN_DP)
                }
            }
            // An explicit width is needed because horizontalScroll lets its content be unbounded
            // in width, so fillMaxWidth cannot size the line to the row.
            Divider(width = SECTIONS_WIDTH_DP)
            // The whole row opens the section. Chart cells have their own clickable, so a tap on a
            // chart opens the chart dialog instead of calling onOpen.
            rows.forEach { row ->
                Row(
                    Modifier
                        .clickable(role = Role.Button) { onOpen(row) }
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        row.name,
                        Modifier.width(NAME_COLUMN_DP.dp).padding(end = 8.dp),
                        color = colors.accentActivePrimaryForeground,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TypographyTokens.ds14Medium.toTextStyle(),
                    )
                    NumberCell(row.connectors.toString())
                    NumberCell(row.queues.toString())
                    NumberCell(row.operators.toString())
                    // AiccWaiting sets no width itself, so this Box keeps the waiting column
                    // aligned with its header.
                    Box(Modifier.width(NUMBER_COLUMN_DP.dp)) { AiccWaiting(row.live) }
                    NumberCell(row.live.serving.toString())
                    NumberCell(row.today.incoming.toString())
                    NumberCell(row.today.missed.toString())
                    // Ids come from sectionKey, so each chart id is unique per section and field,
                    // and the dialog lookup finds only the intended chart.
                    AiccChartField.entries.forEach { field ->
                        ChartCell(
                            chart = aiccChartOf(sectionKey(row), row.name, row.charts, field),
                            onChart = { opened = it },
                        )
                    }
                }
                Divider(width = SECTIONS_WIDTH_DP)
            }
        }
    }

    // Recomputed on every recomposition while a chart is open, giving the dialog rows.size ×
    // number of fields charts to match against. For example, 4 sections × 3 fields give 12
    // candidates.
    opened?.let { chart ->
        val current = rows.flatMap { row ->
            AiccChartField.entries.map { field -> aiccChartOf(sectionKey(row), row.name, row.charts, field) }
        }
        AiccMonitoringChartDialog(chart, current) { opened = null }
    }
}

/**
 * Combines kind and id, so two sections of different kinds that share an id still get different
 * chart ids. For example, kind "a" with id "1" becomes "a:1".
 */
private fun sectionKey(row: AiccSectionRow): String = "${row.ref.kind}:${row.ref.id}"

/** Channel table — without queue or operator counts. */
@Composable
internal fun AiccChannelsTable(rows: List<AiccChannelRow>) {
    // Chart dialog state for this table only; it is independent of the section table's state.
    var opened by remember { mutableStateOf<AiccMonitoringChart?>(null) }
    if (rows.isNotEmpty()) {
        val colors = SuperAppTheme.colors
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                stringResource(Res.string.aicc_monitoring_channels),
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds16Semibold.toTextStyle(),
            )
            // The header, rows and 1286 dp dividers share one horizontal scroll, as in the section
            // table.
            Column(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
                    HeaderCell(stringResource(Res.string.aicc_monitoring_channel), NAME_COLUMN_DP)
                    HeaderCell(
                        stringResource(Res.string.aicc_monitoring_connectors),
                        NUMBER_COLUMN_DP,
                    )
                    HeaderCell(
                        stringResource(Res.string.aicc_monitoring_waiting_now),
                        NUMBER_COLUMN_DP,
                    )
                    HeaderCell(
                        stringResource(Res.string.aicc_monitoring_serving_now),
                        NUMBER_COLUMN_DP,
                    )
                    HeaderCell(stringResource(Res.string.aicc_monitoring_incoming), NUMBER_COLUMN_DP)
                    HeaderCell(stringResource(Res.string.aicc_monitoring_answered), NUMBER_COLUMN_DP)
                    HeaderCell(stringResource(Res.string.aicc_monitoring_missed), NUMBER_COLUMN_DP)
                    AiccChartField.entries.forEach { field ->
                        HeaderCell(stringResource(field.header), CHART_COLUMN_DP)
                    }
                }
                Divider(width = CHANNELS_WIDTH_DP)
                rows.forEach { row ->
                    val name = aiccChannelLabel(row.channel)
                    // Unlike section rows, channel rows have no row click; only their chart cells
                    // react to taps.
                    Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Row(
                            Modifier.width(NAME_COLUMN_DP.dp).padding(end = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            AiccChannelDot(row.channel)
                            Text(
                                name,
                                color = colors.basicTextPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TypographyTokens.ds14Medium.toTextStyle(),
                            )
                        }
                        NumberCell(row.connectors.toString())
                        // Boxed to the number width for the same reason as in the section table.
                        Box(Modifier.width(NUMBER_COLUMN_DP.dp)) { AiccWaiting(row.live) }
                        NumberCell(row.live.serving.toString())
                        NumberCell(row.today.incoming.toString())
                        NumberCell(row.today.answered.toString())
                        NumberCell(row.today.missed.toString())
                        // The number and order of chart cells must match the chart headers built
                        // from the same entries.
                        AiccChartField.entries.forEach { field ->
                            ChartCell(
                                chart = aiccChartOf(channelKey(row), name, row.charts, field),
                                onChart = { opened = it },
                            )
                        }
                    }
                    Divider(width = CHANNELS_WIDTH_DP)
                }
            }
        }
    }

    // The channel label is recomputed here so each rebuilt chart's owner equals what the table
    // shows.
    opened?.let { chart ->
        val current = rows.flatMap { row ->
            val name = aiccChannelLabel(row.channel)
            AiccChartField.entries.map { field -> aiccChartOf(channelKey(row), name, row.charts, field) }
        }
        AiccMonitoringChartDialog(chart, current) { opened = null }
    }
}

/**
 * Keys charts by channel value alone. The fixed "channel:" prefix keeps the same id between
 * recompositions, so the dialog keeps following the same channel.
 */
private fun channelKey(row: AiccChannelRow): String = "channel:${row.channel}"

@Composable
private fun Divider(width: Int) {
    // A 1 dp line drawn as a background-filled Box at the caller's full row width.
    Box(
        Modifier.width(width.dp).height(1.dp)
            .background(SuperAppTheme.colors.basicBorderPrimary),
    )
}

@Composable
private fun HeaderCell(
    text: String,
    width: Int,
) {
    // The width includes the 8 dp end padding, so the text gets 8 dp less than the column and does
    // not run into the next header.
    Text(
        text,
        Modifier.width(width.dp).padding(end = 8.dp, bottom = 4.dp),
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TypographyTokens.ds12Medium.toTextStyle(),
    )
}

@Composable
private fun NumberCell(text: String) {
    // Uses the same width as the number headers, so values stay under their titles.
    Text(
        text,
        Modifier.width(NUMBER_COLUMN_DP.dp),
        color = SuperAppTheme.colors.basicTextPrimary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

/** Waiting count; overdue calls show in red with a tooltip hint. */
@Composable
internal fun AiccWaiting(live: AiccMonitoringLive) {
    val text = TypographyTokens.ds14Regular.toTextStyle()
    // When nothing is overdue, only the plain waiting count is shown.
    if (live.missedNow == 0) {
        Text(live.waiting.toString(), color = SuperAppTheme.colors.basicTextPrimary, style = text)
        return
    }
    // Otherwise shows both counts in the danger color, with the overdue count also filled into the
    // tooltip text. For example, waiting 5 and missedNow 2 render "5 (2)".
    BackofficeTooltip(stringResource(Res.string.aicc_monitoring_overdue_hint, live.missedNow)) {
        Text(
            "${live.waiting} (${live.missedNow})",
            color = SuperAppTheme.colors.danger,
            style = text,
        )
    }
}

/*
 * Monitoring widgets: a 24-hour bar chart, channel colour dots and a legend, and operator cards.
 * The chart takes every number from AiccHourChart.viewOf, computed once per values list. It scales
 * each bar to view.top and draws the bars on a Canvas under a one-line caption and a tick row.
 * Channel colours come from AiccMonitoringLib.channelColor and names from aiccChannelLabel, shared
 * by the legend and the operator cards' stripes. Operator tones map onto theme colours.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.monitoring.AiccHourChart
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringLib
import com.norravan.softphone.core.model.aicc.monitoring.AiccOperatorCardView
import com.norravan.softphone.core.model.aicc.monitoring.AiccOperatorTone
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccChannelLabel
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Mini chart height; the chart dialog draws the bars at [BIG_HEIGHT_DP]. */
private const val MINI_HEIGHT_DP = 40
private const val BIG_HEIGHT_DP = 200
/**
 * Fixed width of every operator card.
 */
private const val CARD_WIDTH_DP = 220

/**
 * A 24-hour bar chart: a caption ([valueText] and [value], or the series total, or its average
 * when [average]), the bars, and hour ticks. [bars] draws the large chart of the dialog.
 */
@Composable
fun AiccHourChartView(
    values: List<Long>,
    modifier: Modifier = Modifier,
    valueText: String? = null,
    value: String? = null,
    average: Boolean = false,
    bars: Boolean = false,
    ariaLabel: String? = null,
) {
    // The view is recomputed only when values changes, not on every recomposition.
    val view = remember(values) { AiccHourChart.viewOf(values) }
    val colors = SuperAppTheme.colors
    // An explicit value wins. Otherwise the average or the total is formatted, chosen by the
    // average flag.
    val shown = value ?: AiccHourChart.format(if (average) view.average else view.total)
    val barColor = colors.accentPrimary
    // The big chart and the mini chart use different tick sets from AiccHourChart.
    val ticks = if (bars) AiccHourChart.TICKS_BIG else AiccHourChart.TICKS_MINI
    // The content description is set only when ariaLabel is given.
    Column(
        modifier = modifier.semantics { ariaLabel?.let { contentDescription = it } },
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // valueText and the number are joined by a space, and a null valueText is dropped: "Calls"
        // and "12" give "Calls 12". The caption stays on one line, with an ellipsis if needed.
        Text(
            text = listOfNotNull(valueText, shown).joinToString(" "),
            color = colors.basicTextPrimary,
            style = TypographyTokens.ds14Medium.toTextStyle(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Canvas(Modifier.fillMaxWidth().height((if (bars) BIG_HEIGHT_DP else MINI_HEIGHT_DP).dp)) {
            // Slot width is the canvas width over the point count, with the count held at 1 or
            // more so an empty series does not divide by zero. At 240 px with 24 points, each slot
            // is 10 px.
            val slot = size.width / view.points.size.coerceAtLeast(1)
            view.points.forEach { point ->
                val h = (point.value / view.top).toFloat() * size.height
                // Zero-height bars are not drawn at all.
                if (h > 0f) {
                    // X comes from point.hour, not the list position, and the bar fills the middle
                    // 70% of its slot. In a 10 px slot, hour 3 starts at 31.5 px and is 7 px wide.
                    drawRect(
                        color = barColor,
                        topLeft = Offset(point.hour * slot + slot * 0.15f, size.height - h),
                        size = Size(slot * 0.7f, h),
                    )
                }
            }
        }
        // SpaceBetween puts the first tick at the left edge and the last at the right edge, with
        // the rest spread evenly between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            ticks.forEach {
                Text(it, color = colors.basicTextSecondary, style = TypographyTokens.ds12Regular.toTextStyle())
            }
        }
    }
}

/** A channel's colour dot. */
@Composable
fun AiccChannelDot(channel: String, modifier: Modifier = Modifier) {
    // The channel's colour value is wrapped in a Color for an 8 dp filled circle.
    Box(modifier.size(8.dp).background(Color(AiccMonitoringLib.channelColor(channel)), CircleShape))
}

/** The channels of a section, each as a dot and its name. */
@Composable
fun AiccMonitoringLegend(channels: List<String>, modifier: Modifier = Modifier) {
    // FlowRow wraps entries onto new lines when the channels do not fit in one row.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        channels.forEach { channel ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                AiccChannelDot(channel)
                Text(
                    aiccChannelLabel(channel),
                    color = SuperAppTheme.colors.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                )
            }
        }
    }
}

/** An operator card: tone, name and number, status, and one stripe per channel worked today. */
@Composable
fun AiccOperatorCard(card: AiccOperatorCardView, modifier: Modifier = Modifier) {
    val colors = SuperAppTheme.colors
    // Each operator tone maps to one theme colour; unknown uses the secondary text colour.
    val tone = when (card.tone) {
        AiccOperatorTone.ONLINE -> colors.success
        AiccOperatorTone.ANSWER -> colors.accentPrimary
        AiccOperatorTone.DND -> colors.warning
        AiccOperatorTone.OFFLINE -> colors.danger
        AiccOperatorTone.UNKNOWN -> colors.basicTextSecondary
    }
    // The border switches to the accent colour while the operator is ringing.
    Column(
        modifier
            .width(CARD_WIDTH_DP.dp)
            .border(1.dp, if (card.ringing) colors.accentPrimary else colors.basicBorderPrimary, RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(10.dp).background(tone, CircleShape))
            // Falls back to the number when the name is empty.
            Text(
                card.name.ifEmpty { card.number },
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Number and status are joined with " · ", and a paused operator gets " ‖" after the
        // status. Empty parts are dropped, so an empty number with status "Busy" shows just
        // "Busy".
        Text(
            listOf(card.number, card.status + if (card.paused) " ‖" else "").filter { it.isNotEmpty() }.joinToString(" · "),
            color = colors.basicTextSecondary,
            style = TypographyTokens.ds12Regular.toTextStyle(),
        )
        // Each stripe is a 4×12 dp bar in its own colour, followed by "channel label: value".
        card.stripes.forEach { stripe ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(width = 4.dp, height = 12.dp).background(Color(stripe.color)))
                Text(
                    "${aiccChannelLabel(stripe.key)}: ${stripe.value}",
                    color = colors.basicTextPrimary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                )
            }
        }
    }
}

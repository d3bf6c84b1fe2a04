/*
 * Renders the expanded details of one widget visit as a selectable Compose panel. AiccVisitDetails
 * reads the saved visit and the optional recheck state, then builds a toolbar and a list of
 * section lambdas. SectionsGrid places those lambdas in as many equal-width columns as the
 * available width allows. Each KeyValueSection formats its rows once, with localized labels and
 * yes/no words, and feeds the same formatting to both the on-screen text and the copy actions.
 * That way, what is copied matches what is shown.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.visits.AiccKvLabel
import com.norravan.softphone.core.model.aicc.visits.AiccKvRow
import com.norravan.softphone.core.model.aicc.visits.AiccKvTone
import com.norravan.softphone.core.model.aicc.visits.AiccKvValue
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsJson
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsLib
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsRows
import com.norravan.softphone.core.model.aicc.visits.AiccWidgetVisit
import com.norravan.softphone.core.model.aicc.visits.display
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_visits_section_base_saved
import torbeto.composeapp.generated.resources.aicc_visits_section_base
import torbeto.composeapp.generated.resources.aicc_visits_section_widget
import torbeto.composeapp.generated.resources.aicc_visits_section_visit
import torbeto.composeapp.generated.resources.aicc_visits_section_base_fresh
import torbeto.composeapp.generated.resources.aicc_visits_section_lk_user
import torbeto.composeapp.generated.resources.aicc_visits_section_route
import torbeto.composeapp.generated.resources.aicc_visits_copy_json
import torbeto.composeapp.generated.resources.aicc_visits_yes
import torbeto.composeapp.generated.resources.aicc_visits_no
import torbeto.composeapp.generated.resources.aicc_visits_copy_all
import torbeto.composeapp.generated.resources.aicc_visits_recheck_failed
import torbeto.composeapp.generated.resources.aicc_visits_rechecking
import torbeto.composeapp.generated.resources.aicc_visits_recheck
import torbeto.composeapp.generated.resources.aicc_visits_open_room
import torbeto.composeapp.generated.resources.aicc_visits_trace
import torbeto.composeapp.generated.resources.aicc_visits_now
import org.jetbrains.compose.resources.stringResource

/**
 * Expanded detail panel of a visit: a toolbar (Recheck + Open room + trace id + fresh status)
 * above labelled KV sections (Widget · Visit · Base · Base (fresh after recheck) · LK user · Route),
 * each with its own copy-all link and per-row copy icons.
 *
 * @param visit the selected snapshot.
 * @param recheck the latest live probe of the room, or null before the first recheck.
 * @param onRecheck runs (or re-runs) the live probe.
 * @param onOpenRoom opens the room page for the given room id.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AiccVisitDetails(
    visit: AiccWidgetVisit,
    recheck: AiccRecheckState?,
    onRecheck: () -> Unit,
    onOpenRoom: (roomId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no recheck yet, result and failure are both null and checking is false, so the toolbar
    // shows only the idle Recheck button and no fresh section appears.
    val result = recheck?.result
    val failure = recheck?.failure
    val checking = recheck?.checking == true
    val room = visit.room
    // An empty trace id is treated like a missing one, so the trace row is hidden rather than
    // shown blank.
    val traceId = visit.traceId?.takeIf(String::isNotEmpty)

    // `baseTitle` switches to the "saved" title once a recheck result is shown.
    val baseTitle = stringResource(
        if (result != null) Res.string.aicc_visits_section_base_saved else Res.string.aicc_visits_section_base,
    )
    // These titles are resolved here and then captured by the section lambdas built below.
    val widgetTitle = stringResource(Res.string.aicc_visits_section_widget)
    val visitTitle = stringResource(Res.string.aicc_visits_section_visit)
    val recheckTitle = stringResource(Res.string.aicc_visits_section_base_fresh)
    val lkTitle = stringResource(Res.string.aicc_visits_section_lk_user)
    val routeTitle = stringResource(Res.string.aicc_visits_section_route)
    val copyJson = stringResource(Res.string.aicc_visits_copy_json)

    // Wrapping the whole panel lets the user select text across the toolbar and every section, not
    // just use the copy icons.
    SelectionContainer {
        Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // ── Toolbar: Recheck + Open room + Trace + fresh status (one wrapping row) ──────────
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // While a probe is running, the label switches to the in-progress text and the
                // button is disabled, so this button cannot start an overlapping recheck.
                ButtonSecondary(
                    text = stringResource(
                        if (checking) Res.string.aicc_visits_rechecking else Res.string.aicc_visits_recheck,
                    ),
                    onClick = onRecheck,
                    enabled = !checking,
                )
                // The link appears only for visits that have a room, and it passes that room's id
                // to the caller.
                if (room != null) {
                    VisitsLink(label = stringResource(Res.string.aicc_visits_open_room), onClick = { onOpenRoom(room.roomId) })
                }
                if (traceId != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(Res.string.aicc_visits_trace),
                            color = SuperAppTheme.colors.basicTextPrimary,
                            style = TypographyTokens.regular14.toTextStyle(),
                        )
                        // The surrounding spaces separate the id from the label and the copy icon;
                        // the copy lambda below returns the bare id without them.
                        Text(
                            text = " $traceId ",
                            color = SuperAppTheme.elementSub,
                            style = visitsMonoStyle,
                        )
                        VisitsCopyIcon(value = { traceId })
                    }
                }
                if (result != null) {
                    // Status is computed from the fresh probe's base, not the saved visit.base, so
                    // the badge reflects the room as it is now.
                    val status = AiccVisitsLib.visitStatus(result.base)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(Res.string.aicc_visits_now),
                            color = SuperAppTheme.colors.basicTextPrimary,
                            style = TypographyTokens.regular14.toTextStyle(),
                        )
                        VisitsBadge(
                            text = stringResource(status.labelRes()),
                            tone = AiccVisitsLib.statusTone(status),
                        )
                        Text(
                            text = visitSummary(result.summary, result.summaryMsg),
                            color = SuperAppTheme.colors.basicTextPrimary,
                            style = TypographyTokens.regular14.toTextStyle(),
                        )
                    }
                }
            }

            // ── Recheck failure notice ───────────────────────────────────────────────────────────
            failure?.let {
                // The notice depends only on failure, so it can appear alongside a result if the
                // recheck state carries both.
                VisitsNotice(stringResource(Res.string.aicc_visits_recheck_failed, failureMessage(it)))
            }

            // ── Sections in a responsive grid: as many columns as fit [SECTION_MIN_WIDTH],
            //    filled left to right, top to bottom. ──
            val sections: List<@Composable () -> Unit> = buildList {
                add { KeyValueSection(widgetTitle, AiccVisitsRows.widgetRows(visit)) }
                add { KeyValueSection(visitTitle, AiccVisitsRows.visitRows(visit)) }
                add {
                    KeyValueSection(baseTitle, AiccVisitsRows.baseRows("base", visit.base)) {
                        // The JSON copy link exports the saved snapshot's base, while the fresh
                        // section's link below exports the recheck result.
                        VisitsCopyLink(label = copyJson, value = { AiccVisitsJson.base(visit.base) })
                    }
                }
                if (result != null) {
                    add {
                        KeyValueSection(recheckTitle, AiccVisitsRows.freshRows(result)) {
                            VisitsCopyLink(label = copyJson, value = { AiccVisitsJson.recheck(result) })
                        }
                    }
                }
                add { KeyValueSection(lkTitle, AiccVisitsRows.lkUserRows("lkUser", visit.lkUser)) }
                add { KeyValueSection(routeTitle, AiccVisitsRows.routeRows(visit)) }
            }
            SectionsGrid(sections)
        }
    }
}

/** Lays [sections] out in rows of equal-width columns, padding a short last row with spacers. */
@Composable
private fun SectionsGrid(sections: List<@Composable () -> Unit>) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // Columns are the whole number of 360dp widths that fit, with a minimum of one. For
        // example, 800dp gives 2 and 300dp gives 0, which becomes 1. The 16dp gaps are not part of
        // this division, so at 720dp each of the two columns gets (720 − 16) / 2 = 352dp.
        val columns = maxOf(1, (maxWidth / SECTION_MIN_WIDTH).toInt())
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // With six sections and two columns this yields three full rows; with five sections
            // the last row holds one section.
            sections.chunked(columns).forEach { rowSections ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    rowSections.forEach { section ->
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) { section() }
                    }
                    // Filling the missing slots with weighted spacers keeps a lone last section at
                    // the same width as the columns above it instead of stretching across the row.
                    repeat(columns - rowSections.size) { Spacer(modifier = Modifier.weight(1f)) }
                }
            }
        }
    }
}

/** Minimum width of one section; the grid fits as many as the pane allows. */
private val SECTION_MIN_WIDTH = 360.dp

/**
 * One KV section: a title with a copy-all [VisitsCopyLink] and optional trailing [extraAction],
 * over a stack of rows. Each row is a key column + a value column with a copy icon, separated by
 * a 1dp divider.
 */
@Composable
private fun KeyValueSection(
    title: String,
    rows: List<AiccKvRow>,
    extraAction: (@Composable () -> Unit)? = null,
) {
    // Render strings resolved in composition scope so the copy lambdas below need no @Composable calls.
    val yesText = stringResource(Res.string.aicc_visits_yes)
    val noText = stringResource(Res.string.aicc_visits_no)
    val copyAll = stringResource(Res.string.aicc_visits_copy_all)
    // The map covers every AiccKvLabel entry, so getValue in keyText cannot miss a label.
    val labelText = AiccKvLabel.entries.associateWith { stringResource(it.labelRes()) }
    // A row's localized label wins; rows without a label fall back to their raw key.
    fun keyText(row: AiccKvRow): String = row.label?.let(labelText::getValue) ?: row.key
    // Values are formatted by display using the localized yes/no words resolved above.
    fun valueText(value: AiccKvValue): String = value.display(yesText, noText)
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = SuperAppTheme.elementSub,
                style = TypographyTokens.medium12.toTextStyle(),
            )
            // Copy-all uses the same keyText and valueText as the rows below, so the copied text
            // matches the rendered keys and values.
            VisitsCopyLink(
                label = copyAll,
                value = { AiccVisitsRows.rowsText(rows, ::keyText, ::valueText) },
            )
            // Optional actions such as the JSON copy link sit after copy-all on the title row.
            extraAction?.invoke()
        }
        // Dividers are drawn only between rows, never above the first. An empty row list leaves
        // just the title row.
        rows.forEachIndexed { index, row ->
            if (index > 0) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(SuperAppTheme.kitBorderDefault),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = keyText(row),
                    modifier = Modifier.weight(KEY_WEIGHT),
                    color = SuperAppTheme.elementSub,
                    style = visitsMonoStyle,
                )
                // Rows with the ERROR tone show their value in the danger colour; every other tone
                // uses the primary text colour.
                Text(
                    text = valueText(row.value),
                    modifier = Modifier.weight(VALUE_WEIGHT),
                    color = if (row.tone == AiccKvTone.ERROR) SuperAppTheme.colors.danger else SuperAppTheme.colors.basicTextPrimary,
                    style = visitsMonoStyle,
                )
                // The icon copies the formatted value, the same text shown in the value column,
                // not the raw AiccKvValue.
                VisitsCopyIcon(value = { valueText(row.value) })
            }
        }
    }
}

// Proportions of a KV row: key column and value column.
private const val KEY_WEIGHT = 0.42f
/**
 * The weights add up to 1. The unweighted copy icon and the 8dp gaps take their width first, and
 * the remainder is split 42/58 between the key and value columns.
 */
private const val VALUE_WEIGHT = 0.58f

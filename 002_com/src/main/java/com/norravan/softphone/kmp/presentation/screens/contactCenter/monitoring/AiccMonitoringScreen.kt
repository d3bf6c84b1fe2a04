/*
 * Shows the contact-center monitoring page from the view model's state, switching between a
 * dashboard of section and channel tables and the detail of one opened section. The open section
 * is kept as a saveable path string: a table row's open action writes the path, the section head's
 * back action clears it, and each recomposition parses the path into a ref. The snapshot envelope
 * in state is turned into section rows, channel rows and, when a ref is set, a section detail,
 * each remembered against its inputs. Realtime status, failure notices, a retry button and a
 * spinner are chosen from the state's failure, loading and snapshot fields.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.compose.runtime.saveable.rememberSaveable
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringLib
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringPaths
import com.norravan.softphone.core.model.aicc.monitoring.AiccSectionDetail
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccFailureText
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneScrollbar
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_cc_tab_monitoring
import torbeto.composeapp.generated.resources.aicc_monitoring_back
import torbeto.composeapp.generated.resources.aicc_monitoring_connecting
import torbeto.composeapp.generated.resources.aicc_monitoring_dimension_group
import torbeto.composeapp.generated.resources.aicc_monitoring_dimension_section
import torbeto.composeapp.generated.resources.aicc_monitoring_live
import torbeto.composeapp.generated.resources.aicc_monitoring_load_failed
import torbeto.composeapp.generated.resources.aicc_monitoring_polling
import torbeto.composeapp.generated.resources.aicc_monitoring_refresh_failed
import torbeto.composeapp.generated.resources.aicc_monitoring_retry
import torbeto.composeapp.generated.resources.aicc_monitoring_section_not_found
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/* Snapshot dimension kind whose rows are groups rather than sections. */
private const val GROUP_DIMENSION = "group"

/**
 * Height in dp of the thin vertical divider between the section title and the channel legend.
 */
private const val HEAD_DIVIDER_DP = 24

private const val MILLIS_PER_SECOND = 1_000L

/**
 * The contact-center monitoring page: a dashboard of section and channel tables, or the detail
 * of one opened section.
 */
@Composable
fun AiccMonitoringScreen(
    modifier: Modifier = Modifier,
    viewModel: AiccMonitoringVM = koinViewModel(),
) {
    // Each new state emitted by the view model recomposes the screen.
    val state by viewModel.state.collectAsState()
    val actions = viewModel.actions
    // Reads run only while the screen is started.
    LifecycleStartEffect(viewModel) {
        // Runs on every lifecycle start and pairs with onHidden on stop or disposal; the effect
        // also restarts if a different view model instance is passed.
        actions.onShown()
        onStopOrDispose { actions.onHidden() }
    }
    // Path of the opened section; empty shows the dashboard.
    var openedPath by rememberSaveable { mutableStateOf("") }
    // Which view is shown below depends on whether this ref is null, not on the raw path string.
    val openedRef = AiccMonitoringPaths.sectionRefOfPath(openedPath)
    val envelope = state.snapshot
    // Derived once per snapshot, not per recomposition.
    val sections = remember(envelope) { envelope?.let { AiccMonitoringLib.sectionRows(it) } ?: emptyList() }
    val channels = remember(envelope) { envelope?.let { AiccMonitoringLib.channelRows(it) } ?: emptyList() }
    // Keyed on the path as well as the envelope, so the detail is rebuilt when another section is
    // opened or a new snapshot arrives; a set ref with a null detail leads to the not-found notice
    // below.
    val openedDetail = remember(envelope, openedPath) {
        // No open section, or no snapshot yet, yields no detail.
        if (envelope == null || openedRef == null) null else AiccMonitoringLib.sectionDetail(envelope, openedRef)
    }

    val scroll = rememberScrollState()
    val colors = SuperAppTheme.colors
    Box(
        modifier = modifier.fillMaxSize().background(colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding is applied after verticalScroll, so it lies inside the scrolled content and
        // scrolls with it.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scroll).padding(horizontal = 32.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The dashboard shows the page title; an opened section shows its own head.
            if (openedRef == null) Title(stringResource(Res.string.aicc_cc_tab_monitoring))
            else SectionHead(openedDetail, onBack = { openedPath = "" })
            // The realtime status line appears in both the dashboard and the section view.
            RealtimeLine(state.realtime)

            // Failure cases: with a snapshot, a refresh warning appears above the stale data;
            // without a snapshot and not loading, a load-failure row with retry appears. For
            // example, failure set, no snapshot and loading true shows only the spinner, with no
            // retry button.
            val failure = state.failure
            if (failure != null && envelope != null) {
                AiccMonitoringNotice(
                    text = stringResource(Res.string.aicc_monitoring_refresh_failed, aiccFailureText(failure)),
                    warning = true,
                )
            }

            if (failure != null && envelope == null && !state.loading) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AiccMonitoringNotice(
                        text = stringResource(Res.string.aicc_monitoring_load_failed, aiccFailureText(failure)),
                        modifier = Modifier.weight(1f),
                        warning = true,
                    )
                    // Retry is offered only when there is nothing to show, since a failed refresh
                    // still leaves the old snapshot on screen.
                    ButtonSecondary(
                        text = stringResource(Res.string.aicc_monitoring_retry),
                        onClick = { actions.retry() },
                    )
                }
            }

            // The spinner is shown only for the first load; later loads keep the current tables
            // visible without a spinner.
            if (state.loading && envelope == null) {
                Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
                    Spinner()
                }
            }

            if (envelope != null && openedRef == null) {
                // The name column's heading depends on the snapshot's dimension kind: exactly
                // "group" picks the group label, and any other kind picks the section label.
                val nameTitle = stringResource(
                    if (envelope.dimension.kind == GROUP_DIMENSION) Res.string.aicc_monitoring_dimension_group
                    else Res.string.aicc_monitoring_dimension_section,
                )
                // Opening a row stores the path built from its ref; the parse near the top of the
                // screen turns it back into the ref that selects the section view.
                AiccSectionsTable(sections, nameTitle, onOpen = { openedPath = AiccMonitoringPaths.sectionPath(it.ref) })
                AiccChannelsTable(channels)
            }
            if (envelope != null && openedRef != null) {
                // key gives the section view fresh remembered state per opened path, so state
                // inside it does not carry over when another section is opened.
                if (openedDetail != null) key(openedPath) { AiccSectionView(openedDetail, envelope.sources) }
                else AiccMonitoringNotice(stringResource(Res.string.aicc_monitoring_section_not_found))
            }
        }
        // Scrollbar over the whole scrolling column.
        SoftphoneScrollbar(scroll, Modifier.align(Alignment.CenterEnd).fillMaxHeight())
    }
}

/**
 * A single-line, ellipsized page heading.
 */
@Composable
private fun Title(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = TypographyTokens.ds24Semibold.toTextStyle(),
        color = SuperAppTheme.colors.basicTextPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Header for an opened section: a bordered back button with tooltip, the section title, and, when
 * the section has channels, a divider and a channel legend. weight(1f, fill = false) lets the
 * title shrink and ellipsize without claiming spare width, while the legend's weight(1f) takes the
 * remaining width.
 */
@Composable
private fun SectionHead(detail: AiccSectionDetail?, onBack: () -> Unit) {
    val colors = SuperAppTheme.colors
    // The same label serves as the tooltip text and the button's content description.
    val backLabel = stringResource(Res.string.aicc_monitoring_back)
    Row(
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackofficeTooltip(backLabel) {
            HeaderIconButton(
                icon = BackofficeIcons.arrowBack,
                contentDescription = backLabel,
                onClick = onBack,
                modifier = Modifier.border(1.dp, colors.basicBorderPrimary, CircleShape),
            )
        }
        // The section's name, falling back to the page title.
        Title(detail?.section?.name ?: stringResource(Res.string.aicc_cc_tab_monitoring), Modifier.weight(1f, fill = false))
        // A null detail, when the section is not found, leaves only the back button and the
        // fallback title.
        if (detail != null && detail.channels.isNotEmpty()) {
            Box(Modifier.width(1.dp).height(HEAD_DIVIDER_DP.dp).background(colors.basicBorderPrimary))
            AiccMonitoringLegend(detail.channels, Modifier.weight(1f))
        }
    }
}

/**
 * Maps the realtime mode to one status string; the when is an expression over the enum with no
 * else branch, so a new mode fails to compile until it gets a text here.
 */
@Composable
private fun RealtimeLine(realtime: AiccMonitoringRealtime) {
    val text = when (realtime) {
        AiccMonitoringRealtime.LIVE -> stringResource(Res.string.aicc_monitoring_live)
        AiccMonitoringRealtime.CONNECTING -> stringResource(Res.string.aicc_monitoring_connecting)
        AiccMonitoringRealtime.POLLING -> stringResource(Res.string.aicc_monitoring_polling, 12)
    }
    Text(text = text, style = TypographyTokens.ds12Regular.toTextStyle(), color = SuperAppTheme.colors.basicTextSecondary)
}

/**
 * A notice line; `warning` paints it in the danger colour.
 */
@Composable
fun AiccMonitoringNotice(text: String, modifier: Modifier = Modifier, warning: Boolean = false) {
    // Uses the same text style for warnings and plain notices; only the colour differs.
    Text(
        text = text,
        modifier = modifier,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = if (warning) SuperAppTheme.colors.danger else SuperAppTheme.colors.basicTextPrimary,
    )
}

/*
 * Renders a settings page that runs a set of access checks through a view model, shows each result
 * as a row with a coloured dot, and lets the user copy a plain-text report of the results. The
 * screen collects two flows from AiccAccessDiagnosticsVM: the check results with their run state,
 * and a live transport snapshot. Both are turned into AiccDiagnosticsRow values of resolved
 * strings before layout, so the same strings feed the on-screen text and the clipboard report. On
 * desktop the page adds a live transport card and an entry that opens a contact-center preview,
 * and the live row is added to the copied report. The enum-to-resource mappers at the end are
 * `when` expressions with no else branch, so adding a new enum constant stops compilation until it
 * is mapped.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.AiccAccessCheck
import com.norravan.softphone.core.model.aicc.AiccAccessCheckId
import com.norravan.softphone.core.model.aicc.AiccAccessStatus
import com.norravan.softphone.core.model.aicc.AiccAccessVerdict
import com.norravan.softphone.core.model.aicc.live.AiccLiveConnection
import com.norravan.softphone.core.model.aicc.live.AiccLiveState
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.softphone.kmp.presentation.screens.notificationSettings.formatDiagnosticsTime
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileListRow
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.icons.ProfileIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.*
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Diameter of the status dot, shared by the check rows and the live row so that both kinds of dot
 * line up.
 */
private const val AICC_STATUS_DOT_SIZE_DP = 10

/**
 * Entry point of the screen. The view model defaults to the one Koin provides, and bottomPadding
 * is passed straight through to the page scaffold.
 */
@Composable
fun AiccAccessDiagnosticsScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    viewModel: AiccAccessDiagnosticsVM = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val live by viewModel.live.collectAsState()
    // The live row is built on every platform, before any layout. This gives the desktop live card
    // and the copy handler one shared value; only desktop reads it.
    val liveRow = aiccLiveRow(live)
    val clipboard = LocalClipboardManager.current
    // Resets the "copied" label whenever a new diagnostics run completes.
    val copied = remember(state.completedAtMillis) { mutableStateOf(false) }
    // Desktop-only phone preview; the row that opens it is shown on desktop only.
    val preview = remember { mutableStateOf(false) }
    // The preview is composed ahead of the page whenever the flag is set. Its dismiss callback
    // clears the flag, which removes the preview on the next recomposition.
    if (preview.value) {
        AiccContactCenterPreview(onDismiss = { preview.value = false })
    }
    // Strings are resolved here because stringResource can only be called from composable code,
    // and the copy onClick below is not composable. The list keeps the order of state.checks, and
    // the card below depends on that when it pairs rows[index] with checks[index]. When a check
    // has no HTTP code or detail, that field stays null and drops out of the later joins.
    val rows = state.checks.map { check ->
        AiccDiagnosticsRow(
            title = stringResource(titleRes(check.id)),
            statusLabel = stringResource(labelRes(check.status)),
            message = stringResource(messageRes(check.verdict)),
            httpCode = check.httpCode?.let { stringResource(Res.string.aicc_diag_http_code, it) },
            detail = check.detail?.let { stringResource(Res.string.aicc_diag_detail, it) },
        )
    }
    // Stays null until a run has completed. The timestamp text and the report's checked-at line
    // both depend on it.
    val checkedAt = state.completedAtMillis?.let {
        stringResource(Res.string.aicc_diag_checked_at, formatDiagnosticsTime(it))
    }
    // Resolved during composition for the same reason as the rows: the onClick lambda that builds
    // the report cannot call stringResource.
    val reportTitle = stringResource(Res.string.aicc_diag_report_title)

    SuperAppSettingsPage(
        title = stringResource(Res.string.aicc_diag_title),
        onBack = onBack,
        modifier = modifier,
        bottomPadding = bottomPadding,
    ) {
        Text(
            text = stringResource(Res.string.aicc_diag_hint),
            style = TypographyTokens.ds12Regular.toTextStyle(),
            color = SuperAppTheme.colors.basicTextSecondary,
        )
        // Desktop-only entry to the phone preview.
        if (isDesktop()) {
            ProfileCard {
                ProfileListRow(
                    icon = ProfileIcons.contactCenter,
                    title = stringResource(Res.string.aicc_cc_preview_row_title),
                    description = stringResource(Res.string.aicc_cc_preview_row_caption),
                    showChevron = false,
                    onClick = { preview.value = true },
                )
            }
        }
        // Desktop-only live transport status; always shown on desktop so that
        // off/idle states render a muted status instead of vanishing.
        if (isDesktop()) {
            ProfileCard {
                AiccLiveStatusRow(live = live, row = liveRow)
            }
        }
        // The button hands runCheck to the view model as a method reference, and state.isRunning
        // drives its loading flag while a run is in progress.
        ButtonPrimary(
            text = stringResource(Res.string.aicc_diag_run),
            onClick = viewModel::runCheck,
            modifier = Modifier.fillMaxWidth(),
            loading = state.isRunning,
        )
        // With no results, the empty hint appears only when no run is in progress. During a first
        // run nothing is shown below the button.
        if (rows.isEmpty()) {
            if (!state.isRunning) {
                Text(
                    text = stringResource(Res.string.aicc_diag_empty),
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = SuperAppTheme.colors.basicTextSecondary,
                )
            }
            // Ends the page content early. The results card, the timestamp and the copy button are
            // therefore composed only when at least one check row exists.
            return@SuperAppSettingsPage
        }
        ProfileCard {
            state.checks.forEachIndexed { index, check ->
                AiccCheckRow(check = check, row = rows[index])
                // Dividers go only between rows, never after the last one. For example, three
                // checks produce two dividers.
                if (index < state.checks.lastIndex) {
                    ProfileRule(ProfileRowDivider.Card)
                }
            }
        }
        if (checkedAt != null) {
            Text(
                text = checkedAt,
                style = TypographyTokens.ds12Regular.toTextStyle(),
                color = SuperAppTheme.colors.basicTextSecondary,
            )
        }
        // The label switches to the copied text after a click. Because copied is keyed on
        // completedAtMillis, the next completed run sets it back to the copy label.
        ButtonSecondary(
            text = if (copied.value) {
                stringResource(Res.string.aicc_diag_copied)
            } else {
                stringResource(Res.string.aicc_diag_copy)
            },
            onClick = {
                val reportRows = if (isDesktop()) rows + liveRow else rows
                clipboard.setText(
                    AnnotatedString(
                        aiccDiagnosticsReport(
                            title = reportTitle,
                            checkedAt = checkedAt,
                            rows = reportRows,
                        ),
                    ),
                )
                copied.value = true
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Draws one check result: a dot coloured by status, then the title, the status line, the verdict
 * message and, when present, the technical detail.
 */
@Composable
private fun AiccCheckRow(check: AiccAccessCheck, row: AiccDiagnosticsRow) {
    val colors = SuperAppTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .size(AICC_STATUS_DOT_SIZE_DP.dp)
                .clip(CircleShape)
                .background(dotColor(check.status)),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = row.title,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = colors.textPrimary,
            )
            // Joins the status label and the optional HTTP code with a middle dot. For example, a
            // label "A" and code text "B" give "A · B". With a null httpCode only the label
            // remains.
            val status = listOfNotNull(row.statusLabel, row.httpCode).joinToString(separator = " · ")
            Text(
                text = status,
                style = TypographyTokens.ds12Medium.toTextStyle(),
                color = if (check.status == AiccAccessStatus.ERROR) {
                    colors.accentErrorPrimary
                } else {
                    colors.basicTextSecondary
                },
            )
            Text(
                text = row.message,
                style = TypographyTokens.ds12Regular.toTextStyle(),
                color = colors.basicTextSecondary,
            )
            val technicalDetail = row.detail
            if (technicalDetail != null) {
                Text(
                    text = technicalDetail,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = colors.basicTextSecondary,
                )
            }
        }
    }
}

/**
 * Maps the live transport snapshot into an [AiccDiagnosticsRow]. The retry
 * time is shown only while reconnecting and the last error only while the
 * transport is not live.
 */
@Composable
private fun aiccLiveRow(live: AiccLiveState): AiccDiagnosticsRow {
    // Every connection state has its own label, so the status line is never blank.
    val statusLabel = stringResource(
        when (live.connection) {
            AiccLiveConnection.OFF -> Res.string.aicc_live_state_off
            AiccLiveConnection.IDLE -> Res.string.aicc_live_state_idle
            AiccLiveConnection.CONNECTING -> Res.string.aicc_live_state_connecting
            AiccLiveConnection.LIVE -> Res.string.aicc_live_state_live
            AiccLiveConnection.RECONNECTING -> Res.string.aicc_live_state_reconnecting
        },
    )
    val connected = live.connection == AiccLiveConnection.LIVE
    // Channel counts appear only while LIVE with at least one listener. For example, LIVE with
    // zero listeners shows no channel text.
    val channelsText = if (connected && live.listeners > 0) {
        stringResource(Res.string.aicc_live_channels, live.liveChannels, live.listeners)
    } else {
        null
    }
    // The rejected count is shown in any connection state whenever it is positive, not only while
    // live.
    val rejectedText = if (live.rejectedChannels > 0) {
        stringResource(Res.string.aicc_live_rejected, live.rejectedChannels)
    } else {
        null
    }
    // A known last-event time always wins. Without one, the no-event text appears only while LIVE.
    // A transport that is not live and has no event contributes nothing here.
    val lastEventText = live.lastEventAtMillis?.let {
        stringResource(Res.string.aicc_live_last_event, formatDiagnosticsTime(it))
    } ?: if (connected) stringResource(Res.string.aicc_live_no_event) else null
    // The retry time needs both the RECONNECTING state and a non-null retryAtMillis. Either one
    // alone gives null.
    val retryText = if (live.connection == AiccLiveConnection.RECONNECTING) {
        live.retryAtMillis?.let { stringResource(Res.string.aicc_live_retry_at, formatDiagnosticsTime(it)) }
    } else {
        null
    }
    // A stored lastError is hidden while LIVE, so an error left over from an earlier drop does not
    // appear once the connection is live.
    val errorText = live.lastError?.takeIf { !connected }?.let {
        stringResource(Res.string.aicc_live_error, it)
    }
    val title = stringResource(Res.string.aicc_live_title)
    // The message can be an empty string, for example OFF with no rejected channels and no event.
    // The live card hides an empty message. The detail becomes null when neither retry nor error
    // text exists, and httpCode is always null for the live row.
    return AiccDiagnosticsRow(
        title = title,
        statusLabel = statusLabel,
        message = listOfNotNull(channelsText, rejectedText, lastEventText).joinToString(" · "),
        httpCode = null,
        detail = listOfNotNull(retryText, errorText).joinToString(" · ").ifEmpty { null },
    )
}

/**
 * Live transport status: a dot (green when live with no rejected channels,
 * amber while connecting / reconnecting or with rejected channels, muted
 * otherwise) beside the transport state, channel counts, last-event time and
 * the retry / error detail.
 */
@Composable
private fun AiccLiveStatusRow(live: AiccLiveState, row: AiccDiagnosticsRow) {
    val colors = SuperAppTheme.colors
    // Branch order matters here. LIVE with zero rejected channels matches first and gets success.
    // LIVE with, say, 2 rejected channels falls through to the second branch and gets warning. OFF
    // and IDLE reach else.
    val dotColor = when {
        live.connection == AiccLiveConnection.LIVE && live.rejectedChannels == 0 -> colors.success
        live.connection == AiccLiveConnection.LIVE ||
            live.connection == AiccLiveConnection.CONNECTING ||
            live.connection == AiccLiveConnection.RECONNECTING -> colors.warning
        else -> colors.basicTextSecondary
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .size(AICC_STATUS_DOT_SIZE_DP.dp)
                .clip(CircleShape)
                .background(dotColor),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = row.title,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = colors.textPrimary,
            )
            // Unlike the check rows, the live status line always uses the secondary colour,
            // whatever the state.
            Text(
                text = row.statusLabel,
                style = TypographyTokens.ds12Medium.toTextStyle(),
                color = colors.basicTextSecondary,
            )
            // Skipped when empty. A check row, by contrast, always shows its message line.
            if (row.message.isNotEmpty()) {
                Text(
                    text = row.message,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = colors.basicTextSecondary,
                )
            }
            val technicalDetail = row.detail
            if (technicalDetail != null) {
                Text(
                    text = technicalDetail,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = colors.basicTextSecondary,
                )
            }
        }
    }
}

/**
 * Must be composable because it reads theme colours. ERROR uses the danger colour for the dot,
 * while the status text uses accentErrorPrimary.
 */
@Composable
private fun dotColor(status: AiccAccessStatus) = when (status) {
    AiccAccessStatus.OK -> SuperAppTheme.colors.success
    AiccAccessStatus.WARNING -> SuperAppTheme.colors.warning
    AiccAccessStatus.ERROR -> SuperAppTheme.colors.danger
}

/**
 * Returns only the resource. The caller resolves it during composition so the resolved string can
 * also go into the copied report.
 */
private fun labelRes(status: AiccAccessStatus): StringResource = when (status) {
    AiccAccessStatus.OK -> Res.string.aicc_diag_status_ok
    AiccAccessStatus.WARNING -> Res.string.aicc_diag_status_warning
    AiccAccessStatus.ERROR -> Res.string.aicc_diag_status_error
}

/**
 * Gives each check id its title. Rows appear in the order of state.checks, not in the order of
 * this `when`.
 */
private fun titleRes(id: com.norravan.softphone.core.model.aicc.AiccAccessCheckId): StringResource = when (id) {
    AiccAccessCheckId.HOST -> Res.string.aicc_check_host
    AiccAccessCheckId.COOKIES -> Res.string.aicc_check_cookies
    AiccAccessCheckId.ACCOUNT -> Res.string.aicc_check_account
    AiccAccessCheckId.HEALTH -> Res.string.aicc_check_health
    AiccAccessCheckId.CONNECTORS -> Res.string.aicc_check_connectors
    AiccAccessCheckId.ROOMS -> Res.string.aicc_check_rooms
}

/**
 * The message comes from the verdict, not the status. Checks with the same status can therefore
 * show different explanations, such as the different HTTP outcomes.
 */
private fun messageRes(verdict: AiccAccessVerdict): StringResource = when (verdict) {
    AiccAccessVerdict.HOST_ALLOWED -> Res.string.aicc_verdict_host_allowed
    AiccAccessVerdict.HOST_NOT_ALLOWED -> Res.string.aicc_verdict_host_not_allowed
    AiccAccessVerdict.HOST_NOT_CONFIGURED -> Res.string.aicc_verdict_host_not_configured
    AiccAccessVerdict.COOKIES_WITH_SESSION -> Res.string.aicc_verdict_cookies_with_session
    AiccAccessVerdict.COOKIES_WITHOUT_SESSION -> Res.string.aicc_verdict_cookies_without_session
    AiccAccessVerdict.COOKIES_NONE -> Res.string.aicc_verdict_cookies_none
    AiccAccessVerdict.ACCOUNT_EXPECTED -> Res.string.aicc_verdict_account_expected
    AiccAccessVerdict.ACCOUNT_DIFFERENT -> Res.string.aicc_verdict_account_different
    AiccAccessVerdict.ACCOUNT_UNKNOWN -> Res.string.aicc_verdict_account_unknown
    AiccAccessVerdict.HTTP_OK -> Res.string.aicc_verdict_http_ok
    AiccAccessVerdict.HTTP_UNAUTHORIZED -> Res.string.aicc_verdict_http_unauthorized
    AiccAccessVerdict.HTTP_FORBIDDEN -> Res.string.aicc_verdict_http_forbidden
    AiccAccessVerdict.HTTP_FORBIDDEN_CONTRACT -> Res.string.aicc_verdict_http_forbidden_contract
    AiccAccessVerdict.HTTP_SERVER_ERROR -> Res.string.aicc_verdict_http_server_error
    AiccAccessVerdict.HTTP_UNREACHABLE -> Res.string.aicc_verdict_http_unreachable
    AiccAccessVerdict.HTTP_REDIRECT -> Res.string.aicc_verdict_http_redirect
    AiccAccessVerdict.HTTP_UNEXPECTED -> Res.string.aicc_verdict_http_unexpected
}

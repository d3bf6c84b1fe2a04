/*
 * Shows a status strip for the backoffice connection and a diagnostics dialog for it. The banner
 * skips itself when connected, ticks a wall clock once a second, and builds its model through
 * backofficeConnectionBanner from the connection state, connection data, room count and current
 * time. It then picks localized text by reason and colours by state, and offers retry and details
 * buttons when the model is actionable. The dialog polls the view model's connection report every
 * two seconds and offers reconnect and copy. Both the banner and its texts use bannerNowMs and
 * backofficeElapsedText for timing.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core_ui.theme.Theme

import kotlinx.coroutines.delay

import kotlin.time.Clock

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_conn_access_denied
import torbeto.composeapp.generated.resources.backoffice_conn_core
import torbeto.composeapp.generated.resources.backoffice_conn_details
import torbeto.composeapp.generated.resources.backoffice_conn_diag_hint
import torbeto.composeapp.generated.resources.backoffice_conn_initial_processing
import torbeto.composeapp.generated.resources.backoffice_conn_initial_server
import torbeto.composeapp.generated.resources.backoffice_conn_initial_slow
import torbeto.composeapp.generated.resources.backoffice_conn_login
import torbeto.composeapp.generated.resources.backoffice_conn_login_failing
import torbeto.composeapp.generated.resources.backoffice_conn_login_retry_in
import torbeto.composeapp.generated.resources.backoffice_conn_no_response
import torbeto.composeapp.generated.resources.backoffice_conn_retry
import torbeto.composeapp.generated.resources.backoffice_conn_session_expired
import torbeto.composeapp.generated.resources.btn_close
import torbeto.composeapp.generated.resources.matrix_sync_connecting
import torbeto.composeapp.generated.resources.matrix_sync_offline
import torbeto.composeapp.generated.resources.teams_logs_copy

import org.jetbrains.compose.resources.stringResource

@Composable
fun BackofficeConnectionBannerView(
    viewState: MatrixVMState,
    onRetry: () -> Unit,
    onDetails: () -> Unit,
) {
    // Returning before produceState means no ticker runs while connected. When the state later
    // changes, the ticker starts fresh.
    if (viewState.connectionState == MatrixConnectionState.Connected) return
    // The key restarts the ticking loop on each connection-state change, and the initial value
    // gives the first frame a correct time. The loop is cancelled when the banner leaves
    // composition.
    val now by produceState(bannerNowMs(), viewState.connectionState) {
        while (true) {
            value = bannerNowMs()
            delay(1_000L)
        }
    }
    // Recompute the banner once per elapsed second.
    val elapsedSecond = now / 1_000L
    // The key is elapsedSecond rather than now, so now = 12_345 and 12_900 share key 12. The key
    // includes only the room list's size, so content changes that keep the size do not rebuild the
    // banner.
    val banner = remember(
        viewState.connectionState,
        viewState.connection,
        viewState.matrixSyncRooms.size,
        elapsedSecond,
    ) {
        backofficeConnectionBanner(
            viewState.connectionState,
            viewState.connection,
            viewState.matrixSyncRooms.size,
            now,
        )
    }
    // A HIDDEN model draws nothing, even though the connection is not Connected.
    if (banner.state == MatrixSyncBannerState.HIDDEN) return

    // This is empty when sinceMs is null. Otherwise, for example, sinceMs 65_000 ms before now
    // gives "1:05".
    val elapsed = banner.sinceMs?.let { backofficeElapsedText(now - it) }.orEmpty()
    // A null reason falls back to the generic offline text.
    val text = when (banner.reason) {
        null -> stringResource(Res.string.matrix_sync_offline)
        BackofficeConnectionReason.CORE_STARTING -> stringResource(Res.string.backoffice_conn_core)
        BackofficeConnectionReason.LOGGING_IN -> stringResource(Res.string.backoffice_conn_login)
        BackofficeConnectionReason.LOGIN_FAILING ->
            banner.nextRetryAtMs?.takeIf { it > now }?.let {
                // Placeholders are filled by literal String.replace of "%1$s", not by resource
                // formatting arguments, so the resource text must contain exactly that token.
                stringResource(Res.string.backoffice_conn_login_retry_in)
                    .replace("%1\$s", backofficeElapsedText(it - now))
            } ?: stringResource(Res.string.backoffice_conn_login_failing)
        BackofficeConnectionReason.SESSION_EXPIRED -> stringResource(Res.string.backoffice_conn_session_expired)
        BackofficeConnectionReason.ACCESS_DENIED -> stringResource(Res.string.backoffice_conn_access_denied)
        BackofficeConnectionReason.INITIAL_SYNC_SERVER ->
            stringResource(Res.string.backoffice_conn_initial_server).replace("%1\$s", elapsed)
        // This text takes two placeholders: the synced room count and then the elapsed time.
        BackofficeConnectionReason.INITIAL_SYNC_PROCESSING ->
            stringResource(Res.string.backoffice_conn_initial_processing)
                .replace("%1\$s", banner.syncedRooms.toString())
                .replace("%2\$s", elapsed)
        BackofficeConnectionReason.INITIAL_SYNC_SLOW ->
            stringResource(Res.string.backoffice_conn_initial_slow).replace("%1\$s", elapsed)
        BackofficeConnectionReason.NO_RESPONSE ->
            stringResource(Res.string.backoffice_conn_no_response).replace("%1\$s", elapsed)
        BackofficeConnectionReason.RECONNECTING -> stringResource(Res.string.matrix_sync_connecting)
    }
    // OFFLINE uses fixed colours with the theme error accent, and SYNCING uses the focus accent at
    // 12% alpha behind full-strength text. Every other non-hidden state gets the fixed amber pair.
    val (background, foreground) = when (banner.state) {
        MatrixSyncBannerState.OFFLINE -> Color(0xFFFDE7E7) to Theme.colors.errorAccentColor
        MatrixSyncBannerState.SYNCING ->
            Theme.colors.focusAccentColor.copy(alpha = 0.12f) to Theme.colors.focusAccentColor
        else -> Color(0xFFFFF4E0) to Color(0xFF9A6B12)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An offline banner shows a static icon; every other state shows a spinner in the same
        // foreground colour.
        if (banner.state == MatrixSyncBannerState.OFFLINE) {
            Icon(
                Icons.Rounded.ErrorOutline,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = foreground,
            )
        } else {
            CircularProgressIndicator(Modifier.size(13.dp), color = foreground, strokeWidth = 2.dp)
        }
        Spacer(Modifier.width(8.dp))
        // The weight lets the message take the remaining width so the buttons keep their size.
        // Long text is cut at two lines.
        Text(
            text,
            modifier = Modifier.weight(1f),
            color = foreground,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
        )
        // These buttons only invoke the passed callbacks; the banner itself performs no retry or
        // navigation.
        if (banner.actionable) {
            TextButton(onClick = onRetry) {
                Text(stringResource(Res.string.backoffice_conn_retry), color = foreground, fontSize = 12.sp)
            }
            TextButton(onClick = onDetails) {
                Text(stringResource(Res.string.backoffice_conn_details), color = foreground, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Shows a dialog with a live, selectable connection report. It lets the user reconnect or copy the
 * report while it stays open, and closes only through onDismiss.
 */
@Composable
fun BackofficeConnectionDiagnosticsDialog(
    viewModel: MatrixVM,
    onDismiss: () -> Unit,
) {
    // The report starts as an empty string and is refreshed every two seconds until the dialog
    // leaves composition or the view model changes.
    val report by produceState("", viewModel) {
        while (true) {
            value = viewModel.connectionReport()
            delay(2_000L)
        }
    }
    // The returned function is called with the report text when Copy is pressed.
    val copy = rememberMatrixTextCopier()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(Res.string.backoffice_conn_details)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    stringResource(Res.string.backoffice_conn_diag_hint),
                    color = Theme.colors.secondaryTextColor,
                    fontSize = 13.sp,
                )
                // Selection lets the user pick part of the report. The height cap with vertical
                // scroll keeps a long report inside the dialog.
                SelectionContainer {
                    Text(
                        report,
                        modifier = Modifier
                            .heightIn(max = 420.dp)
                            .verticalScroll(rememberScrollState()),
                        color = Theme.colors.primaryTextColor,
                        fontSize = 11.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                }
            }
        },
        confirmButton = {
            Row(verticalAlignment = Alignment.Top) {
                // This calls the view model directly rather than a callback, so the dialog stays
                // open and the next poll shows the result.
                TextButton(onClick = viewModel::reconnectBackoffice) {
                    Text(stringResource(Res.string.backoffice_conn_retry))
                }
                // Copy stays disabled until the first report arrives.
                TextButton(onClick = { copy(report) }, enabled = report.isNotEmpty()) {
                    Text(stringResource(Res.string.teams_logs_copy))
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.btn_close)) }
        },
    )
}

/**
 * This returns epoch milliseconds; the banner subtracts sinceMs and nextRetryAtMs from it, so
 * those values must use the same scale.
 */
private fun bannerNowMs(): Long = Clock.System.now().toEpochMilliseconds()

// Formats a duration as m:ss, or h:mm:ss once it reaches an hour; negative values show as 0:00.
internal fun backofficeElapsedText(ms: Long): String {
    // Integer division truncates, for example 3_725_999 ms becomes 3725 s. That splits into 1 h, 2
    // min and 5 s, giving "1:02:05".
    val totalSeconds = (ms / 1_000L).coerceAtLeast(0)
    val hours = totalSeconds / 3_600L
    val minutes = (totalSeconds % 3_600L) / 60L
    val seconds = totalSeconds % 60L
    // Minutes pad to two digits only when hours are shown, so 65_000 ms gives "1:05" and not
    // "01:05".
    val minuteText = minutes.toString().padStart(if (hours > 0) 2 else 1, '0')
    val core = minuteText + ":" + seconds.toString().padStart(2, '0')
    return if (hours > 0) "$hours:$core" else core
}

/*
 * Renders a settings screen that lists the safety switches applying to the current environment,
 * showing each switch's effective value and where that value came from. Data flows in from the
 * SafetySwitches.state flow and, for the remote card, from the SafetyRemoteSync status and the
 * SafetySwitches.signedRemote flow. User actions go straight back as calls on SafetySwitches,
 * SafetyRemoteSync or SafeStart, so the screen keeps no copy of switch state. The one exception is
 * the copy button, which writes the clipboard and sets a short-lived "copied" flag, the only local
 * state. A separate dialog shows the safe-mode offer while SafeStart.offer is true, and private
 * helpers map enums to string resources and format epoch times.
 */
package com.norravan.softphone.kmp.presentation.screens.safetySwitches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.safety.SafeStart
import com.norravan.softphone.core.safety.SafetyRemoteOutcome
import com.norravan.softphone.core.safety.SafetyRemoteSync
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.appliesTo
import com.norravan.softphone.core.safety.SafetySwitchSource
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.safety.currentSafetySwitchEnvironment
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant

import torbeto.composeapp.generated.resources.*

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * How long the copy button keeps its "copied" label, in milliseconds (2 seconds).
 */
private const val COPIED_VISIBLE_MS = 2_000L

/**
 * Seção de interruptores de segurança: mostra o valor efetivo de cada item e a sua origem
 * (override local, remoto firmado, modo seguro ou padrão) e oferece reset individual e em lote.
 */
@Composable
fun SafetySwitchesSection(
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
) {
    // Collected as Compose state, so any new emission recomposes the whole section and every row
    // re-resolves its value.
    val state by SafetySwitches.state.collectAsState()
    // With no keys, remember keeps this list while the section stays in composition, so the
    // environment is read only once. Entries keep the enum's declaration order, and the row
    // dividers below rely on that order.
    val switches = remember {
        SafetySwitch.entries.filter { it.appliesTo(currentSafetySwitchEnvironment()) }
    }
    val clipboard = LocalClipboardManager.current
    // Local UI flag that is never persisted; it is lost when the section leaves composition.
    var copied by remember { mutableStateOf(false) }
    // O rótulo "copiado" volta ao normal após alguns instantes.
    LaunchedEffect(copied) {
        // Only the true key waits. Setting the flag back to false restarts the effect, which then
        // returns at once and ends the cycle. A second click while the flag is still true does not
        // change the key, so the 2-second timer keeps counting from the first click.
        if (copied) {
            delay(COPIED_VISIBLE_MS)
            copied = false
        }
    }

    // Content is emitted in this order: hint, safe-mode card, optional remote card, switch list,
    // global actions, log diagnostics card.
    SuperAppSettingsPage(
        title = stringResource(Res.string.safety_switches_title),
        onBack = onBack,
        modifier = modifier,
        bottomPadding = bottomPadding,
    ) {
        Caption(stringResource(Res.string.safety_switches_hint))

        ProfileCard {
            CardTitle(stringResource(Res.string.safety_safe_mode_title))
            // The caption turns to the warning color exactly when safe mode is on.
            Caption(
                stringResource(
                    if (state.safeMode) Res.string.safety_safe_mode_on else Res.string.safety_safe_mode_off,
                ),
                warning = state.safeMode,
            )
            Row(
                Modifier.fillMaxWidth().padding(bottom = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Only one button is shown at a time: disable when safe mode is on, enable when it
                // is off. Both pass the same fixed reason text to setSafeMode.
                if (state.safeMode) {
                    TextButton(
                        text = stringResource(Res.string.safety_safe_mode_disable),
                        onClick = { SafetySwitches.setSafeMode(false, "ajuste local") },
                    )
                } else {
                    TextButton(
                        text = stringResource(Res.string.safety_safe_mode_enable),
                        onClick = { SafetySwitches.setSafeMode(true, "ajuste local") },
                    )
                }
            }
        }

        // The remote card is omitted entirely when no remote sync is active.
        SafetyRemoteSync.active?.let { RemoteSourceCard(it) }

        ProfileCard {
            switches.forEachIndexed { index, switch ->
                val value = state.resolve(switch)
                // checked shows the resolved effective value, which may come from remote, safe
                // mode or default, and not only from a local override. Toggling always writes a
                // local override holding the new value.
                ProfileSwitchRow(
                    title = stringResource(switch.titleRes()),
                    supporting = stringResource(switch.descriptionRes()),
                    checked = value.enabled,
                    onCheckedChange = { SafetySwitches.setLocal(switch, it) },
                )
                // Passing null to setLocal is the per-switch reset action; SwitchStatus offers it
                // only when the source is LOCAL.
                SwitchStatus(
                    source = value.source,
                    requiresRestart = switch.requiresRestart,
                    pendingRestart = SafetySwitches.isPendingRestart(switch),
                    onReset = { SafetySwitches.setLocal(switch, null) },
                )
                // Dividers go between rows only. One switch gives no divider, and an empty list
                // leaves the card empty.
                if (index != switches.lastIndex) {
                    ProfileRule(ProfileRowDivider.Card)
                }
            }
        }

        // Ações globais: reset em lote e cópia do estado efetivo.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // One call resets every switch, with no confirmation step.
            TextButton(
                text = stringResource(Res.string.safety_reset_all),
                onClick = { SafetySwitches.resetAll() },
            )
            // The label follows the copied flag. The click copies the current
            // SafetySwitches.report() text and starts the 2-second label timer.
            TextButton(
                text = if (copied) {
                    stringResource(Res.string.safety_copied)
                } else {
                    stringResource(Res.string.safety_copy_state)
                },
                onClick = {
                    clipboard.setText(AnnotatedString(SafetySwitches.report()))
                    copied = true
                },
            )
        }

        LogDiagnosticsCard()
    }
}

/**
 * Collects two flows, the sync status and the signed remote snapshot, and recomposes when either
 * one emits. When unconfigured, it shows only the title and a caption with 12dp bottom padding;
 * otherwise it shows the hint, the check times, any failure and a check button.
 */
@Composable
private fun RemoteSourceCard(sync: SafetyRemoteSync) {
    val status by sync.status.collectAsState()
    val signed by SafetySwitches.signedRemote.collectAsState()
    ProfileCard {
        CardTitle(stringResource(Res.string.safety_remote_title))
        if (!status.configured) {
            Column(Modifier.padding(bottom = 12.dp)) {
                Caption(stringResource(Res.string.safety_remote_not_configured))
            }
        } else {
            Caption(stringResource(Res.string.safety_remote_hint))
            // This value is already in epoch milliseconds and is passed to the formatter
            // unchanged. Null means no successful check yet, so the "never" text is shown.
            val checkedAt = signed.checkedAtEpochMs
            Caption(
                if (checkedAt != null) {
                    stringResource(Res.string.safety_remote_last_ok, formatSafetyTimestamp(checkedAt))
                } else {
                    stringResource(Res.string.safety_remote_never)
                },
            )
            // The published time is in epoch seconds and must be scaled to milliseconds. For
            // example, 90 becomes 90_000. The formatter takes a Long, so the multiplication is
            // done in Long. The line is absent when no published time exists.
            signed.publishedAtEpochSeconds?.let { publishedSeconds ->
                Caption(
                    stringResource(
                        Res.string.safety_remote_published,
                        formatSafetyTimestamp(publishedSeconds * 1_000),
                    ),
                )
            }
            // There is no caption when there is no outcome yet, or when the outcome maps to null
            // (OK or NOT_CONFIGURED). Failure captions always use the warning color.
            status.lastOutcome?.failureRes()?.let {
                Caption(text = stringResource(it), warning = true)
            }
            Row(
                Modifier.fillMaxWidth().padding(bottom = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // While a check is running, the label switches to the checking text and the button
                // is disabled, so this button cannot start a second request.
                TextButton(
                    text = stringResource(
                        if (status.checking) {
                            Res.string.safety_remote_checking
                        } else {
                            Res.string.safety_remote_check_now
                        },
                    ),
                    onClick = { sync.requestCheck() },
                    enabled = !status.checking,
                )
            }
        }
    }
}

/**
 * The when has no else branch, so it must list every outcome, and a new outcome will not compile
 * until it is mapped here. Only outcomes that mean a failure get a caption resource.
 */
private fun SafetyRemoteOutcome.failureRes(): StringResource? = when (this) {
    SafetyRemoteOutcome.OK, SafetyRemoteOutcome.NOT_CONFIGURED -> null
    SafetyRemoteOutcome.STALE -> Res.string.safety_remote_failed_stale
    SafetyRemoteOutcome.NOT_PUBLISHED -> Res.string.safety_remote_failed_not_published
    SafetyRemoteOutcome.UNAVAILABLE -> Res.string.safety_remote_failed_unavailable
    SafetyRemoteOutcome.INVALID -> Res.string.safety_remote_failed_invalid
}

/** `dd.MM.aaaa HH:mm`, no fuso local. */
private fun formatSafetyTimestamp(epochMs: Long): String {
    // Pads to at least two digits: 7 becomes "07", and 12 stays "12". The year is not passed
    // through it.
    fun Int.two(): String = toString().padStart(2, '0')

    // Uses the system default time zone at call time, so the same epoch value can print
    // differently on machines set to other zones.
    val t = Instant.fromEpochMilliseconds(epochMs)
        .toLocalDateTime(TimeZone.currentSystemDefault())
    // Seconds are dropped. For example, day 5, month 3, hour 9 and minute 4 give "05.03." followed
    // by the unpadded year, then " 09:04".
    return "${t.dayOfMonth.two()}.${t.monthNumber.two()}.${t.year} ${t.hour.two()}:${t.minute.two()}"
}

/** Linha abaixo de cada item: origem efetiva, aviso de reinício e reset individual. */
@Composable
private fun SwitchStatus(
    source: SafetySwitchSource,
    requiresRestart: Boolean,
    pendingRestart: Boolean,
    onReset: () -> Unit,
) {
    // The source text takes the remaining row width through weight(1f), leaving room for the reset
    // button at the end.
    Column(Modifier.fillMaxWidth().padding(bottom = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(Res.string.safety_source_line, stringResource(source.labelRes())),
                modifier = Modifier.weight(1f),
                style = TypographyTokens.ds12Regular.toTextStyle(),
                color = SuperAppTheme.colors.basicTextSecondary,
            )
            // Reset is offered only for a LOCAL source, because only then is there a local
            // override for setLocal(null) to clear.
            if (source == SafetySwitchSource.LOCAL) {
                TextButton(
                    text = stringResource(Res.string.safety_reset_one),
                    onClick = onReset,
                )
            }
        }
        // A pending restart takes priority over a switch that merely requires one. Only the
        // pending case gets the warning color; requiresRestart alone gives a neutral caption. If
        // neither is set, there is no caption.
        val warningText = when {
            pendingRestart -> stringResource(Res.string.safety_restart_pending)
            requiresRestart -> stringResource(Res.string.safety_restart_required)
            else -> null
        }
        warningText?.let {
            Caption(text = it, warning = pendingRestart)
        }
    }
}

/** Diálogo que oferece o modo seguro enquanto o safe start mantém a oferta aberta. */
@Composable
fun SafeModeOfferDialog() {
    // Recomposes whenever SafeStart.offer emits.
    val offered by SafeStart.offer.collectAsState()
    // Nothing is composed while there is no offer, so the dialog vanishes as soon as the flow
    // turns false.
    if (!offered) return
    // Dismissing the dialog from outside it counts as declining: it calls answer(false), the same
    // as the decline button.
    AlertDialog(
        onDismissRequest = { SafeStart.answer(false) },
        title = { Text(stringResource(Res.string.safety_offer_title)) },
        text = { Text(stringResource(Res.string.safety_offer_body)) },
        confirmButton = {
            TextButton(
                text = stringResource(Res.string.safety_offer_enable),
                onClick = { SafeStart.answer(true) },
            )
        },
        dismissButton = {
            TextButton(
                text = stringResource(Res.string.safety_offer_decline),
                onClick = { SafeStart.answer(false) },
            )
        },
    )
}

/**
 * Title line for the cards, with fixed top and bottom padding.
 */
@Composable
private fun CardTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        style = TypographyTokens.ds12Medium.toTextStyle(),
        color = SuperAppTheme.colors.textPrimary,
    )
}

/**
 * Small text helper; warning switches it from the secondary text color to the error accent color.
 */
@Composable
private fun Caption(text: String, warning: Boolean = false) {
    Text(
        text = text,
        style = TypographyTokens.ds12Regular.toTextStyle(),
        color = if (warning) {
            SuperAppTheme.colors.accentErrorPrimary
        } else {
            SuperAppTheme.colors.basicTextSecondary
        },
    )
}

/**
 * Maps each of the four sources to its label, which is then put into the "source" line text. The
 * when has no else branch, so a new source will not compile until it is mapped.
 */
private fun SafetySwitchSource.labelRes(): StringResource = when (this) {
    SafetySwitchSource.DEFAULT -> Res.string.safety_source_default
    SafetySwitchSource.REMOTE -> Res.string.safety_source_remote
    SafetySwitchSource.SAFE_MODE -> Res.string.safety_source_safe_mode
    SafetySwitchSource.LOCAL -> Res.string.safety_source_local
}

/**
 * Public, so it can be used outside this file. Every SafetySwitch entry needs a title here and a
 * matching description below. Neither when has an else branch, so adding an entry breaks the build
 * until both are mapped.
 */
fun SafetySwitch.titleRes(): StringResource = when (this) {
    SafetySwitch.WINDOWS_TOAST_HOST -> Res.string.safety_windows_toast_host_title
    SafetySwitch.LINUX_DBUS_NOTIFIER -> Res.string.safety_linux_dbus_notifier_title
    SafetySwitch.MAC_APP_NOTIFIER -> Res.string.safety_mac_app_notifier_title
    SafetySwitch.NOTIFICATION_BURST_LIMIT -> Res.string.safety_notification_burst_limit_title
    SafetySwitch.SESSION_EXPIRY_LOGOUT -> Res.string.safety_session_expiry_logout_title
    SafetySwitch.CLIENT_ACCESS_FILTER -> Res.string.safety_client_access_filter_title
    SafetySwitch.MATRIX_SYNC_WATCHDOG -> Res.string.safety_matrix_sync_watchdog_title
    SafetySwitch.MATRIX_SOFT_LOGOUT -> Res.string.safety_matrix_soft_logout_title
    SafetySwitch.MATRIX_SAVED_SINCE -> Res.string.safety_matrix_saved_since_title
    SafetySwitch.SIP_REGISTER_PACER -> Res.string.safety_sip_register_pacer_title
    SafetySwitch.SIP_REQUESTED_ACCOUNTS -> Res.string.safety_sip_requested_accounts_title
    SafetySwitch.CALL_MEDIA_ON_DEMAND -> Res.string.safety_call_media_on_demand_title
    SafetySwitch.CONFERENCE_KEEP_AUDIO -> Res.string.safety_conference_keep_audio_title
    SafetySwitch.BACKOFFICE_TREE_EDITING -> Res.string.safety_backoffice_tree_editing_title
    SafetySwitch.BACKOFFICE_TREE_REFRESH -> Res.string.safety_backoffice_tree_refresh_title
    SafetySwitch.BACKOFFICE_ROOM_SPLIT -> Res.string.safety_backoffice_room_split_title
    SafetySwitch.SERVER_ROOM_SILENCE -> Res.string.safety_server_room_silence_title
    SafetySwitch.KNOWLEDGE_WINDOW -> Res.string.safety_knowledge_window_title
    SafetySwitch.AICC_FORMAT_BAR -> Res.string.safety_aicc_format_bar_title
    SafetySwitch.AICC_MARKDOWN -> Res.string.safety_aicc_markdown_title
    SafetySwitch.AICC_REALTIME -> Res.string.safety_aicc_realtime_title
    SafetySwitch.AICC_MONITORING -> Res.string.safety_aicc_monitoring_title
}

fun SafetySwitch.descriptionRes(): StringResource = when (this) {
    SafetySwitch.WINDOWS_TOAST_HOST -> Res.string.safety_windows_toast_host_desc
    SafetySwitch.LINUX_DBUS_NOTIFIER -> Res.string.safety_linux_dbus_notifier_desc
    SafetySwitch.MAC_APP_NOTIFIER -> Res.string.safety_mac_app_notifier_desc
    SafetySwitch.NOTIFICATION_BURST_LIMIT -> Res.string.safety_notification_burst_limit_desc
    SafetySwitch.SESSION_EXPIRY_LOGOUT -> Res.string.safety_session_expiry_logout_desc
    SafetySwitch.CLIENT_ACCESS_FILTER -> Res.string.safety_client_access_filter_desc
    SafetySwitch.MATRIX_SYNC_WATCHDOG -> Res.string.safety_matrix_sync_watchdog_desc
    SafetySwitch.MATRIX_SOFT_LOGOUT -> Res.string.safety_matrix_soft_logout_desc
    SafetySwitch.MATRIX_SAVED_SINCE -> Res.string.safety_matrix_saved_since_desc
    SafetySwitch.SIP_REGISTER_PACER -> Res.string.safety_sip_register_pacer_desc
    SafetySwitch.SIP_REQUESTED_ACCOUNTS -> Res.string.safety_sip_requested_accounts_desc
    SafetySwitch.CALL_MEDIA_ON_DEMAND -> Res.string.safety_call_media_on_demand_desc
    SafetySwitch.CONFERENCE_KEEP_AUDIO -> Res.string.safety_conference_keep_audio_desc
    SafetySwitch.BACKOFFICE_TREE_EDITING -> Res.string.safety_backoffice_tree_editing_desc
    SafetySwitch.BACKOFFICE_TREE_REFRESH -> Res.string.safety_backoffice_tree_refresh_desc
    SafetySwitch.BACKOFFICE_ROOM_SPLIT -> Res.string.safety_backoffice_room_split_desc
    SafetySwitch.SERVER_ROOM_SILENCE -> Res.string.safety_server_room_silence_desc
    SafetySwitch.KNOWLEDGE_WINDOW -> Res.string.safety_knowledge_window_desc
    SafetySwitch.AICC_FORMAT_BAR -> Res.string.safety_aicc_format_bar_desc
    SafetySwitch.AICC_MARKDOWN -> Res.string.safety_aicc_markdown_desc
    SafetySwitch.AICC_REALTIME -> Res.string.safety_aicc_realtime_desc
    SafetySwitch.AICC_MONITORING -> Res.string.safety_aicc_monitoring_desc
}

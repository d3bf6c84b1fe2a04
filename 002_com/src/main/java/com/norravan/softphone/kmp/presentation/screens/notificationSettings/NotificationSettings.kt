/*
 * Builds the notification settings page: a hint, the category switches, the desktop control cards,
 * a status block for finding out why a notification did not appear, and an entry into the AICC
 * access diagnostics. Preferences, control settings, room overrides, notificator state and
 * diagnostics are state flows on NotificationSettingsVM, collected into Compose state. The cards
 * keep no copy of their own and send every change back through view model method references. The
 * control cards share the ControlChange shape: they pass a function from the current
 * NotificationControlSettings to the new one. Enum-to-string-resource helpers and
 * formatDiagnosticsTime turn the collected state into the labels and times on screen.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.auth.SessionProbeResult
import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationPreferences
import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnosticsState
import com.norravan.softphone.kmp.infrastructure.ChatNotificationSource
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationReadiness
import com.norravan.softphone.kmp.infrastructure.NotificatorConnectionState
import com.norravan.softphone.kmp.infrastructure.NotificatorIssue
import com.norravan.softphone.kmp.infrastructure.OsNotificationOutcome
import com.norravan.softphone.kmp.infrastructure.OsNotifierKind
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.contactCenter.AiccAccessDiagnosticsScreen
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.softphone.kmp.presentation.screens.notifications.NotificationsBellIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileListRow
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow
import com.norravan.superapp.designsystem.icons.ProfileIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.model.notification.NotificationModeOverride
import com.norravan.softphone.core.model.notification.NotificationPauseOption
import com.norravan.softphone.core.model.notification.PER_MINUTE_LIMIT_CHOICES
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.TextButton
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import torbeto.composeapp.generated.resources.*
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Navigation entry point. Back is wired to navigateUp, and the view model is handed down
 * explicitly, so the section uses the same instance the caller received.
 */
@Composable
fun NotificationSettings(
    navController: NavController,
    viewModel: NotificationSettingsVM = koinViewModel(),
) {
    NotificationSettingsSection(onBack = { navController.navigateUp() }, viewModel = viewModel)
}

/**
 * Draws the page body. modifier and bottomPadding go both to the settings page and to the AICC
 * diagnostics screen, so either one takes the same space. onBack is passed unchanged to
 * SuperAppSettingsPage.
 */
@Composable
fun NotificationSettingsSection(
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    viewModel: NotificationSettingsVM = koinViewModel(),
) {
    val preferences by viewModel.preferences.collectAsState()
    // Whether the AICC diagnostics replace this page. rememberSaveable keeps the flag when the
    // state is saved and restored, so an open diagnostics screen stays open instead of dropping
    // back to the settings.
    var aiccDiagnosticsOpen by rememberSaveable { mutableStateOf(false) }
    // An early return swaps the whole section for the diagnostics screen. Its back action only
    // clears the flag, which recomposes straight back into the settings page. No navigation entry
    // is pushed.
    if (aiccDiagnosticsOpen) {
        AiccAccessDiagnosticsScreen(
            onBack = { aiccDiagnosticsOpen = false },
            modifier = modifier,
            bottomPadding = bottomPadding,
        )
        return
    }
    SuperAppSettingsPage(
        title = stringResource(Res.string.sa_profile_notifications),
        onBack = onBack,
        modifier = modifier,
        bottomPadding = bottomPadding,
    ) {
        Text(
            text = stringResource(Res.string.notification_settings_hint),
            style = TypographyTokens.ds12Regular.toTextStyle(),
            color = SuperAppTheme.colors.basicTextSecondary,
        )
        // Collected inside the page content, on every platform. Whether the cards that read it are
        // drawn depends only on viewModel.showsDesktopControls.
        val control by viewModel.control.collectAsState()
        // The desktop controls come in two gated blocks because the always-visible categories card
        // sits between them. The order on screen is master switch, pause, categories, chat types,
        // quiet hours, behaviour, sounds, room modes.
        if (viewModel.showsDesktopControls) {
            NotificationMasterCard(
                control = control,
                onChange = viewModel::updateControl,
            )
            NotificationPauseCard(
                control = control,
                onPause = viewModel::pause,
                onClear = viewModel::resume,
            )
        }
        // Shown on every platform. Which categories it lists is filtered by
        // configurableNotificationCategories, not by the desktop flag.
        NotificationCategoriesCard(preferences, viewModel::toggle)
        if (viewModel.showsDesktopControls) {
            NotificationChatTypesCard(preferences, viewModel::toggle)
            NotificationQuietHoursCard(
                control = control,
                onChange = viewModel::updateControl,
            )
            NotificationBehaviourCard(
                control = control,
                onChange = viewModel::updateControl,
            )
            NotificationSoundsCard(
                control = control,
                onChange = viewModel::updateControl,
            )
            // A second gate on top of the desktop flag. Overrides are collected only inside this
            // branch, so that flow is observed only while the room modes card is on screen.
            if (viewModel.roomsAvailable) {
                val overrides by viewModel.overrides.collectAsState()
                NotificationRoomModesCard(
                    control = control,
                    overrides = overrides,
                    onChange = viewModel::updateControl,
                    onSetOverride = viewModel::setOverrideMode,
                    onClearOverrides = viewModel::resetAllOverrides,
                )
            }
        }
        // Collected on every platform because the check card below is always drawn, whatever the
        // desktop flag says.
        val notificatorState by viewModel.notificatorState.collectAsState()
        val diagnostics by viewModel.diagnostics.collectAsState()
        NotificationCheckCard(
            notificatorAvailable = viewModel.notificatorAvailable,
            notificatorState = notificatorState,
            diagnostics = diagnostics,
            onCheck = viewModel::sendTestNotification,
        )
        // Recently dropped chat notifications and why they were dropped.
        if (viewModel.showsDesktopControls) {
            // Needs no emptiness check here: the card returns without drawing anything when there
            // are no recent drops.
            NotificationRecentDropsCard(diagnostics)
        }
        // Gated on the platform check itself rather than on a view model flag. The card only sets
        // the local flag that swaps the section for the diagnostics screen.
        if (isDesktop()) {
            AiccDiagnosticsEntryCard(onOpen = { aiccDiagnosticsOpen = true })
        }
    }
}

/**
 * Opens the AICC access diagnostics from the notification settings screen
 * (desktop-only).
 */
@Composable
private fun AiccDiagnosticsEntryCard(onOpen: () -> Unit) {
    // A single row with no chevron. Tapping it runs onOpen, which opens the diagnostics in place.
    ProfileCard {
        ProfileListRow(
            icon = ProfileIcons.ContactCenter,
            title = stringResource(Res.string.aicc_diag_row_title),
            description = stringResource(Res.string.aicc_diag_row_caption),
            showChevron = false,
            onClick = onOpen,
        )
    }
}

/**
 * Tapping the row calls onCheck, which the section wires to sendTestNotification. The status block
 * underneath reads the same diagnostics, so the result of a test shows up there.
 */
@Composable
private fun NotificationCheckCard(
    notificatorAvailable: Boolean,
    notificatorState: NotificatorConnectionState,
    diagnostics: ChatNotificationDiagnosticsState,
    onCheck: () -> Unit,
) {
    ProfileCard {
        ProfileListRow(
            icon = NotificationsBellIcon,
            title = stringResource(Res.string.notification_check_title),
            description = stringResource(Res.string.notification_check_caption),
            showChevron = true,
            onClick = onCheck,
        )
        // showChatChain follows the ROOMS feature, so the server, session probe and Matrix lines
        // appear only when rooms are enabled. The OS, last shown and last drop lines appear either
        // way.
        NotificationStatusBlock(
            notificatorAvailable = notificatorAvailable,
            notificatorState = notificatorState,
            diagnostics = diagnostics,
            showChatChain = AppFeatures.contains(AppFeature.ROOMS),
        )
    }
}

/**
 * Status lines for diagnosing a missed notification: the OS notifier and its
 * last outcome, the notification server connection and session probe, Matrix
 * readiness, and when a notification was last shown or dropped. Problem lines
 * are drawn in the error colour.
 */
@Composable
private fun NotificationStatusBlock(
    notificatorAvailable: Boolean,
    notificatorState: NotificatorConnectionState,
    diagnostics: ChatNotificationDiagnosticsState,
    showChatChain: Boolean,
) {
    // buildList is inline, so the composable stringResource calls inside it are allowed. The list
    // is built again on every recomposition from the current diagnostics and state.
    val lines = buildList {
        val notifierKind = diagnostics.osNotifier
        // The OS line appears only once a notifier kind is known. Its outcome can still be null,
        // which shows the "none" label without the warning colour, because isProblem treats null
        // as no problem.
        if (notifierKind != null) {
            val outcome = diagnostics.osOutcome
            val label = stringResource(notifierKind.labelRes()) + " · " + stringResource(outcome.labelRes())
            add(StatusLine(stringResource(Res.string.notification_status_os, label), outcome.isProblem()))
        }
        // The raw OS detail is shown for any problem outcome and also for the fallback identity,
        // even though isProblem does not count that one as a problem. Null or blank details add no
        // line.
        if (diagnostics.osOutcome.isProblem() ||
            diagnostics.osOutcome == OsNotificationOutcome.SYSTEM_FALLBACK_IDENTITY
        ) {
            diagnostics.osDetail?.takeIf { it.isNotBlank() }?.let { detail ->
                add(
                    StatusLine(
                        stringResource(Res.string.notification_status_detail, detail),
                    ),
                )
            }
        }
        // Three cases. With chat chain and notificator there is a server status line. With chat
        // chain and no notificator there is a single "unavailable" line. Without the chat chain
        // there are no server lines at all.
        if (showChatChain && notificatorAvailable) {
            val issue = diagnostics.notificatorIssue
            val stateLabel = stringResource(notificatorState.statusRes())
            // The issue is appended only while not connected. For example, CONNECT_FAILED while
            // CONNECTING reads "connecting · connect issue" in the error colour. Once CONNECTED,
            // only the connected label shows, without warning, even if an issue is still recorded.
            val text = if (issue != null && notificatorState != NotificatorConnectionState.CONNECTED) {
                stateLabel + " · " + stringResource(issue.labelRes())
            } else {
                stateLabel
            }
            add(StatusLine(text, warning = issue != null && notificatorState != NotificatorConnectionState.CONNECTED))
            // The raw connection detail is shown only for a failed connect that has not since
            // connected. Other issues rely on their label alone.
            if (issue == NotificatorIssue.CONNECT_FAILED &&
                notificatorState != NotificatorConnectionState.CONNECTED
            ) {
                diagnostics.notificatorDetail?.takeIf { it.isNotBlank() }?.let { detail ->
                    add(
                        StatusLine(
                            stringResource(Res.string.notification_status_detail, detail),
                        ),
                    )
                }
            }
            // The time of the last server event is listed whenever one is recorded, whatever the
            // current connection state.
            diagnostics.notificatorLastEventAtMillis?.let { at ->
                add(
                    StatusLine(
                        stringResource(
                            Res.string.notification_status_server_last_event,
                            formatDiagnosticsTime(at),
                        ),
                    ),
                )
            }
        } else if (showChatChain) {
            add(StatusLine(stringResource(Res.string.notification_status_server_unavailable)))
        }
        // The probe line needs both a result and a time. Only REJECTED is drawn as a warning;
        // UNREACHABLE and VALID use the normal colour.
        if (showChatChain && notificatorAvailable) {
            val probe = diagnostics.sessionProbe
            val probedAt = diagnostics.sessionProbeAtMillis
            if (probe != null && probedAt != null) {
                add(
                    StatusLine(
                        stringResource(
                            Res.string.notification_status_session_probe,
                            formatDiagnosticsTime(probedAt),
                            stringResource(probe.labelRes()),
                        ),
                        warning = probe == SessionProbeResult.REJECTED,
                    ),
                )
            }
        }
        // Matrix readiness is always listed with the chat chain. Every state other than READY,
        // including CONNECTING and WAITING_FIRST_SYNC, uses the error colour.
        if (showChatChain) {
            add(
                StatusLine(
                    stringResource(diagnostics.matrixReadiness.labelRes()),
                    warning = diagnostics.matrixReadiness != MatrixNotificationReadiness.READY,
                ),
            )
        }
        // This line is always present. The time-and-source form needs both values; if either is
        // null it falls back to the "never" text.
        val lastShownAt = diagnostics.lastShownAtMillis
        val lastShownSource = diagnostics.lastShownSource
        val lastShownText = if (lastShownAt != null && lastShownSource != null) {
            stringResource(
                Res.string.notification_status_last_shown,
                formatDiagnosticsTime(lastShownAt),
                stringResource(lastShownSource.labelRes()),
            )
        } else {
            stringResource(Res.string.notification_status_last_shown_never)
        }
        add(StatusLine(lastShownText))
        val lastDrop = diagnostics.lastDrop
        val lastDropAt = diagnostics.lastDropAtMillis
        // The last drop is listed only when both the reason and its time are recorded. It is never
        // drawn as a warning.
        if (lastDrop != null && lastDropAt != null) {
            add(
                StatusLine(
                    stringResource(
                        Res.string.notification_status_last_drop,
                        formatDiagnosticsTime(lastDropAt),
                        stringResource(lastDrop.labelRes()),
                    ),
                ),
            )
        }
    }
    // The block title comes first, then the lines in the order they were added. Only the warning
    // flag changes the colour.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = stringResource(Res.string.notification_status_title),
            style = TypographyTokens.ds12Medium.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
        lines.forEach { line ->
            Text(
                text = line.text,
                style = TypographyTokens.ds12Regular.toTextStyle(),
                color = if (line.warning) {
                    SuperAppTheme.colors.accentErrorPrimary
                } else {
                    SuperAppTheme.colors.basicTextSecondary
                },
            )
        }
    }
}

/**
 * `HH:mm:ss` for anything from this calendar day, `dd.MM HH:mm:ss` otherwise.
 */
internal fun formatDiagnosticsTime(
    epochMillis: Long,
    nowEpochMillis: Long = Clock.System.now().toEpochMilliseconds(),
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    // Both moments are converted to local date-time in the same zone, so "today" means the same
    // calendar day in that zone. The now and zone parameters have defaults, which lets a caller
    // pass fixed values.
    val at = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(timeZone)
    val today = Instant.fromEpochMilliseconds(nowEpochMillis).toLocalDateTime(timeZone).date
    // Left-pads with zeros to two digits, so 9 becomes "09". Values of two or more digits are
    // unchanged.
    fun Int.pad() = toString().padStart(2, '0')
    val clock = "${at.hour.pad()}:${at.minute.pad()}:${at.second.pad()}"
    // Only the calendar date is compared, so any other day, past or future, gets the day.month
    // prefix. The year is never shown. For example, hour 9, minute 5 and second 7 today give
    // "09:05:07".
    return if (at.date == today) {
        clock
    } else {
        "${at.date.dayOfMonth.pad()}.${at.date.monthNumber.pad()} $clock"
    }
}

/**
 * One rendered status line. warning defaults to false and selects the error colour in
 * NotificationStatusBlock.
 */
private data class StatusLine(val text: String, val warning: Boolean = false)

/**
 * RECONNECTING and DISCONNECTED share the offline label, so the user sees no difference between
 * the two.
 */
private fun NotificatorConnectionState.statusRes(): StringResource = when (this) {
    NotificatorConnectionState.CONNECTED -> Res.string.notification_check_server_connected
    NotificatorConnectionState.CONNECTING -> Res.string.notification_check_server_connecting
    NotificatorConnectionState.RECONNECTING,
    NotificatorConnectionState.DISCONNECTED,
    -> Res.string.notification_check_server_offline
}

/**
 * The when is exhaustive with no else branch, so a new NotificatorIssue value will not compile
 * until it is given a label here.
 */
private fun NotificatorIssue.labelRes(): StringResource = when (this) {
    NotificatorIssue.CONNECT_FAILED -> Res.string.notification_status_issue_connect
    NotificatorIssue.NO_SESSION_COOKIE -> Res.string.notification_status_issue_no_cookie
    NotificatorIssue.SESSION_REJECTED -> Res.string.notification_status_issue_rejected
}

/**
 * The receiver is nullable so a missing notifier maps to the "unknown" label. The status block
 * only calls this after checking that the kind is not null.
 */
private fun OsNotifierKind?.labelRes(): StringResource = when (this) {
    null -> Res.string.notification_status_os_unknown
    OsNotifierKind.WINDOWS_TOAST -> Res.string.notification_status_os_windows
    OsNotifierKind.MAC -> Res.string.notification_status_os_mac
    OsNotifierKind.LINUX -> Res.string.notification_status_os_linux
    OsNotifierKind.CONSOLE -> Res.string.notification_status_os_console
}

/**
 * A null receiver means no outcome has been recorded yet and maps to the "none" label.
 */
private fun OsNotificationOutcome?.labelRes(): StringResource = when (this) {
    null -> Res.string.notification_status_outcome_none
    OsNotificationOutcome.SYSTEM -> Res.string.notification_status_outcome_system
    OsNotificationOutcome.SYSTEM_FALLBACK_IDENTITY -> Res.string.notification_status_outcome_identity
    OsNotificationOutcome.TRAY -> Res.string.notification_status_outcome_tray
    OsNotificationOutcome.IN_APP -> Res.string.notification_status_outcome_in_app
    OsNotificationOutcome.BLOCKED_BY_SYSTEM -> Res.string.notification_status_outcome_blocked
    OsNotificationOutcome.FAILED -> Res.string.notification_status_outcome_failed
}

/**
 * Decides the warning colour of the OS line and whether the OS detail is shown. TRAY and IN_APP
 * count as problems even though something was shown, because they are not the system notification.
 */
private fun OsNotificationOutcome?.isProblem(): Boolean = when (this) {
    null,
    OsNotificationOutcome.SYSTEM,
    // Delivered through the fallback identity: counted as working, not as a problem.
    OsNotificationOutcome.SYSTEM_FALLBACK_IDENTITY,
    -> false
    OsNotificationOutcome.TRAY,
    OsNotificationOutcome.IN_APP,
    OsNotificationOutcome.BLOCKED_BY_SYSTEM,
    OsNotificationOutcome.FAILED,
    -> true
}

/**
 * Only REJECTED also sets the warning colour in the status block. These labels fill the second
 * placeholder of the probe line.
 */
private fun SessionProbeResult.labelRes(): StringResource = when (this) {
    SessionProbeResult.VALID -> Res.string.notification_status_session_valid
    SessionProbeResult.REJECTED -> Res.string.notification_status_session_rejected
    SessionProbeResult.UNREACHABLE -> Res.string.notification_status_session_unreachable
}

/**
 * Used only when the chat chain is shown. Any value other than READY draws its label as a warning.
 */
private fun MatrixNotificationReadiness.labelRes(): StringResource = when (this) {
    MatrixNotificationReadiness.READY -> Res.string.notification_status_matrix_ready
    MatrixNotificationReadiness.CONNECTING -> Res.string.notification_status_matrix_connecting
    MatrixNotificationReadiness.WAITING_FIRST_SYNC -> Res.string.notification_status_matrix_first_sync
    MatrixNotificationReadiness.NOT_SIGNED_IN -> Res.string.notification_status_matrix_not_signed_in
}

/**
 * Fills the source placeholder of the last-shown line, which is used only when both a time and a
 * source are present.
 */
private fun ChatNotificationSource.labelRes(): StringResource = when (this) {
    ChatNotificationSource.MATRIX -> Res.string.notification_status_source_matrix
    ChatNotificationSource.NOTIFICATOR -> Res.string.notification_status_source_notificator
}

/** Why a chat notification was dropped. */
internal fun ChatNotificationDropReason.labelRes(): StringResource = when (this) {
    // Shared by the last-drop status line and the recent drops card. An exhaustive when, so every
    // new drop reason needs a label here before the code compiles.
    ChatNotificationDropReason.IDENTITY_NOT_VERIFIED -> Res.string.notification_drop_identity
    ChatNotificationDropReason.SYNC_NOT_READY -> Res.string.notification_drop_sync
    ChatNotificationDropReason.PREFERENCES_NOT_LOADED -> Res.string.notification_drop_preferences
    ChatNotificationDropReason.CHAT_DISABLED -> Res.string.notification_drop_chat_disabled
    ChatNotificationDropReason.ROOM_MUTED -> Res.string.notification_drop_room_muted
    ChatNotificationDropReason.MENTIONS_ONLY_ROOM -> Res.string.notification_drop_mentions_only
    ChatNotificationDropReason.OWN_MESSAGE -> Res.string.notification_drop_own_message
    ChatNotificationDropReason.ROOM_ON_SCREEN -> Res.string.notification_drop_room_on_screen
    ChatNotificationDropReason.SERVICE_MESSAGE -> Res.string.notification_drop_service_message
    ChatNotificationDropReason.MASTER_DISABLED -> Res.string.notification_drop_master_disabled
    ChatNotificationDropReason.TYPE_DISABLED -> Res.string.notification_drop_type_disabled
    ChatNotificationDropReason.BACKOFFICE_DISABLED -> Res.string.notification_drop_backoffice_disabled
    ChatNotificationDropReason.PAUSED -> Res.string.notification_drop_paused
    ChatNotificationDropReason.QUIET_HOURS -> Res.string.notification_drop_quiet_hours
    ChatNotificationDropReason.IN_CALL -> Res.string.notification_drop_in_call
    ChatNotificationDropReason.BURST_GROUPED -> Res.string.notification_drop_burst_grouped
    ChatNotificationDropReason.RATE_LIMITED -> Res.string.notification_drop_rate_limited
    ChatNotificationDropReason.CONTACT_CENTER_UNAVAILABLE ->
        Res.string.notification_drop_contact_center_unavailable
    ChatNotificationDropReason.LEFT_TO_SERVER -> Res.string.notification_drop_left_to_server
}

/**
 * Categories from [NotificationPreferences.configurable] shown as toggles.
 * Chat needs rooms or the contact center; [NotificationCategory.INCOMING_CALL],
 * [NotificationCategory.OUTGOING_CALL] and [NotificationCategory.REGISTRATION]
 * are hidden on iOS; the per-type chat, contact center and backoffice
 * categories are desktop-only.
 */
fun configurableNotificationCategories(
    features: Set<AppFeature>,
    isIos: Boolean,
    isDesktopPlatform: Boolean = false,
): List<NotificationCategory> = NotificationPreferences.Configurable.filter { category ->
    when (category) {
        // Chat is offered if either rooms or the contact center is enabled; with neither, the
        // switch is hidden.
        NotificationCategory.CHAT -> AppFeature.ROOMS in features || AppFeature.CONTACT_CENTER in features
        // The call and registration switches are hidden on iOS and offered everywhere else.
        NotificationCategory.INCOMING_CALL,
        NotificationCategory.OUTGOING_CALL,
        NotificationCategory.REGISTRATION,
        -> !isIos
        NotificationCategory.MISSED_CALL,
        NotificationCategory.SMS,
        NotificationCategory.TWO_FACTOR,
        -> true
        // The per-type categories appear only when isDesktopPlatform is true, which defaults to
        // false. Because the when has no else branch, a new category must be placed in one of
        // these groups before the code compiles.
        NotificationCategory.CHAT_DIRECT,
        NotificationCategory.CHAT_MENTION,
        NotificationCategory.CHAT_ROOM,
        NotificationCategory.CONTACT_CENTER,
        NotificationCategory.BACKOFFICE,
        -> isDesktopPlatform
    }
}

@Composable
private fun NotificationCategoriesCard(
    preferences: NotificationPreferences,
    onToggle: (NotificationCategory, Boolean) -> Unit,
) {
    // isDesktopPlatform is not passed, so the default false keeps the per-type categories out of
    // this card. On desktop they are drawn by NotificationChatTypesCard instead.
    val categories = configurableNotificationCategories(
        features = AppFeatures.enabled,
        isIos = AppFeatures.isIos(),
    )
    ProfileCard {
        // Each switch reads preferences.isEnabled and reports the new state through onToggle,
        // which the section wires to viewModel.toggle.
        categories.forEachIndexed { index, category ->
            ProfileSwitchRow(
                title = stringResource(category.titleRes()),
                supporting = stringResource(category.descriptionRes()),
                checked = preferences.isEnabled(category),
                onCheckedChange = { onToggle(category, it) },
            )
            // A divider goes between rows only, never after the last one.
            if (index < categories.lastIndex) ProfileRule(ProfileRowDivider.Card)
        }
    }
}

/**
 * Shared by the categories, chat types and sounds cards and by the recent drops list, so changing
 * a title here changes it everywhere.
 */
internal fun NotificationCategory.titleRes(): StringResource = when (this) {
    NotificationCategory.CHAT -> Res.string.notification_settings_chat_title
    NotificationCategory.INCOMING_CALL -> Res.string.notification_settings_incoming_call_title
    NotificationCategory.OUTGOING_CALL -> Res.string.notification_settings_outgoing_call_title
    NotificationCategory.REGISTRATION -> Res.string.notification_settings_registration_title
    NotificationCategory.MISSED_CALL -> Res.string.notification_settings_missed_call_title
    NotificationCategory.SMS -> Res.string.notification_settings_sms_title
    // TWO_FACTOR reuses the registration title.
    NotificationCategory.TWO_FACTOR -> Res.string.notification_settings_registration_title
    NotificationCategory.CHAT_DIRECT -> Res.string.notification_type_direct_title
    NotificationCategory.CHAT_MENTION -> Res.string.notification_type_mention_title
    NotificationCategory.CHAT_ROOM -> Res.string.notification_type_room_title
    NotificationCategory.CONTACT_CENTER -> Res.string.notification_type_contact_center_title
    NotificationCategory.BACKOFFICE -> Res.string.notification_type_backoffice_title
}

internal fun NotificationCategory.descriptionRes(): StringResource = when (this) {
    NotificationCategory.CHAT -> Res.string.notification_settings_chat_desc
    NotificationCategory.INCOMING_CALL -> Res.string.notification_settings_incoming_call_desc
    NotificationCategory.OUTGOING_CALL -> Res.string.notification_settings_outgoing_call_desc
    NotificationCategory.REGISTRATION -> Res.string.notification_settings_registration_desc
    NotificationCategory.MISSED_CALL -> Res.string.notification_settings_missed_call_desc
    NotificationCategory.SMS -> Res.string.notification_settings_sms_desc
    // Like its title, TWO_FACTOR reuses the registration description.
    NotificationCategory.TWO_FACTOR -> Res.string.notification_settings_registration_desc
    NotificationCategory.CHAT_DIRECT -> Res.string.notification_type_direct_desc
    NotificationCategory.CHAT_MENTION -> Res.string.notification_type_mention_desc
    NotificationCategory.CHAT_ROOM -> Res.string.notification_type_room_desc
    NotificationCategory.CONTACT_CENTER -> Res.string.notification_type_contact_center_desc
    NotificationCategory.BACKOFFICE -> Res.string.notification_type_backoffice_desc
}

/*
 * The desktop notification controls of the settings page. Each card hands its change to the view
 * model as a transform of the stored settings, so the state comes back from the store.
 */

private typealias ControlChange = ((NotificationControlSettings) -> NotificationControlSettings) -> Unit

/** Step of the quiet-hours start and end, in minutes. */
private const val QUIET_STEP_MINUTES = 30

/**
 * The copy changes only the enabled flag and keeps every other setting as stored.
 */
@Composable
internal fun NotificationMasterCard(control: NotificationControlSettings, onChange: ControlChange) {
    ProfileCard {
        ProfileSwitchRow(
            title = stringResource(Res.string.sa_profile_notifications),
            checked = control.enabled,
            onCheckedChange = { on -> onChange { it.copy(enabled = on) } },
        )
    }
}

/** While paused: until when, and resume; otherwise the three pause lengths. */
@Composable
internal fun NotificationPauseCard(
    control: NotificationControlSettings,
    onPause: (NotificationPauseOption) -> Unit,
    onClear: () -> Unit,
) {
    // The current time is read during composition and is not state, so an expired pause is only
    // noticed when this card recomposes for some other reason.
    val now = Clock.System.now().toEpochMilliseconds()
    // until is null unless isPaused(now) holds. A pausedUntilMillis already in the past therefore
    // shows the pause buttons, not a stale "paused until".
    val until = control.pausedUntilMillis?.takeIf { control.isPaused(now) }
    ProfileCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (until != null) {
                CardText(stringResource(Res.string.notification_paused_until, formatNotificationPauseUntil(until, now)))
                TextButton(stringResource(Res.string.notification_pause_resume), onClear)
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each button passes one NotificationPauseOption to onPause. The section wires
                    // it to viewModel.pause, so the end time is not computed in this card.
                    TextButton(stringResource(Res.string.notification_pause_tray_30), { onPause(NotificationPauseOption.MINUTES_30) })
                    TextButton(stringResource(Res.string.notification_pause_tray_60), { onPause(NotificationPauseOption.HOUR_1) })
                    TextButton(stringResource(Res.string.notification_pause_tray_tomorrow), { onPause(NotificationPauseOption.UNTIL_TOMORROW) })
                }
            }
        }
    }
}

/** The per-type chat, contact center and backoffice switches. */
@Composable
internal fun NotificationChatTypesCard(
    preferences: NotificationPreferences,
    onToggle: (NotificationCategory, Boolean) -> Unit,
) {
    ProfileCard {
        // The rows follow the order of NotificationPreferences.DesktopChatTypes. A divider goes
        // before every row but the first.
        NotificationPreferences.DesktopChatTypes.forEachIndexed { index, category ->
            if (index > 0) ProfileRule(ProfileRowDivider.Card)
            ProfileSwitchRow(
                title = stringResource(category.titleRes()),
                supporting = stringResource(category.descriptionRes()),
                checked = preferences.isEnabled(category),
                onCheckedChange = { onToggle(category, it) },
            )
        }
    }
}

/** Quiet hours on or off, their start and end in half-hour steps, and whether calls still ring. */
@Composable
internal fun NotificationQuietHoursCard(control: NotificationControlSettings, onChange: ControlChange) {
    // The start and end of the range are shown in the supporting text even while quiet hours are
    // off.
    val quiet = control.quietHours
    ProfileCard {
        ProfileSwitchRow(
            title = stringResource(Res.string.notification_control_quiet_hours),
            supporting = "${formatMinuteOfDay(quiet.startMinute)} – ${formatMinuteOfDay(quiet.endMinute)}",
            checked = quiet.enabled,
            onCheckedChange = { on -> onChange { it.copy(quietHours = it.quietHours.copy(enabled = on)) } },
        )
        // The steppers and the calls switch are drawn only while quiet hours are on. Their stored
        // values are kept when quiet hours are turned off.
        if (quiet.enabled) {
            ProfileRule(ProfileRowDivider.Card)
            // Each stepper copies the nested quietHours and changes one bound. Start and end move
            // independently, and nothing here stops the end from coming before the start.
            MinuteStepper(stringResource(Res.string.notification_control_quiet_from), quiet.startMinute) { minute ->
                onChange { it.copy(quietHours = it.quietHours.copy(startMinute = minute)) }
            }
            MinuteStepper(stringResource(Res.string.notification_control_quiet_to), quiet.endMinute) { minute ->
                onChange { it.copy(quietHours = it.quietHours.copy(endMinute = minute)) }
            }
            ProfileRule(ProfileRowDivider.Card)
            // Stores callsDuringQuiet. It is shown only with quiet hours on but stays stored
            // either way.
            ProfileSwitchRow(
                title = stringResource(Res.string.notification_control_quiet_calls),
                checked = control.callsDuringQuiet,
                onCheckedChange = { on -> onChange { it.copy(callsDuringQuiet = on) } },
            )
        }
    }
}

/** Message text in the notification, muting in an open room and during calls, grouping and the rate limit. */
@Composable
internal fun NotificationBehaviourCard(control: NotificationControlSettings, onChange: ControlChange) {
    // Each switch writes exactly one field through a copy of the current settings, so the toggles
    // cannot overwrite each other's values.
    ProfileCard {
        ProfileSwitchRow(
            title = stringResource(Res.string.notification_control_show_text),
            checked = control.showMessageText,
            onCheckedChange = { on -> onChange { it.copy(showMessageText = on) } },
        )
        ProfileRule(ProfileRowDivider.Card)
        ProfileSwitchRow(
            title = stringResource(Res.string.notification_control_mute_open_room),
            checked = control.muteOpenRoom,
            onCheckedChange = { on -> onChange { it.copy(muteOpenRoom = on) } },
        )
        ProfileRule(ProfileRowDivider.Card)
        ProfileSwitchRow(
            title = stringResource(Res.string.notification_control_mute_in_call),
            checked = control.muteDuringCall,
            onCheckedChange = { on -> onChange { it.copy(muteDuringCall = on) } },
        )
        ProfileRule(ProfileRowDivider.Card)
        ProfileSwitchRow(
            title = stringResource(Res.string.notification_control_group_bursts),
            checked = control.groupBursts,
            onCheckedChange = { on -> onChange { it.copy(groupBursts = on) } },
        )
        ProfileRule(ProfileRowDivider.Card)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A radio list of the allowed per-minute limits. A stored limit that is not in
            // PER_MINUTE_LIMIT_CHOICES leaves no radio selected.
            CardText(stringResource(Res.string.notification_control_per_minute))
            // 0 means no limit.
            PER_MINUTE_LIMIT_CHOICES.forEach { limit ->
                ChoiceRow(if (limit == 0) "∞" else limit.toString(), control.perMinuteLimit == limit) {
                    onChange { it.copy(perMinuteLimit = limit) }
                }
            }
        }
    }
}

/** One sound switch per category that plays one. */
@Composable
internal fun NotificationSoundsCard(control: NotificationControlSettings, onChange: ControlChange) {
    ProfileCard {
        // The rows follow DesktopSoundTypes. Reading and writing go through soundEnabled and
        // withSound on the settings, so this card does not depend on how sounds are stored.
        NotificationPreferences.DesktopSoundTypes.forEachIndexed { index, category ->
            if (index > 0) ProfileRule(ProfileRowDivider.Card)
            ProfileSwitchRow(
                title = stringResource(category.titleRes()),
                supporting = stringResource(Res.string.sa_cf_sound),
                checked = control.soundEnabled(category),
                onCheckedChange = { on -> onChange { it.withSound(category, on) } },
            )
        }
    }
}

/** The default room mode, then each room or group set apart from it, and a reset of them all. */
@Composable
internal fun NotificationRoomModesCard(
    control: NotificationControlSettings,
    overrides: List<NotificationModeOverride>,
    onChange: ControlChange,
    onSetOverride: (NotificationModeOverride, MatrixRoomNotificationMode?) -> Unit,
    onClearOverrides: () -> Unit,
) {
    // The default mode radios follow the declaration order of MatrixRoomNotificationMode.entries.
    ProfileCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            CardText(stringResource(Res.string.notification_control_rooms_default))
            MatrixRoomNotificationMode.entries.forEach { mode ->
                ChoiceRow(mode.label(), control.defaultRoomMode == mode) { onChange { it.copy(defaultRoomMode = mode) } }
            }
        }
        // Each override gets its own block, with a divider before it, a row of mode radios and a
        // reset button. Selecting a mode calls onSetOverride with that mode.
        overrides.forEach { entry ->
            ProfileRule(ProfileRowDivider.Card)
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                CardText(entry.name)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    MatrixRoomNotificationMode.entries.forEach { mode ->
                        ChoiceRow(mode.label(), entry.mode == mode) { onSetOverride(entry, mode) }
                    }
                }
                // A null mode drops the override, so the room follows the default again.
                TextButton(stringResource(Res.string.safety_reset_one), { onSetOverride(entry, null) })
            }
        }
        // The reset-all row appears only when there is at least one override, so an empty list
        // draws just the default block.
        if (overrides.isNotEmpty()) {
            ProfileRule(ProfileRowDivider.Card)
            Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) { TextButton(stringResource(Res.string.safety_reset_all), onClearOverrides) }
        }
    }
}

/** The chat notifications dropped lately, newest first, each with when and why. */
@Composable
internal fun NotificationRecentDropsCard(diagnostics: ChatNotificationDiagnosticsState) {
    // With no recent drops the card draws nothing at all, not even an empty frame.
    if (diagnostics.recentDrops.isEmpty()) return
    ProfileCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The header count is diagnostics.droppedCount, passed as a format argument. It is not
            // the size of recentDrops.
            CardText(stringResource(Res.string.notification_control_dropped, diagnostics.droppedCount))
            // Sorted here by time, newest first. The sort is stable, so drops with the same time
            // keep their stored order.
            diagnostics.recentDrops.sortedByDescending { it.atMillis }.forEach { drop ->
                val what = listOfNotNull(
                    drop.category?.let { stringResource(it.titleRes()) },
                    drop.label,
                ).joinToString(" · ")
                Text(
                    text = formatDiagnosticsTime(drop.atMillis) + " · " + stringResource(drop.reason.labelRes()) +
                        if (what.isNotEmpty()) " · $what" else "",
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = SuperAppTheme.colors.basicTextSecondary,
                )
            }
        }
    }
}

/**
 * A composable because it resolves the string itself. Used for both the default mode radios and
 * the override radios.
 */
@Composable
private fun MatrixRoomNotificationMode.label(): String = stringResource(
    when (this) {
        MatrixRoomNotificationMode.ALL -> Res.string.bo_notif_mode_all
        MatrixRoomNotificationMode.MENTIONS_ONLY -> Res.string.bo_notif_mode_mentions
        MatrixRoomNotificationMode.MUTED -> Res.string.bo_notif_mode_muted
    },
)

@Composable
private fun MinuteStepper(title: String, minute: Int, onSet: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        CardText(title, Modifier.weight(1f))
        // floorMod keeps the result within 0 to 1439. For example, 0 minus 30 becomes 1410 and
        // 1425 plus 30 becomes 15. A value that does not start on a 30-minute step stays off the
        // step.
        TextButton("−", { onSet(Math.floorMod(minute - QUIET_STEP_MINUTES, 1_440)) })
        CardText(formatMinuteOfDay(minute))
        TextButton("+", { onSet(Math.floorMod(minute + QUIET_STEP_MINUTES, 1_440)) })
    }
}

@Composable
private fun ChoiceRow(title: String, selected: Boolean, onSelect: () -> Unit) {
    // The whole row is clickable, not just the radio. KitRadio only shows the selection.
    Row(
        modifier = Modifier.clickable(onClick = onSelect).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        KitRadio(selected = selected)
        CardText(title)
    }
}

@Composable
private fun CardText(text: String, modifier: Modifier = Modifier) {
    // The shared 14-point primary text style for labels inside the control cards.
    Text(text, modifier, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
}

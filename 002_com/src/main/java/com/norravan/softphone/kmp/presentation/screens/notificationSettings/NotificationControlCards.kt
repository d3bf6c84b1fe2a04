package com.norravan.softphone.kmp.presentation.screens.notificationSettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.model.notification.NotificationModeOverride
import com.norravan.softphone.core.model.notification.NotificationPauseOption
import com.norravan.softphone.core.model.notification.NotificationPreferences
import com.norravan.softphone.core.model.notification.PER_MINUTE_LIMIT_CHOICES
import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnosticsState
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlin.time.Clock
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.notification_pause_resume
import torbeto.composeapp.generated.resources.notification_pause_tray_30
import torbeto.composeapp.generated.resources.notification_pause_tray_60
import torbeto.composeapp.generated.resources.notification_pause_tray_tomorrow
import torbeto.composeapp.generated.resources.notification_paused_until
import torbeto.composeapp.generated.resources.sa_profile_notifications

/*
 * The desktop notification controls of the settings page. Each card hands its change to the view
 * model as a transform of the stored settings, so the state comes back from the store.
 */

private typealias ControlChange = ((NotificationControlSettings) -> NotificationControlSettings) -> Unit

/** Step of the quiet-hours start and end, in minutes. */
private const val QUIET_STEP_MINUTES = 30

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
    val now = Clock.System.now().toEpochMilliseconds()
    val until = control.pausedUntilMillis?.takeIf { control.isPaused(now) }
    ProfileCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (until != null) {
                CardText(stringResource(Res.string.notification_paused_until, formatNotificationPauseUntil(until, now)))
                TextButton(stringResource(Res.string.notification_pause_resume), onClear)
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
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
    val quiet = control.quietHours
    ProfileCard {
        ProfileSwitchRow(
            title = "Quiet hours",
            supporting = "${formatMinuteOfDay(quiet.startMinute)} – ${formatMinuteOfDay(quiet.endMinute)}",
            checked = quiet.enabled,
            onCheckedChange = { on -> onChange { it.copy(quietHours = it.quietHours.copy(enabled = on)) } },
        )
        if (quiet.enabled) {
            ProfileRule(ProfileRowDivider.Card)
            MinuteStepper("From", quiet.startMinute) { minute ->
                onChange { it.copy(quietHours = it.quietHours.copy(startMinute = minute)) }
            }
            MinuteStepper("To", quiet.endMinute) { minute ->
                onChange { it.copy(quietHours = it.quietHours.copy(endMinute = minute)) }
            }
            ProfileRule(ProfileRowDivider.Card)
            ProfileSwitchRow(
                title = "Calls during quiet hours",
                checked = control.callsDuringQuiet,
                onCheckedChange = { on -> onChange { it.copy(callsDuringQuiet = on) } },
            )
        }
    }
}

/** Message text in the notification, muting in an open room and during calls, grouping and the rate limit. */
@Composable
internal fun NotificationBehaviourCard(control: NotificationControlSettings, onChange: ControlChange) {
    ProfileCard {
        ProfileSwitchRow(
            title = "Show message text",
            checked = control.showMessageText,
            onCheckedChange = { on -> onChange { it.copy(showMessageText = on) } },
        )
        ProfileRule(ProfileRowDivider.Card)
        ProfileSwitchRow(
            title = "Mute the open room",
            checked = control.muteOpenRoom,
            onCheckedChange = { on -> onChange { it.copy(muteOpenRoom = on) } },
        )
        ProfileRule(ProfileRowDivider.Card)
        ProfileSwitchRow(
            title = "Mute during calls",
            checked = control.muteDuringCall,
            onCheckedChange = { on -> onChange { it.copy(muteDuringCall = on) } },
        )
        ProfileRule(ProfileRowDivider.Card)
        ProfileSwitchRow(
            title = "Group message bursts",
            checked = control.groupBursts,
            onCheckedChange = { on -> onChange { it.copy(groupBursts = on) } },
        )
        ProfileRule(ProfileRowDivider.Card)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            CardText("Messages per minute per room")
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
        NotificationPreferences.DesktopSoundTypes.forEachIndexed { index, category ->
            if (index > 0) ProfileRule(ProfileRowDivider.Card)
            ProfileSwitchRow(
                title = stringResource(category.titleRes()),
                supporting = "Sound",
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
    ProfileCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            CardText("Rooms by default")
            MatrixRoomNotificationMode.entries.forEach { mode ->
                ChoiceRow(mode.label(), control.defaultRoomMode == mode) { onChange { it.copy(defaultRoomMode = mode) } }
            }
        }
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
                TextButton("Reset", { onSetOverride(entry, null) })
            }
        }
        if (overrides.isNotEmpty()) {
            ProfileRule(ProfileRowDivider.Card)
            Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) { TextButton("Reset all", onClearOverrides) }
        }
    }
}

/** The chat notifications dropped lately, newest first, each with when and why. */
@Composable
internal fun NotificationRecentDropsCard(diagnostics: ChatNotificationDiagnosticsState) {
    if (diagnostics.recentDrops.isEmpty()) return
    ProfileCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            CardText("Dropped: ${diagnostics.droppedCount}")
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

private fun MatrixRoomNotificationMode.label(): String = when (this) {
    MatrixRoomNotificationMode.ALL -> "All"
    MatrixRoomNotificationMode.MENTIONS_ONLY -> "Mentions"
    MatrixRoomNotificationMode.MUTED -> "Muted"
}

@Composable
private fun MinuteStepper(title: String, minute: Int, onSet: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        CardText(title, Modifier.weight(1f))
        TextButton("−", { onSet(Math.floorMod(minute - QUIET_STEP_MINUTES, 1_440)) })
        CardText(formatMinuteOfDay(minute))
        TextButton("+", { onSet(Math.floorMod(minute + QUIET_STEP_MINUTES, 1_440)) })
    }
}

@Composable
private fun ChoiceRow(title: String, selected: Boolean, onSelect: () -> Unit) {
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
    Text(text, modifier, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.colors.textPrimary)
}

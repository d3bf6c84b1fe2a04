/*
 * Bottom sheets for a conference call: a more-options menu, a participants list, a device settings
 * page, a single device picker and a screen-share picker. Each sheet wraps its content in
 * SuperAppAdaptiveSheet and passes onDismiss as its dismiss request. Tap handlers are remembered
 * lambdas that pair the caller's action with onDismiss, so a choice also closes the sheet. Some
 * rows dismiss before acting and others after. The settings and device-choice sheets both draw
 * their lists through DeviceRows, which marks a device as selected by comparing its id with the
 * selected id.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceDevice
import com.norravan.softphone.core.model.conference.ConferenceDevices
import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.kmp.presentation.screens.showcase.SuperAppAdaptiveSheet
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.KitSheetRow
import com.norravan.superapp.designsystem.components.UnreadBadge
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.conference_device_none
import torbeto.composeapp.generated.resources.conference_participants_count
import torbeto.composeapp.generated.resources.sa_cf_camera_turn_off
import torbeto.composeapp.generated.resources.sa_cf_camera_turn_on
import torbeto.composeapp.generated.resources.sa_cf_lower_hand
import torbeto.composeapp.generated.resources.sa_cf_more_chat
import torbeto.composeapp.generated.resources.sa_cf_more_options
import torbeto.composeapp.generated.resources.sa_cf_raise_hand
import torbeto.composeapp.generated.resources.sa_cf_screen_share_start
import torbeto.composeapp.generated.resources.sa_cf_screen_share_stop
import torbeto.composeapp.generated.resources.sa_cf_settings
import torbeto.composeapp.generated.resources.sa_cf_settings_camera
import torbeto.composeapp.generated.resources.sa_cf_settings_microphone
import torbeto.composeapp.generated.resources.sa_cf_settings_screen
import torbeto.composeapp.generated.resources.sa_cf_settings_sound
import org.jetbrains.compose.resources.stringResource

/**
 * The settings sheet removes the camera entry with this id before listing cameras. If it was the
 * selected camera, no camera row shows as selected.
 */
const val CONFERENCE_NO_CAMERA_ID = "none"

/**
 * Each label and icon flips with the state passed in. For example, isCameraEnabled = true shows
 * the videocamOff icon with the "turn off" text, and false shows videocam with "turn on".
 * participantCount defaults to 0, so a caller that omits it gets a label formatted with 0.
 */
@Composable
fun ConferenceMoreOptionsSheet(
    isHandRaised: Boolean,
    isCameraEnabled: Boolean,
    isScreenSharing: Boolean,
    chatUnreadCount: Int,
    onOpenChat: () -> Unit,
    onToggleHand: () -> Unit,
    onToggleCamera: () -> Unit,
    onToggleScreenShare: () -> Unit,
    onOpenSettings: () -> Unit,
    onDismiss: () -> Unit,
    participantCount: Int = 0,
    onOpenParticipants: () -> Unit = {},
) {
    SuperAppAdaptiveSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            KitSheetHeader(title = stringResource(Res.string.sa_cf_more_options))
            // The lambda is remembered with the two callbacks as keys, so it is rebuilt only when
            // one of them changes. Chat is the only row given a badge and isFirst, which also
            // gives it the top divider.
            MoreRow(BackofficeIcons.chatBubble, stringResource(Res.string.sa_cf_more_chat), onClick = remember(onOpenChat, onDismiss) { { onOpenChat(); onDismiss() } }, badgeCount = chatUnreadCount, isFirst = true)
            MoreRow(ConferenceIcons.backHand, stringResource(if (isHandRaised) Res.string.sa_cf_lower_hand else Res.string.sa_cf_raise_hand), onClick = remember(onToggleHand, onDismiss) { { onToggleHand(); onDismiss() } })
            // Unlike the chat and hand rows, this row and the ones below call onDismiss before the
            // action.
            MoreRow(if (isCameraEnabled) ConferenceIcons.videocamOff else ConferenceIcons.videocam, stringResource(if (isCameraEnabled) Res.string.sa_cf_camera_turn_off else Res.string.sa_cf_camera_turn_on), onClick = remember(onDismiss, onToggleCamera) { { onDismiss(); onToggleCamera() } })
            MoreRow(ConferenceIcons.screenShare, stringResource(if (isScreenSharing) Res.string.sa_cf_screen_share_stop else Res.string.sa_cf_screen_share_start), onClick = remember(onDismiss, onToggleScreenShare) { { onDismiss(); onToggleScreenShare() } })
            MoreRow(ConferenceGlyphs.settings, stringResource(Res.string.sa_cf_settings), onClick = remember(onDismiss, onOpenSettings) { { onDismiss(); onOpenSettings() } })
            MoreRow(SoftphoneIcons.person, stringResource(Res.string.conference_participants_count, participantCount), onClick = remember(onDismiss, onOpenParticipants) { { onDismiss(); onOpenParticipants() } })
        }
    }
}

/** Who is in the call: a tap on someone with video expands their track; each remote one has a volume. */
@Composable
fun ConferenceParticipantsSheet(
    participants: List<ConferenceParticipant>,
    videoTracks: List<ConferenceVideoTrackHandle>,
    onTrackSelected: (ConferenceVideoTrackHandle) -> Unit,
    onParticipantVolumeChanged: (String, Int) -> Unit,
    onDismiss: () -> Unit,
) {
    SuperAppAdaptiveSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            KitSheetHeader(title = stringResource(Res.string.conference_participants_count, participants.size))
            // Taps on a participant's track go through a wrapper. It dismisses the sheet first,
            // then forwards the track. Volume changes are passed through as given and leave the
            // sheet open.
            ConferenceParticipantsList(
                participants = participants,
                videoTracks = videoTracks,
                onTrackSelected = remember(onTrackSelected, onDismiss) { { track: ConferenceVideoTrackHandle -> onDismiss(); onTrackSelected(track) } },
                onParticipantVolumeChanged = onParticipantVolumeChanged,
                modifier = Modifier.heightIn(max = PARTICIPANTS_SHEET_MAX_DP.dp),
            )
        }
    }
}

private const val PARTICIPANTS_SHEET_MAX_DP = 480

private const val MORE_ICON_DP = 24

/**
 * A Box lets the dividers sit over the row's top and bottom edges without adding height. Only the
 * first row draws a top rule. Every other row relies on the bottom rule of the row above, so
 * stacked rows show one line between each pair.
 */
@Composable
private fun MoreRow(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    badgeCount: Int = 0,
    isFirst: Boolean = false,
) {
    val colors = SuperAppTheme.colors
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(horizontal = 20.dp, vertical = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(MORE_ICON_DP.dp), tint = colors.basicTextPrimary)
            Text(title, modifier = Modifier.weight(1f), color = colors.basicTextPrimary, style = TypographyTokens.ds14Regular.toTextStyle())
            // The badge always gets badgeCount, which defaults to 0 for rows that pass none.
            UnreadBadge(count = badgeCount)
        }
        if (isFirst) {
            KitRule(modifier = Modifier.align(Alignment.TopCenter))
        }
        KitRule(modifier = Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * Microphone and speaker sections always appear. The camera section appears only when
 * media.cameraEnabled is true, and the screen section only when media.screenShareEnabled is true.
 * Callbacks go straight to DeviceSection without onDismiss, so picking a device here leaves the
 * sheet open for further changes.
 */
@Composable
fun ConferenceSettingsSheet(
    devices: ConferenceDevices,
    media: ConferenceMediaState,
    onSelectMicrophone: (String) -> Unit,
    onSelectSpeaker: (String) -> Unit,
    onSelectCamera: (String) -> Unit,
    onSelectScreenSource: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    SuperAppAdaptiveSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
        ) {
            KitSheetHeader(title = stringResource(Res.string.sa_cf_settings))
            DeviceSection(stringResource(Res.string.sa_cf_settings_microphone), devices.microphones, devices.selectedMicrophoneId, onSelectMicrophone)
            DeviceSection(stringResource(Res.string.sa_cf_settings_sound), devices.speakers, devices.selectedSpeakerId, onSelectSpeaker)
            if (media.cameraEnabled) {
                // If the only camera left after filtering was the excluded id, the list is empty
                // and DeviceRows shows its "none" text.
                DeviceSection(stringResource(Res.string.sa_cf_settings_camera), devices.cameras.filter { it.id != CONFERENCE_NO_CAMERA_ID }, devices.selectedCameraId, onSelectCamera)
            }
            if (media.screenShareEnabled) {
                DeviceSection(stringResource(Res.string.sa_cf_settings_screen), devices.screenShareSources, devices.selectedScreenShareSourceId, onSelectScreenSource)
            }
        }
    }
}

/**
 * Shows one device list under a caller-given title. Unlike the settings sheet, a pick here closes
 * the sheet.
 */
@Composable
fun ConferenceDeviceChoiceSheet(
    title: String,
    devices: List<ConferenceDevice>,
    selectedId: String?,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    SuperAppAdaptiveSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
        ) {
            KitSheetHeader(title = title)
            // The wrapper calls onSelect with the tapped id first, then dismisses.
            DeviceRows(devices, selectedId, remember(onSelect, onDismiss) { { id: String -> onSelect(id); onDismiss() } })
        }
    }
}

private const val SECTION_VERTICAL_PADDING_DP = 8

/**
 * Emits a secondary-colour heading and then the rows directly into the parent Column. Nothing
 * wraps them in a container of their own.
 */
@Composable
private fun DeviceSection(title: String, devices: List<ConferenceDevice>, selectedId: String?, onSelect: (String) -> Unit) {
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = SECTION_VERTICAL_PADDING_DP.dp),
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TypographyTokens.ds14Medium.toTextStyle(),
    )
    DeviceRows(devices, selectedId, onSelect)
}

@Composable
private fun DeviceRows(devices: List<ConferenceDevice>, selectedId: String?, onSelect: (String) -> Unit) {
    // An empty list shows a single "no device" line, then returns early so no rows are drawn.
    if (devices.isEmpty()) {
        Text(
            text = stringResource(Res.string.conference_device_none),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            color = SuperAppTheme.colors.basicTextSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        return
    }
    devices.forEachIndexed { index, device ->
        KitSheetRow(
            title = device.name.ifBlank { device.id },
            selected = device.id == selectedId,
            onClick = remember(onSelect, device) { { onSelect(device.id) } },
            first = index == 0,
        )
    }
}

/**
 * Wraps the shared picker in a sheet. Sharing calls onShare with the source id and then dismisses.
 * Cancelling only dismisses.
 */
@Composable
fun ConferenceScreenSharePickerSheet(
    sources: List<ConferenceDevice>,
    selectedId: String?,
    onShare: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    SuperAppAdaptiveSheet(onDismissRequest = onDismiss) {
        ConferenceScreenSharePicker(
            sources = sources,
            selectedId = selectedId,
            onShare = remember(onShare, onDismiss) { { id: String -> onShare(id); onDismiss() } },
            onCancel = onDismiss,
            fillHeight = false,
            modifier = Modifier.navigationBarsPadding(),
        )
    }
}

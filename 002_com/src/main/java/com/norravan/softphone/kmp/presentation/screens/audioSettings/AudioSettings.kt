/*
 * Renders the audio settings screen as two cards, one for input devices and one for output
 * devices, each listing devices as radio rows and adding a test button once a listed device is
 * selected. State comes from AudioSettingsVM's state flow. Every user action (refresh, select,
 * start or stop a test) goes back to the view model as an AudioSettingsVMEvent through
 * obtainEvent. AudioSettings hands plain values and callbacks to AudioDeviceCard, which builds
 * AudioDeviceRow entries and an AudioTestRow. AudioTestRow shows InputLevelBar only when it gets a
 * non-null level, and the screen supplies one only to the input card while its test runs.
 */
package com.norravan.softphone.kmp.presentation.screens.audioSettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.app.AudioDevice
import com.norravan.softphone.kmp.presentation.screens.more.SETTINGS_ROW_VERTICAL_PADDING
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitAccentRefill
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.softphone.lk.presentation.components.LkTooltipAction
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.audio_settings_header
import torbeto.composeapp.generated.resources.audio_settings_input_section
import torbeto.composeapp.generated.resources.audio_settings_no_devices
import torbeto.composeapp.generated.resources.audio_settings_output_section
import torbeto.composeapp.generated.resources.audio_settings_select_input
import torbeto.composeapp.generated.resources.audio_settings_select_output
import torbeto.composeapp.generated.resources.audio_settings_stop_btn
import torbeto.composeapp.generated.resources.audio_settings_test_btn
import torbeto.composeapp.generated.resources.sa_x_audio_default_device
import torbeto.composeapp.generated.resources.sa_x_audio_refresh
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateless toward its children: every card reads values from one collected view state and reports
 * clicks back as view model events, so the selection and test state live only in AudioSettingsVM.
 */
@Composable
fun AudioSettings(
    navController: NavController,
    viewModel: AudioSettingsVM = koinViewModel(),
) {
    // Collection follows the lifecycle, so updates stop while the screen is not visible, and each
    // new state recomposes both cards.
    val viewState by viewModel.state.collectAsStateWithLifecycle()

    // The title and back callback are passed by position. The refresh action asks the view model
    // to reload both device lists. Content width is capped at 760dp.
    SuperAppSettingsPage(
        stringResource(Res.string.audio_settings_header),
        { navController.navigateUp() },
        actions = {
            LkTooltipAction(
                Icons.Rounded.Refresh,
                stringResource(Res.string.sa_x_audio_refresh),
                { viewModel.obtainEvent(AudioSettingsVMEvent.RefreshDevices) },
            )
        },
        maxContentWidth = 760.dp,
    ) {
        // The level goes to the card only while the input test runs, so the meter disappears as
        // soon as isTestingInput turns false, even if inputLevel still holds a value. onTest reads
        // viewState at click time, so one button toggles: with isTestingInput true it sends
        // StopTest, otherwise TestInput.
        AudioDeviceCard(
            title = stringResource(Res.string.audio_settings_input_section),
            hint = stringResource(Res.string.audio_settings_select_input),
            icon = SoftphoneIcons.Mic,
            devices = viewState.inputDevices,
            selectedId = viewState.selectedInputDeviceId,
            isTesting = viewState.isTestingInput,
            inputLevel = if (viewState.isTestingInput) viewState.inputLevel else null,
            onSelect = { id -> viewModel.obtainEvent(AudioSettingsVMEvent.SelectInputDevice(id)) },
            onTest = {
                viewModel.obtainEvent(
                    if (viewState.isTestingInput) AudioSettingsVMEvent.StopTest
                    else AudioSettingsVMEvent.TestInput
                )
            },
        )

        // The output card always gets a null level, so it never shows a meter. Both cards share
        // the same StopTest event for stopping.
        AudioDeviceCard(
            title = stringResource(Res.string.audio_settings_output_section),
            hint = stringResource(Res.string.audio_settings_select_output),
            icon = SoftphoneIcons.VolumeUp,
            devices = viewState.outputDevices,
            selectedId = viewState.selectedOutputDeviceId,
            isTesting = viewState.isTestingOutput,
            inputLevel = null,
            onSelect = { id -> viewModel.obtainEvent(AudioSettingsVMEvent.SelectOutputDevice(id)) },
            onTest = {
                viewModel.obtainEvent(
                    if (viewState.isTestingOutput) AudioSettingsVMEvent.StopTest
                    else AudioSettingsVMEvent.TestOutput
                )
            },
        )
    }
}

// ── Card containing header + device list + test button ────────────────────

@Composable
private fun AudioDeviceCard(
    title: String,
    hint: String,
    icon: ImageVector,
    devices: List<AudioDevice>,
    selectedId: String?,
    isTesting: Boolean,
    inputLevel: Float?,
    onSelect: (String) -> Unit,
    onTest: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // This is true only when selectedId matches an id in the current list. A null id, or an id
    // missing from the list, gives false. That shows the hint again and hides the test row.
    val hasSelection = devices.any { it.id == selectedId }

    ProfileCard {
        // Header: icon + title + hint (only before selection)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(vertical = SETTINGS_ROW_VERTICAL_PADDING),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colors.buttonTextAccent,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = colors.basicTextPrimary,
                    style = TypographyTokens.ds16Medium.toTextStyle(),
                )
                // The hint appears only until a device from this list is selected.
                if (!hasSelection) {
                    Text(
                        text = hint,
                        color = colors.basicTextSecondary,
                        style = TypographyTokens.ds12Regular.toTextStyle(),
                    )
                }
            }
        }

        // Card-style divider separating the header from the device list.
        ProfileRule(ProfileRowDivider.Card)

        // Device list
        if (devices.isEmpty()) {
            // An empty list shows only this message. Because hasSelection is then false, no test
            // row follows.
            Text(
                text = stringResource(Res.string.audio_settings_no_devices),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                color = colors.basicTextSecondary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
            )
        } else {
            // selectableGroup marks the rows as one radio group for accessibility services.
            Column(Modifier.fillMaxWidth().selectableGroup()) {
                devices.forEachIndexed { index, device ->
                    if (index > 0) {
                        // Dividers go only between rows, so a list of three devices gets two
                        // dividers and none above the first.
                        ProfileRule(ProfileRowDivider.List)
                    }
                    // Selection is decided by id equality, so every row whose id equals selectedId
                    // is drawn as selected.
                    AudioDeviceRow(
                        device = device,
                        selected = device.id == selectedId,
                        onClick = { onSelect(device.id) },
                    )
                }
            }
        }

        // The test controls are shown only after a listed device is selected, so a test always
        // targets a device in view.
        if (hasSelection) {
            ProfileRule(ProfileRowDivider.Card)
            AudioTestRow(
                isTesting = isTesting,
                inputLevel = inputLevel,
                onTest = onTest,
            )
        }
    }
}

// ── Single device radio row ───────────────────────────────────────────────

@Composable
private fun AudioDeviceRow(
    device: AudioDevice,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors

    // selectable comes before padding, so the whole padded row is the touch target, and
    // Role.RadioButton announces it as a radio option. A click calls onClick even on the already
    // selected row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .heightIn(min = 48.dp)
            .padding(vertical = SETTINGS_ROW_VERTICAL_PADDING),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Long device names wrap to at most two lines, then end with an ellipsis.
            Text(
                text = device.name,
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds16Regular.toTextStyle(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // A secondary label marks the device flagged as default, independent of which one is
            // selected.
            if (device.isDefault) {
                Text(
                    text = stringResource(Res.string.sa_x_audio_default_device),
                    color = colors.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                )
            }
        }
        // The radio gets no click handler here; the row's selectable modifier handles taps and
        // KitRadio only reflects selected.
        KitRadio(selected = selected)
    }
}

// ── Test button + inline level meter row ─────────────────────────────────

@Composable
private fun AudioTestRow(
    isTesting: Boolean,
    inputLevel: Float?,
    onTest: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Label, tone and icon all switch on isTesting: Stop with Cancel tone and Pause icon while
        // testing, otherwise Test with Accent tone and PlayArrow icon.
        ButtonSecondary(
            text = stringResource(
                if (isTesting) Res.string.audio_settings_stop_btn
                else Res.string.audio_settings_test_btn
            ),
            onClick = onTest,
            tone = if (isTesting) ButtonTone.Cancel else ButtonTone.Accent,
            leadingIcon = {
                Icon(
                    imageVector = if (isTesting) SoftphoneIcons.Pause else SoftphoneIcons.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            },
        )

        // With weight(1f) the meter takes the width left beside the button. It is omitted when
        // there is no level, as for the output card or when no test is running.
        if (inputLevel != null) {
            InputLevelBar(
                level = inputLevel,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

// ── Pill-style level meter (no card container, plain track + accent fill) ──

private const val LEVEL_BAR_HEIGHT_DP = 6

/**
 * A rounded track with an accent fill drawn on top. The fill width is the level clamped to 0..1 of
 * the track: 0.4 fills 40%, 1.7 fills all of it, and -0.2 leaves it empty.
 */
@Composable
private fun InputLevelBar(
    level: Float,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .height(LEVEL_BAR_HEIGHT_DP.dp)
            .clip(CircleShape)
            .background(SuperAppTheme.colors.trackNeutral),
    ) {
        // The fill is clipped too, so its leading edge stays rounded at partial levels instead of
        // ending square inside the track.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(level.coerceIn(0f, 1f))
                .clip(CircleShape)
                .background(SuperAppTheme.kitAccentRefill),
        )
    }
}

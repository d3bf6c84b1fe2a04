package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVM
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVMEvent
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVMState
import com.norravan.superapp.designsystem.SuperAppColors
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_ic_backspace
import org.jetbrains.compose.resources.painterResource

@Composable
private fun DtmfBackspaceKey(
    onClear: () -> Unit,
    onBackspace: () -> Unit,
    backspaceLabel: String,
    colors: SuperAppColors,
) {
    // Clipping before combinedClickable keeps the press ripple inside the 40dp circle.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            // Tap removes the last tone, long press clears all tones.
            .combinedClickable(
                role = Role.Button,
                onLongClick = onClear,
                onClick = onBackspace,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.sa_sp_ic_backspace),
            contentDescription = backspaceLabel,
            tint = colors.buttonPrimaryDisabledContent,
        )
    }
}

/**
 * Reading value inside composition makes the caller recompose when the state changes; outside
 * composition it returns a one-time snapshot.
 */
private fun desktopAudioRoutesState(
    state: State<AudioSettingsVMState>,
): AudioSettingsVMState = state.value

/**
 * The event is sent before onDone runs, so the selected device is already requested when whatever
 * onDone does takes place.
 */
private fun onOutputDeviceClicked(viewModel: AudioSettingsVM, onDone: () -> Unit, device: String) {
    viewModel.obtainEvent(AudioSettingsVMEvent.SelectOutputDevice(device))
    onDone()
}

/**
 * Same order as output selection: the input device is requested first, then onDone runs.
 */
private fun onInputDeviceClicked(viewModel: AudioSettingsVM, onDone: () -> Unit, device: String) {
    viewModel.obtainEvent(AudioSettingsVMEvent.SelectInputDevice(device))
    onDone()
}

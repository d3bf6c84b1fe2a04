package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVM
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVMEvent
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

// Desktop audio routes sheet: collects the audio settings state and passes device lists
// and selection callbacks to the picker.
@Composable
private fun DesktopAudioRoutesSheet(
    onDone: () -> Unit,
    viewModel: AudioSettingsVM = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED.
    val stateDelegate = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so the device list is refreshed once each time the sheet enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.obtainEvent(AudioSettingsVMEvent.RefreshDevices)
    }
    val s = stateDelegate.value
    // Each selection sends its event first and then calls onDone, so one pick of either device
    // closes the sheet.
    DesktopAudioDevicePicker(
        outputDevices = s.outputDevices,
        selectedOutputDeviceId = s.selectedOutputDeviceId,
        inputDevices = s.inputDevices,
        selectedInputDeviceId = s.selectedInputDeviceId,
        onSelectOutput = { id -> viewModel.obtainEvent(AudioSettingsVMEvent.SelectOutputDevice(id)); onDone() },
        onSelectInput = { id -> viewModel.obtainEvent(AudioSettingsVMEvent.SelectInputDevice(id)); onDone() },
    )
}

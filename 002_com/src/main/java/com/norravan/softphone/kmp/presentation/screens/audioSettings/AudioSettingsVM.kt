/*
 * Holds the audio settings screen state in one StateFlow, built from the device lists that
 * AudioDeviceProvider returns and the selection saved in app settings. UI events come in through
 * obtainEvent and go to private handlers, each of which replaces the state with a modified copy. A
 * selection is written to state at once and then saved through the use case in a coroutine. Each
 * test first stops any running test, and every stop clears both testing flags and the input level.
 */
package com.norravan.softphone.kmp.presentation.screens.audioSettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetSelectedAudioDevicesUseCase
import com.norravan.softphone.kmp.platform.AudioDeviceProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AudioSettingsVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setSelectedAudioDevicesUseCase: SetSelectedAudioDevicesUseCase,
    private val audioDeviceProvider: AudioDeviceProvider
) : ViewModel(), EventHandler<AudioSettingsVMEvent> {

    private val _state = MutableStateFlow(AudioSettingsVMState())
    val state: StateFlow<AudioSettingsVMState> = _state.asStateFlow()

    init {
        // The device lists load synchronously before collection starts, so the isDefault fallback
        // below searches filled lists instead of empty ones.
        loadDevices()
        viewModelScope.launch {
            launch {
                getAppSettingsUseCase().collect { appSettings ->
                    // Without a saved selection, fall back to the system default device
                    _state.value = _state.value.copy(
                        selectedInputDeviceId = appSettings.selectedInputDeviceId
                            ?: _state.value.inputDevices.find { it.isDefault }?.id,
                        selectedOutputDeviceId = appSettings.selectedOutputDeviceId
                            ?: _state.value.outputDevices.find { it.isDefault }?.id
                    )
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any running test so it does not outlive the ViewModel.
        audioDeviceProvider.stopTest()
    }

    override fun obtainEvent(event: AudioSettingsVMEvent) = when (event) {
        is AudioSettingsVMEvent.SelectInputDevice -> selectInputDevice(event.deviceId)
        is AudioSettingsVMEvent.SelectOutputDevice -> selectOutputDevice(event.deviceId)
        is AudioSettingsVMEvent.TestInput -> testInput()
        is AudioSettingsVMEvent.TestOutput -> testOutput()
        is AudioSettingsVMEvent.StopTest -> stopTest()
        is AudioSettingsVMEvent.RefreshDevices -> loadDevices()
    }

    /**
     * Replaces only the lists. Selected ids are kept even when the refreshed lists no longer
     * contain them.
     */
    private fun loadDevices() {
        val inputDevices = audioDeviceProvider.getInputDevices()
        val outputDevices = audioDeviceProvider.getOutputDevices()
        _state.value = _state.value.copy(
            inputDevices = inputDevices,
            outputDevices = outputDevices
        )
    }

    private fun selectInputDevice(deviceId: String) {
        // State is updated before the save coroutine runs, so the UI shows the pick without
        // waiting for storage.
        _state.value = _state.value.copy(selectedInputDeviceId = deviceId)
        viewModelScope.launch {
            setSelectedAudioDevicesUseCase.setInputDevice(deviceId)
        }
    }

    private fun selectOutputDevice(deviceId: String) {
        _state.value = _state.value.copy(selectedOutputDeviceId = deviceId)
        viewModelScope.launch {
            setSelectedAudioDevicesUseCase.setOutputDevice(deviceId)
        }
    }

    private fun testInput() {
        // This runs before the null check, so an earlier test stops even when no input device is
        // selected and no new test starts.
        stopTest()
        val deviceId = _state.value.selectedInputDeviceId ?: return
        _state.value = _state.value.copy(isTestingInput = true, inputLevel = 0f)
        // Each level the provider reports overwrites inputLevel until stopTest resets it to 0.
        audioDeviceProvider.testInputDevice(deviceId) { level ->
            _state.value = _state.value.copy(inputLevel = level)
        }
    }

    private fun testOutput() {
        stopTest()
        val deviceId = _state.value.selectedOutputDeviceId ?: return
        _state.value = _state.value.copy(isTestingOutput = true)
        viewModelScope.launch {
            // Suspends for as long as the test lasts. isTestingOutput clears only after this call
            // returns.
            audioDeviceProvider.testOutputDevice(deviceId)
            _state.value = _state.value.copy(isTestingOutput = false)
        }
    }

    private fun stopTest() {
        audioDeviceProvider.stopTest()
        _state.value = _state.value.copy(
            isTestingInput = false,
            isTestingOutput = false,
            inputLevel = 0f
        )
    }
}

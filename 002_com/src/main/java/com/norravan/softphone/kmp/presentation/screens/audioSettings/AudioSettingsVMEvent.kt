/*
 * Sealed set of actions the audio settings screen can send, so a when over them can cover every
 * case.
 */
package com.norravan.softphone.kmp.presentation.screens.audioSettings

sealed class AudioSettingsVMEvent {
    /**
     * Device selections carry only the id string.
     */
    data class SelectInputDevice(val deviceId: String) : AudioSettingsVMEvent()
    data class SelectOutputDevice(val deviceId: String) : AudioSettingsVMEvent()
    data object TestInput : AudioSettingsVMEvent()
    data object TestOutput : AudioSettingsVMEvent()
    data object StopTest : AudioSettingsVMEvent()
    data object RefreshDevices : AudioSettingsVMEvent()
}

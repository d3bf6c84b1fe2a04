/*
 * Immutable snapshot of the audio settings screen; the defaults describe empty device lists, no
 * selection, no test running and zero input level.
 */
package com.norravan.softphone.kmp.presentation.screens.audioSettings

import com.norravan.softphone.core.model.app.AudioDevice

data class AudioSettingsVMState(
    val inputDevices: List<AudioDevice> = emptyList(),
    val outputDevices: List<AudioDevice> = emptyList(),
    val selectedInputDeviceId: String? = null,
    val selectedOutputDeviceId: String? = null,
    val isTestingInput: Boolean = false,
    val isTestingOutput: Boolean = false,
    val inputLevel: Float = 0f
)

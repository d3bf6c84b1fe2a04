/*
 * Holds the immutable state of the voice-cloning screen: the chosen provider, recording progress
 * and captured audio, the active voice, the saved library, and flags for deletion and test
 * playback. The defaults describe an idle screen with nothing recorded.
 */
package com.norravan.softphone.kmp.presentation.screens.voiceClone

import com.norravan.softphone.core.model.app.ClonedVoiceEntry

/**
 * Because recordedAudio is an array, the generated equals and hashCode compare it by reference
 * rather than by content.
 */
data class VoiceCloneState(
    val phase: VoiceClonePhase = VoiceClonePhase.IDLE,
    val selectedProvider: VoiceProvider = VoiceProvider.ELEVENLABS,
    val isRecording: Boolean = false,
    val recordedSeconds: Int = 0,
    val recordedAudio: ByteArray? = null,
    val currentVoiceId: String = "",
    val currentVoiceProvider: String = "",
    val voiceLibrary: List<ClonedVoiceEntry> = emptyList(),
    val newVoiceName: String = "",
    val error: String? = null,
    val isDeleting: Boolean = false,
    val isTestLoading: Boolean = false,
    val isTestPlaying: Boolean = false,
    val testingVoiceId: String? = null,
    val reinforceCount: Int = 0,
    val testText: String = "Hola, esta es una prueba de mi voz clonada. La tecnologia permite replicar el tono y cadencia de mi voz."
)

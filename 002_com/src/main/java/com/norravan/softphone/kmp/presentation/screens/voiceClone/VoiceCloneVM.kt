/*
 * Drives a voice-cloning screen: it records a sample, uploads it to be cloned, reinforces the
 * current voice with more audio, plays test previews and manages a persisted library of cloned
 * voices. All UI state lives in one MutableStateFlow. The recorder, the player and the app
 * settings flow feed it, and the settings flow is the only source of the current voice and the
 * library. Library changes are written back as a JSON string through the settings use case, and
 * state.voiceLibrary changes only when the settings flow emits again. The phase moves IDLE,
 * RECORDING, PREVIEW, UPLOADING, then SUCCESS, or back to PREVIEW on failure, so stopRecording
 * must follow startRecording.
 */
package com.norravan.softphone.kmp.presentation.screens.voiceClone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.app.ClonedVoiceEntry
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceIdUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceLibraryUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceProviderUseCase
import com.norravan.softphone.kmp.infrastructure.translation.VoiceCloneService
import com.norravan.softphone.kmp.platform.AudioPlayer
import com.norravan.softphone.kmp.platform.VoiceRecorder
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class VoiceCloneVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setTranslationVoiceIdUseCase: SetTranslationVoiceIdUseCase,
    private val setTranslationVoiceProviderUseCase: SetTranslationVoiceProviderUseCase,
    private val voiceCloneService: VoiceCloneService,
    private val setTranslationVoiceLibraryUseCase: SetTranslationVoiceLibraryUseCase,
) : ViewModel() {

    /**
     * With ignoreUnknownKeys, stored entries that carry extra fields still decode, and any other
     * mismatch falls into the catch in parseLibrary.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Every handler writes through update, which applies each copy atomically, so writes from the
     * collectors and from handlers do not overwrite each other's fields.
     */
    private val _state = MutableStateFlow(VoiceCloneState())
    val state: StateFlow<VoiceCloneState> = _state.asStateFlow()

    /**
     * The view model creates and owns the recorder and the player, and onCleared releases both.
     */
    private val recorder = VoiceRecorder()
    private val audioPlayer = AudioPlayer()

    /**
     * These four collectors run for the whole life of viewModelScope and mirror recorder, player
     * and settings values into state.
     */
    init {
        viewModelScope.launch {
            recorder.isRecording.collect { recording ->
                _state.update { it.copy(isRecording = recording) }
            }
        }
        viewModelScope.launch {
            recorder.recordedSeconds.collect { seconds ->
                _state.update { it.copy(recordedSeconds = seconds) }
            }
        }
        viewModelScope.launch {
            audioPlayer.isPlaying.collect { playing ->
                _state.update { it.copy(isTestPlaying = playing) }
            }
        }
        // If the settings flow throws, collection ends silently, and from then on the current
        // voice and the library no longer follow settings.
        viewModelScope.launch {
            try {
                getAppSettingsUseCase().collect { settings ->
                    val library = parseLibrary(settings.translationVoiceLibraryJson)
                    _state.update {
                        it.copy(
                            currentVoiceId = settings.translationVoiceId,
                            currentVoiceProvider = settings.translationVoiceProvider,
                            voiceLibrary = library,
                        )
                    }
                }
            } catch (_: Exception) {}
        }
    }

    /**
     * Blank JSON and JSON that fails to decode both give an empty list, so a corrupt library shows
     * as no voices rather than failing.
     */
    private fun parseLibrary(json: String): List<ClonedVoiceEntry> {
        if (json.isBlank()) return emptyList()
        return try {
            this.json.decodeFromString<List<VoiceEntryDto>>(json)
                .map { ClonedVoiceEntry(it.name, it.voiceId, it.voiceProvider) }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun encodeLibrary(library: List<ClonedVoiceEntry>): String =
        json.encodeToString(
            library.map { VoiceEntryDto(it.name, it.voiceId, it.voiceProvider) },
        )

    /**
     * Only settings are written here, and the state's currentVoiceId changes once the settings
     * collector receives the new values.
     */
    fun selectVoice(entry: ClonedVoiceEntry) {
        viewModelScope.launch {
            setTranslationVoiceIdUseCase(entry.voiceId)
            setTranslationVoiceProviderUseCase(entry.voiceProvider)
        }
    }

    /**
     * The library snapshot is read when the coroutine runs, and the backend delete is called in
     * both branches below.
     */
    fun deleteVoiceFromLibrary(entry: ClonedVoiceEntry) {
        viewModelScope.launch {
            // Remove from library
            val newLibrary = _state.value.voiceLibrary.toMutableList().apply {
                // Every entry with that voiceId is removed, so duplicates all go at once.
                removeAll { it.voiceId == entry.voiceId }
            }
            setTranslationVoiceLibraryUseCase(encodeLibrary(newLibrary))

            // If deleting current voice, reset selection
            if (_state.value.currentVoiceId == entry.voiceId) {
                voiceCloneService.deleteVoice(entry.voiceId, entry.voiceProvider)
                setTranslationVoiceIdUseCase("")
                setTranslationVoiceProviderUseCase("")
                _state.update {
                    it.copy(currentVoiceId = "", currentVoiceProvider = "", phase = VoiceClonePhase.IDLE)
                }
            } else {
                // Also delete from backend
                voiceCloneService.deleteVoice(entry.voiceId, entry.voiceProvider)
            }
        }
    }

    fun setNewVoiceName(name: String) {
        _state.update { it.copy(newVoiceName = name) }
    }

    fun selectProvider(provider: VoiceProvider) {
        _state.update { it.copy(selectedProvider = provider) }
    }

    /**
     * Any test playback is stopped and any old error is cleared before recording begins.
     */
    fun startRecording() {
        stopTestPlayback()
        _state.update { it.copy(phase = VoiceClonePhase.RECORDING, error = null) }
        recorder.startRecording()
    }

    /**
     * Empty audio returns to IDLE with an error. Otherwise PREVIEW keeps the bytes for uploadVoice
     * or discardRecording.
     */
    fun stopRecording() {
        val audio = recorder.stopRecording()
        if (audio.isEmpty()) {
            _state.update { it.copy(phase = VoiceClonePhase.IDLE, error = "No se capturo audio") }
            return
        }
        _state.update { it.copy(phase = VoiceClonePhase.PREVIEW, recordedAudio = audio) }
    }

    fun discardRecording() {
        _state.update {
            it.copy(phase = VoiceClonePhase.IDLE, recordedAudio = null, recordedSeconds = 0)
        }
    }

    /**
     * Nothing happens without recorded audio. The name falls back to the library size plus one, so
     * with 2 voices a blank name becomes "Voz 3".
     */
    fun uploadVoice() {
        val audio = _state.value.recordedAudio ?: return
        val provider = _state.value.selectedProvider
        val name = _state.value.newVoiceName.trim().ifBlank {
            "Voz ${_state.value.voiceLibrary.size + 1}"
        }
        _state.update { it.copy(phase = VoiceClonePhase.UPLOADING, error = null) }

        viewModelScope.launch {
            // Audio, name and provider were read before launch, so later edits to the name or
            // provider do not affect this upload.
            val result = voiceCloneService.cloneVoice(audio, name, provider.id)
            result.onSuccess { voiceId ->
                // Add to library
                val entry = ClonedVoiceEntry(name = name, voiceId = voiceId, voiceProvider = provider.id)
                // The new entry is appended to the snapshot taken after the clone returns and is
                // persisted, not written into state directly.
                val newLibrary = _state.value.voiceLibrary + entry
                setTranslationVoiceLibraryUseCase(encodeLibrary(newLibrary))

                // Set as active voice
                setTranslationVoiceIdUseCase(voiceId)
                setTranslationVoiceProviderUseCase(provider.id)
                _state.update {
                    it.copy(
                        phase = VoiceClonePhase.SUCCESS,
                        recordedAudio = null,
                        currentVoiceId = voiceId,
                        currentVoiceProvider = provider.id,
                        newVoiceName = "",
                    )
                }
            }.onFailure { e ->
                _state.update {
                    // On failure recordedAudio is kept and the phase returns to PREVIEW, so
                    // uploadVoice can be called again with the same sample.
                    it.copy(phase = VoiceClonePhase.PREVIEW, error = e.message ?: "Error al clonar voz")
                }
            }
        }
    }

    /**
     * With no current voice this returns. The name lookup falls back to "", and
     * deleteVoiceFromLibrary matches entries on voiceId alone.
     */
    fun deleteVoice() {
        val voiceId = _state.value.currentVoiceId
        val provider = _state.value.currentVoiceProvider
        if (voiceId.isBlank()) return

        val name = _state.value.voiceLibrary.find { it.voiceId == voiceId }?.name ?: ""
        deleteVoiceFromLibrary(ClonedVoiceEntry(name = name, voiceId = voiceId, voiceProvider = provider))
    }

    /**
     * This mirrors startRecording but uses the REINFORCING phase, and the stop call that matches
     * it is stopReinforceRecording.
     */
    fun startReinforceRecording() {
        stopTestPlayback()
        _state.update { it.copy(phase = VoiceClonePhase.REINFORCING, error = null) }
        recorder.startRecording()
    }

    fun stopReinforceRecording() {
        val audio = recorder.stopRecording()
        if (audio.isEmpty()) {
            _state.update { it.copy(phase = VoiceClonePhase.IDLE, error = "No se capturo audio") }
            return
        }

        val voiceId = _state.value.currentVoiceId
        val provider = _state.value.currentVoiceProvider

        // Only ElevenLabs supports incremental reinforcement
        if (provider != VoiceProvider.ELEVENLABS.id) {
            // The error shows the provider's displayName, or the raw id when fromId finds no
            // match. The sample is dropped.
            _state.update {
                it.copy(
                    phase = VoiceClonePhase.IDLE,
                    error = "${VoiceProvider.fromId(provider)?.displayName ?: provider} no soporta refuerzo. Re-graba la voz completa.",
                )
            }
            return
        }

        // The voiceId used for the reinforce call is read before this point, and the coroutine
        // does not check it again.
        _state.update { it.copy(phase = VoiceClonePhase.UPLOADING, error = null) }

        viewModelScope.launch {
            val result = voiceCloneService.reinforceVoice(voiceId, audio)
            // Both outcomes end in IDLE. Only success increments reinforceCount, for example from
            // 2 to 3.
            result.onSuccess {
                _state.update {
                    it.copy(
                        phase = VoiceClonePhase.IDLE,
                        reinforceCount = it.reinforceCount + 1,
                        error = null,
                    )
                }
            }.onFailure { e ->
                _state.update {
                    it.copy(phase = VoiceClonePhase.IDLE, error = "Error al reforzar: ${e.message}")
                }
            }
        }
    }

    fun setTestText(text: String) {
        _state.update { it.copy(testText = text) }
    }

    // Test active voice
    fun testVoice(sampleText: String) {
        // With no current voice this returns silently. Otherwise isTestLoading is cleared on both
        // outcomes before playback starts.
        val voiceId = _state.value.currentVoiceId
        val provider = _state.value.currentVoiceProvider
        if (voiceId.isBlank()) return

        _state.update { it.copy(isTestLoading = true, error = null) }

        viewModelScope.launch {
            voiceCloneService.previewVoice(voiceId, sampleText, provider).fold(
                onSuccess = { audioBytes ->
                    _state.update { it.copy(isTestLoading = false) }
                    playTestAudio(audioBytes, provider)
                },
                onFailure = { e ->
                    _state.update {
                        it.copy(isTestLoading = false, error = "Error al probar voz: ${e.message}")
                    }
                },
            )
        }
    }

    // Test a specific voice from the library
    fun testVoiceEntry(entry: ClonedVoiceEntry, sampleText: String) {
        // testingVoiceId marks which library entry is loading. Both outcomes of the preview clear
        // it, and stopTestPlayback clears it as well.
        _state.update { it.copy(isTestLoading = true, testingVoiceId = entry.voiceId, error = null) }

        viewModelScope.launch {
            voiceCloneService.previewVoice(entry.voiceId, sampleText, entry.voiceProvider).fold(
                onSuccess = { audioBytes ->
                    _state.update { it.copy(isTestLoading = false, testingVoiceId = null) }
                    playTestAudio(audioBytes, entry.voiceProvider)
                },
                onFailure = { e ->
                    _state.update {
                        it.copy(isTestLoading = false, testingVoiceId = null, error = "Error al probar voz: ${e.message}")
                    }
                },
            )
        }
    }

    /**
     * isTestPlaying is set false at once, without waiting for the player's isPlaying flow.
     */
    fun stopTestPlayback() {
        audioPlayer.stop()
        _state.update { it.copy(isTestPlaying = false, testingVoiceId = null) }
    }

    private fun playTestAudio(audioData: ByteArray, provider: String) {
        viewModelScope.launch {
            try {
                // The CARTESIA provider gets a wav file extension, and every other provider gets
                // mp3.
                val ext = if (provider == VoiceProvider.CARTESIA.id) "wav" else "mp3"
                val tempFile = createTempAudioFile(audioData, ext)
                audioPlayer.play(tempFile)
            } catch (e: Exception) {
                _state.update {
                    it.copy(error = "Error al reproducir: ${e.message}")
                }
            }
        }
    }

    /**
     * The recorder and the player are released when the view model is cleared, after which neither
     * may be used again.
     */
    override fun onCleared() {
        super.onCleared()
        recorder.release()
        audioPlayer.release()
    }
}

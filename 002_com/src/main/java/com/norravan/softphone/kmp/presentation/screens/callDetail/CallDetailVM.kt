/*
 * Gathers one call's recordings and its saved transcript into a single state flow for the detail
 * screen. Start-up runs as one coroutine: it reads the first settings emission, then loads the
 * group on the IO dispatcher, then reads and decodes the transcript file. If no file matches the
 * group id, the coroutine stops after the settings step, and the state keeps only the theme and
 * transcription fields. A transcript that is missing or fails to decode leaves the transcript
 * field untouched.
 */
package com.norravan.softphone.kmp.presentation.screens.callDetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.app.isDark
import com.norravan.softphone.core.model.transcript.CallTranscript
import com.norravan.softphone.core.service.transcript.TranscriptionService
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallRecordingsUseCase
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.kmp.platform.readTextFile
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingGroup
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingsVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * One call's recordings and transcript. [groupId] is the recording group (call) id: the files of
 * that group are gathered on start, with a transcript saved beside them read back when present.
 */
class CallDetailVM(
    internal val groupId: String,
    internal val getCallRecordingsUseCase: GetCallRecordingsUseCase,
    internal val transcriptionService: TranscriptionService,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
) : ViewModel() {

    /**
     * This is the only writable state. Every change goes through update with copy, so each step
     * keeps the fields set by earlier steps.
     */
    internal val _state = MutableStateFlow(CallDetailVMState())
    val state: StateFlow<CallDetailVMState> = _state.asStateFlow()

    /**
     * ignoreUnknownKeys lets a saved file that has fields CallTranscript lacks still decode,
     * instead of being dropped as unreadable.
     */
    internal val json = Json { ignoreUnknownKeys = true }

    init {
        viewModelScope.launch {
            // first() takes a single snapshot of the settings. Later settings changes do not reach
            // this screen's state.
            val settings = getAppSettingsUseCase().first()
            _state.update {
                it.copy(
                    isDarkTheme = settings.theme.isDark(false),
                    isTranscriptionEnabled = settings.isTranscriptionEnabled,
                    transcriptionLanguage = settings.transcriptionLanguage,
                )
            }
            // Returning from the launch here skips the number and transcript steps entirely when
            // the group has no files.
            val group = withContext(Dispatchers.IO) { loadGroup() } ?: return@launch
            _state.update {
                it.copy(localNumber = group.localNumber, remoteNumber = group.remoteNumber, group = group)
            }
            // The path comes from the mixed file, then the local one, then the remote one. When
            // none of these exists the path is null and no file is read. For example, a mixed file
            // "/rec/a.wav" gives "/rec/a.transcript.json".
            val saved = transcriptPath(group)?.let { path ->
                withContext(Dispatchers.IO) { readTextFile(path) }
            }
            // An unreadable saved transcript counts as none.
            val transcript = saved?.let { runCatching { json.decodeFromString<CallTranscript>(it) }.getOrNull() }
            // The transcript field is set only on a successful decode, so a bad file never clears
            // a transcript already in state.
            if (transcript != null) _state.update { it.copy(transcript = transcript) }
        }
    }

    /**
     * Builds the group from the file list, or returns null when no file belongs to it.
     */
    private suspend fun loadGroup(): CallRecordingGroup? {
        // Group membership is decided by parsing each file name. Sorting newest first means that
        // when two files share a type, the find calls below pick the newest one.
        val files = getCallRecordingsUseCase()
            .filter { CallRecordingsVM.parseFileName(it.name).groupId == groupId }
            .sortedByDescending { it.timestamp }
        // An empty match means the call has no recordings, and the caller stops loading.
        if (files.isEmpty()) return null
        // The numbers are taken from the newest file's name. The group's timestamp is that same
        // newest time, since maxOf equals the first entry after the descending sort.
        val meta = CallRecordingsVM.parseFileName(files.first().name)
        return CallRecordingGroup(
            callId = groupId,
            localNumber = meta.localNumber,
            remoteNumber = meta.remoteNumber,
            timestamp = files.maxOf { it.timestamp },
            localFile = files.find { it.type == CallRecordingType.LOCAL },
            remoteFile = files.find { it.type == CallRecordingType.REMOTE },
            mixedFile = files.find { it.type == CallRecordingType.MIXED },
        )
    }

    /** The transcript is kept beside the group's first recording, under its name with ".transcript.json". */
    internal fun transcriptPath(group: CallRecordingGroup): String? =
        (group.mixedFile ?: group.localFile ?: group.remoteFile)
            ?.path
            ?.substringBeforeLast('.')
            ?.let { "$it.transcript.json" }
}

/*
 * Transcribes a recording group's local and remote files into one time-ordered transcript, with
 * each segment tagged by speaker. It saves the transcript as JSON when a path is available and
 * publishes it in the view-model state. The isTranscribing flag is raised before the work and
 * cleared in finally.
 */
package com.norravan.softphone.kmp.presentation.screens.callDetail

import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.transcript.CallTranscript
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.kmp.platform.currentTimeMillis
import com.norravan.softphone.kmp.platform.writeTextFile
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

fun CallDetailVM.startTranscription(language: String = "tr-TR") {
        // Without a loaded group nothing is launched and the busy flag is never set.
        val group = _state.value.group ?: return
        viewModelScope.launch {
            _state.update { it.copy(isTranscribing = true) }
            try {
                val segments = mutableListOf<TranscriptSegment>()
                // Both files are transcribed one after the other on the IO dispatcher, and a
                // missing file adds no segments.
                withContext(Dispatchers.IO) {
                    group.localFile?.let { file ->
                        segments += transcriptionService.transcribeFile(
                            path = file.path,
                            language = language,
                            speaker = TranscriptSpeaker.LOCAL,
                        )
                    }
                    group.remoteFile?.let { file ->
                        segments += transcriptionService.transcribeFile(
                            path = file.path,
                            language = language,
                            speaker = TranscriptSpeaker.REMOTE,
                        )
                    }
                }
                val now = currentTimeMillis()
                // Sorting by startMs interleaves the speakers: local 0 and 4000 ms with remote
                // 2000 ms give 0, 2000, 4000.
                val transcript = CallTranscript(
                    groupId = groupId,
                    segments = segments.sortedBy { it.startMs },
                    language = language,
                    createdAt = now,
                )
                // If transcriptPath yields null, the transcript stays only in state.
                transcriptPath(group)?.let { path ->
                    withContext(Dispatchers.IO) {
                        writeTextFile(path, json.encodeToString(transcript))
                    }
                }
                // Reached only if transcription and any write succeed; otherwise the earlier
                // transcript stays.
                _state.update { it.copy(transcript = transcript) }
            } catch (e: Exception) {
                // Failures are ignored; the busy flag is still cleared below.
            } finally {
                _state.update { it.copy(isTranscribing = false) }
            }
        }
    }

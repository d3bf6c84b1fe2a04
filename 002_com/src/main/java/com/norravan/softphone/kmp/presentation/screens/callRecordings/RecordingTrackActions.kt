/*
 * Holds optional per-track callbacks, each taking the recording file it should act on.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import com.norravan.softphone.core.model.sip.CallRecordingFile

data class RecordingTrackActions(
    val onTranscribe: ((CallRecordingFile) -> Unit)?,
    val onShare: ((CallRecordingFile) -> Unit)?,
    val onDelete: ((CallRecordingFile) -> Unit)?,
)

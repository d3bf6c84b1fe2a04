/*
 * Pairs one call recording file with the kind of track it holds.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import com.norravan.softphone.core.model.sip.CallRecordingFile

data class RecordingTrack(
    val kind: RecordingTrackKind,
    val file: CallRecordingFile,
)

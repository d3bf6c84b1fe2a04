/*
 * Holds the post-call transcription screen's state as one immutable value whose defaults describe
 * a view that is still loading.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.transcript.TranscriptSegment

/**
 * Defaults give a loading view with no error, the mixed recording track, and empty participants,
 * text and segments.
 */
data class PostCallTranscriptionVMState(
	val isDarkTheme: Boolean = false,
	val isLoading: Boolean = true,
	val errorMessage: String? = null,
	val selectedTrackType: CallRecordingType = CallRecordingType.MIXED,
	val localParticipant: String = "",
	val remoteParticipant: String = "",
	val fullText: String = "",
	val segments: List<TranscriptSegment> = emptyList()
)

/*
 * Gathers a call's recordings under its ID with both numbers and a timestamp; each of the three
 * files may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import com.norravan.softphone.core.model.sip.CallRecordingFile

data class CallRecordingGroup(
    val callId: String,
    val localNumber: String,
    val remoteNumber: String,
    val timestamp: Long,
    val localFile: CallRecordingFile?,  // My speech
    val remoteFile: CallRecordingFile?, // Their speech
    val mixedFile: CallRecordingFile?   // Single mixed file
)

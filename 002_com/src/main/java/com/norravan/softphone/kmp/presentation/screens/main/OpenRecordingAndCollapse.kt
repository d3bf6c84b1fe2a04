/*
 * Collapses the expanded call-log entry, then opens the recording's post-call transcription.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sip.SipCallLog

private class OpenRecordingAndCollapse(
    private val onOpenPostCallTranscription: (String, CallRecordingType, String) -> Unit,
    private val link: CallLogRecordingLink,
    private val callLog: SipCallLog,
    private val expandedCallLogIdState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setExpandedCallLogId(expandedCallLogIdState, null)
        // The link's group id and track type pick the recording, and the call log id ties it to
        // the call.
        onOpenPostCallTranscription(link.groupId, link.trackType, callLog.id)
    }
}
